/*
 * Stand-in for the outside zip library that the app imports (lib.zipio), which no registry serves:
 * a small working replacement over java.util.zip with only the members the app calls.
 */
package lib.zipio;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads every entry of a zip archive, in archive order.
 */
public class ZipReader {

    private final Map<String, ZipEntryData> entries = new LinkedHashMap<>();

    public static ZipReader read(String path) throws IOException {
        ZipReader reader = new ZipReader();
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                reader.entries.put(entry.getName(),
                        new ZipEntryData(entry, zip.getInputStream(entry).readAllBytes()));
            }
        }
        return reader;
    }

    public Map<String, ZipEntryData> getEntries() {
        return entries;
    }
}
