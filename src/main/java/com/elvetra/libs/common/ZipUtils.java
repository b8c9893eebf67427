/*
 * Extracts a zip archive into a folder and reports the outcome as text: an empty string on
 * success, otherwise an error message or exception text. Entries are read in sequence from a
 * ZipInputStream, and every entry name is resolved through resolveEntry. Directory entries are
 * created, and file entries replace any existing file at their path. Filesystem problems go to
 * RemoteLogger without stopping extraction; a write that then fails throws, and its exception text
 * becomes the result.
 */
package com.elvetra.libs.common;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static String unzip(final String zipFilePath, final String dstFolder,Context context) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(zipFilePath);
        } catch (Exception ex) {
            // The exception text is non-empty, so callers read it as a failure.
            return ex.toString();
        }
        return unzipStream(in, dstFolder,context);
    }

    private static String unzipStream(final InputStream in, final String des_dir, Context context) {
        if(in == null){
            return "NUll inputStream unzip";
        }

        if(des_dir == null || des_dir.trim().length() == 0){
            return "Null DIR unzip";
        }

        //make sure this dir exists
        File mDir = new File(des_dir);
        if (!mDir.exists()) {
            if (!mDir.mkdirs()) {
                return "Failed to create des_dir\n" + mDir.getAbsolutePath();
            }
        }

        // An empty string means success; DownloadTask treats any blank result that way.
        String errorMsg = "";
        byte[] buffer = new byte[16384];
        ZipEntry ze;
        try {
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
            int count;
            int filenum = 0;
            try {
            while ((ze = zip.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    File nfile = resolveEntry(mDir, ze.getName());
                    if (!nfile.exists()) {
                        if (!nfile.mkdirs()) {
                            RemoteLogger.reportUnexpected("Decompress", "Failed to create folder\n" + nfile.getAbsolutePath(), context);
                        }
                    }
                } else {
                    File nfile = resolveEntry(mDir, ze.getName());
                    if (!nfile.getParentFile().exists()) {
                        if (!nfile.getParentFile().mkdirs()) {
                            RemoteLogger.reportUnexpected("Decompress", "Failed to create dir\n" + nfile.getParentFile().getAbsolutePath(), context);
                        }
                    }
                    // An existing file is deleted before writing. If it is not writable, the
                    // problem is logged and the code pauses two seconds before trying the delete.
                    if (nfile.exists()) {
                        if (!nfile.canWrite()) {
                            RemoteLogger.reportUnexpected("Decompress", "Can not write file\n" + nfile.getAbsolutePath(), context);
                            AdUtils.sleepQuietly(2000);
                        }
                        if (!nfile.delete()) {
                            RemoteLogger.reportUnexpected("Decompress", "Can not delete file\n" + nfile.getAbsolutePath(), context);
                        }
                    }

                    if (!nfile.exists()) {
                        if (!nfile.createNewFile()) {
                            RemoteLogger.reportUnexpected("Decompress", "Failed to create file\n" + nfile.getAbsolutePath(), context);
                        }
                    }
                    FileOutputStream out = new FileOutputStream(nfile);
                    try {
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so this loop copies one file.
                        while ((count = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    zip.closeEntry();
                    // Only file entries are counted, so an archive holding only directories is
                    // reported as a failure.
                    filenum++;
                }
            }
            } finally {
                // Closing the ZipInputStream also closes the buffered and file streams beneath it.
                zip.close();
            }
            if(filenum == 0){
                errorMsg = "Unzip fail no entry detected";
            }
        } catch (Exception e) {
            errorMsg = e.toString();
        }

        return errorMsg;
    }

    /**
     * Joins name onto dir and compares canonical paths. For dir /data/a, the name "../b.txt"
     * resolves to /data/b.txt and throws, which aborts extraction with this message. Adding the
     * separator keeps a sibling such as /data/ab from passing as inside /data/a.
     */
    private static File resolveEntry(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The equality test lets an entry that resolves to dir itself, such as "./", through.
        if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }
}
