/*
 * Stand-in for the outside zip library that the app imports (lib.zipio), which no registry serves:
 * a small working replacement over java.util.zip with only the members the app calls.
 */
package lib.zipio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;

/**
 * One zip entry: its name and data, and how it is compressed. Entries read from an archive keep
 * their data and compression method; an entry made from a file is read from it when written.
 */
public class ZipEntryData {

    private final String name;
    private final String sourceFile;
    private final int method;
    private final long time;
    private byte[] data;

    public ZipEntryData(String name, String sourceFile) {
        this.name = name;
        this.sourceFile = sourceFile;
        this.method = ZipEntry.DEFLATED;
        this.time = -1;
    }

    ZipEntryData(ZipEntry entry, byte[] data) {
        this.name = entry.getName();
        this.sourceFile = null;
        this.method = entry.getMethod();
        this.time = entry.getTime();
        this.data = data;
    }

    public String getName() {
        return name;
    }

    int getMethod() {
        return method;
    }

    long getTime() {
        return time;
    }

    byte[] getData() throws IOException {
        if (data == null) {
            data = Files.readAllBytes(Paths.get(sourceFile));
        }
        return data;
    }
}
