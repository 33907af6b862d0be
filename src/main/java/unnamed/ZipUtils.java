/*
 * Extracts a ZIP stream into a directory. unzipTo reads entries one at a time and buffers each
 * file entry fully in memory. It then resolves the target through resolveEntry, which accepts only
 * paths that stay inside the target directory, and writes the bytes with writeBytesToFile.
 * Directory entries are created directly, and entries that resolve outside the target are skipped
 * without notice.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP extraction helpers.
 */
public final class ZipUtils {

    /**
     * Write failures are swallowed: the method returns without reporting them, and the stream is
     * closed in finally either way.
     */
    private static void writeBytesToFile(ByteArrayOutputStream bytes, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bytes.writeTo(out);
            out.flush();
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

        }

    }

    /**
     * Canonicalizing both paths resolves .. segments before the prefix test, and appending the
     * separator stops a sibling such as out2 from matching a base named out. For example, base
     * /data/out with entry ../x resolves to /data/x and gives null.
     */
    private static File resolveEntry(File targetDir, String entryName) throws IOException {
        File base = targetDir.getCanonicalFile();
        File file = new File(base, entryName).getCanonicalFile();
        if (file.equals(base) || file.getPath().startsWith(base.getPath() + File.separator)) {
            return file;
        }
        return null;
    }

    public static boolean unzipTo(InputStream input, File targetDir) {
        ZipInputStream zipStream;

        zipStream = new ZipInputStream(new BufferedInputStream(input));
        String entryName;
        // Creates the target, including any parents, when it is not already a directory.
        if (!targetDir.isDirectory()) {
            targetDir.mkdirs();
        }

        try {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                entryName = entry.getName();
                if (entry.isDirectory()) {
                    File dir = resolveEntry(targetDir, entryName);
                    if (dir != null) {
                        dir.mkdirs();
                    }
                } else {
                    ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];

                    // read returns -1 at the end of the current entry, not of the archive, and
                    // only then is the buffered file written.
                    while (true) {
                        int read;
                        if ((read = zipStream.read(buffer)) == -1) {
                            File outFile = resolveEntry(targetDir, entryName);
                            // An entry outside the target produces no file, though its bytes have
                            // already been read and are dropped.
                            if (outFile == null || outFile.getParentFile() == null) {
                                break;
                            }
                            if (!outFile.getParentFile().isDirectory()) {
                                outFile.getParentFile().mkdirs();
                            }

                            // The empty file is created first so the isFile check passes; an
                            // existing directory with the same name is skipped by that check.
                            if (!outFile.exists()) {
                                try {
                                    outFile.createNewFile();
                                } catch (IOException e) {
                                }
                            }

                            if (outFile.isFile()) {
                                writeBytesToFile(entryBytes, outFile);
                            }
                            break;
                        }

                        entryBytes.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // Any read error gives false. Otherwise the result is true even if entries were
            // skipped or writes failed, unless closing fails, because a return in finally
            // overrides the earlier result.
            return false;
        } finally {
            try {
                zipStream.close();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }
}
