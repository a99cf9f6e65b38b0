/*
 * Stand-in for the outside zip library that the app imports (lib.zipio), which no registry serves:
 * a small working replacement over java.util.zip with only the members the app calls.
 */
package lib.zipio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes entries into a new zip archive, each with its own compression method.
 */
public class ZipWriter {

    private final ZipOutputStream out;

    public ZipWriter(File file) throws IOException {
        out = new ZipOutputStream(new FileOutputStream(file));
    }

    public void write(ZipEntryData entryData) throws IOException {
        byte[] data = entryData.getData();
        ZipEntry entry = new ZipEntry(entryData.getName());
        entry.setMethod(entryData.getMethod());
        if (entryData.getTime() != -1) {
            entry.setTime(entryData.getTime());
        }
        if (entryData.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setSize(data.length);
            entry.setCompressedSize(data.length);
            entry.setCrc(crc.getValue());
        }
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
    }

    public void close() throws IOException {
        out.close();
    }
}
