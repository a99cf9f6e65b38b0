/*
 * Writes a folder tree into a zip stream by depth-first recursion and names each file by its
 * folder path joined with slashes. Folders get no entries of their own.
 */
package mobi.norvinia.multiwindow.enable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the files of a folder into a zip, each under its path relative to the folder.
 */
final class ZipPacker {

    private ZipPacker() {
    }

    static void pack(File dir, OutputStream out) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        packDir(dir, "", zip);
        // finish writes the central directory but does not close out, so the caller still owns out
        // and must close it.
        zip.finish();
    }

    private static void packDir(File dir, String prefix, ZipOutputStream zip) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                packDir(file, prefix + file.getName() + "/", zip);
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
    }
}
