/*
 * Finds storage directories for the app's data folder, picks the one with most free space for new
 * files, locates existing files across every candidate directory, and copies asset trees to disk.
 * getWritableDirs prefers internal storage when it has enough room and otherwise adds external
 * dirs; getMaxWritableDir picks from those and appends the folder name from getSdcardFolderName,
 * and createCacheFile builds on that. Failures the return value can't show are sent through
 * RemoteLogger.reportUnexpected, while the asset copiers return error text that is empty on
 * success.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.elvetra.libs.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StorageUtils {

    /**
     * This name is the subfolder under each storage root that findFile and getMaxWritableDir work
     * in.
     */
    public static String getSdcardFolderName(Context context) {
        if (context == null) {
            return ""; // Để tránh sự cố null pointer
        }
        return context.getString(StringRes.sdcard_folder);
    }

    /**
     * Returns the non-empty file at storage dir / data folder / folder / fileName, preferring a
     * copy that AdUtils.isExternalStoragePath accepts, else the first match in getStorageDirs
     * order; null if none.
     */
    public static File findFile(Context context, String folder, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        String tmp = "";
        if (folder != null && !folder.equals("")) {
            tmp = folder.trim() + File.separator + fileName.trim();
        } else {
            tmp = fileName.trim();
        }
        if (!tmp.startsWith(File.separator)) {
            tmp = File.separator + tmp;
        }
        ArrayList<File> listDir = StorageUtils.getStorageDirs(context);
        // With folder data, fileName a.db and folder name App, tmp goes from /data/a.db to
        // App/data/a.db, which is resolved under each storage dir; zero-length matches are
        // skipped.
        tmp = StorageUtils.getSdcardFolderName(context) + tmp;
        ArrayList<File> listFile = new ArrayList<>();
        for (File f : listDir) {
            File check = new File(f, tmp);
            if (check.exists() && check.length() > 0) {
                listFile.add(check);
            }
        }
        for (File f : listFile) {
            String path = f.getAbsolutePath();
            if (AdUtils.isExternalStoragePath(path)) {
                return f;
            }
        }
        if (listFile.size() > 0) {
            return listFile.get(0);
        }
        return null;
    }

    /**
     * Returns a File for fileName inside folder under the roomiest writable dir, creating the
     * folders but not the file; null if no dir is available or the folders can't be made.
     */
    public static File createCacheFile(Context context, String folder, String fileName) {
        File absFolder = StorageUtils.getMaxWritableDir(context);
        if (absFolder == null) {
            return null;
        }
        if (folder != null) {
            if (!folder.trim().equals("")) {
                if (folder.startsWith(File.separator)) {
                    folder = folder.substring(1);
                }
                absFolder = new File(absFolder, folder);
            }
        }
        if (!absFolder.exists()) {
            if (!absFolder.mkdirs()) {
                String content = "createCacheFile fail\n";
                content += absFolder.getAbsolutePath();
                RemoteLogger.reportUnexpected("UtilStorage", content, context);
                return null;
            }
        }
        absFolder = new File(absFolder, fileName);
        return absFolder;
    }

    /**
     * Creates relFolder when missing so free space is measured there; false if it can't be created
     * or has less than minSpace MB free, as converted by AdUtils.mbToBytes.
     */
    private static boolean hasEnoughSpace(@NonNull File absFolder, String relFolder, int minSpace) {
        File test = new File(absFolder, relFolder);
        if (!test.exists()) {
            if (!test.mkdirs()) {
                return false;
            }
        }
        if (test.getFreeSpace() >= AdUtils.mbToBytes(minSpace)) {
            return true;
        }
        return false;
    }

    static ArrayList<File> getWritableDirs(Context context) {
        ArrayList<File> listDir = new ArrayList<>();
        if (context == null) {
            return listDir;
        }
        // Thresholds in MB: 100 by default, 250 when the package name contains "dic"; internal
        // storage must have twice that, so 200 MB or 500 MB.
        int MIN_MB = 100;
        if (context.getPackageName().contains("dic")) {
            MIN_MB = 250;
        }
        String folderName = getSdcardFolderName(context);
        File absFolder;
        File[] listStorage =  ContextCompat.getExternalFilesDirs(context, null);
        {
            if (listDir.size() == 0) {
                if (context.getFilesDir() != null) {
                    absFolder = context.getFilesDir();
                    if (hasEnoughSpace(absFolder, folderName, MIN_MB * 2)) {
                        listDir.add(absFolder);
                    }
                }
            }
        }
        // Không còn chỗ ở internal nữa thì mới tính tới stroage ngoài
        if (listDir.size() == 0) {
            // The internal files dir is still listed first without a space check, and each
            // external files dir joins only with at least MIN_MB free.
            listDir.add(context.getFilesDir());
            for (File f : listStorage) {
                if (f == null) {
                    continue;
                }
                if (hasEnoughSpace(f, folderName, MIN_MB)) {
                    listDir.add(f);
                }
            }
        }
        return listDir;
    }


    /**
     * Lists the dirs findFile searches, in this order: internal files, external cache dirs on API
     * 19 and up, internal cache, external files, and, with storage permission, the dir two levels
     * above each external files dir.
     */
    public static ArrayList<File> getStorageDirs(Context context) {
        ArrayList<File> listData = new ArrayList<>();
        if (context == null) {
            return listData;
        }
        File[] listStorage =  ContextCompat.getExternalFilesDirs(context, null);
        if (context.getFilesDir() != null) {
            listData.add(context.getFilesDir());
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            File[] caches =context.getExternalCacheDirs();
            if (caches != null) {
                for (File f : caches) {
                    if (f != null) {
                        listData.add(f);
                    }
                }
            }
        }
        if (context.getCacheDir() != null) {
            listData.add(context.getCacheDir());
        }
        for (File f : listStorage) {
            if (f != null) {
                listData.add(f);
                continue;
            }
        }
        if (AdUtils.hasStoragePermission(context)){
            for (File f : listStorage) {
                if (f == null) {
                    continue;
                }
                listData.add(f.getParentFile().getParentFile());
            }
        }
        // Removes nulls, which can come from the second getParentFile call, stepping i back so the
        // element that shifts into slot i is checked too.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i) == null) {
                listData.remove(i);
                i--;
            }
        }
        return listData;
    }

    /**
     * Trả về dir có dung lượng trống cao nhất.
     */
    public static File getMaxWritableDir(Context context) {
        if (context == null) {
            return null;
        }
        ArrayList<File> dirs = StorageUtils.getWritableDirs(context);
        File maxDir = null;
        long maxSize = 0;
        for(File f : dirs) {
            // Comparing strictly against a start of 0 means a dir with no free space is never
            // chosen and, on a tie, the earlier dir in getWritableDirs order wins.
            if (f.getFreeSpace() > maxSize) {
                maxSize = f.getFreeSpace();
                maxDir = f;
            }
        }
        if (maxDir != null) {
            // The result is the data subfolder of the chosen dir; it is returned even when mkdirs
            // fails, after that failure is reported.
            maxDir = new File(maxDir, getSdcardFolderName(context));
            if (!maxDir.exists()) {
                if (!maxDir.mkdirs()) {
                    RemoteLogger.reportUnexpected("UtilStorage", "getMaxWritable_sdcard_folder Can not make dirs\n" + maxDir.getAbsolutePath(), context);
                }
            }
        } else {
            String content = "getMaxWritable_sdcard_folder No writable dir\n";
            for (File f : dirs) {
                content += f.getAbsolutePath() + "\n";
                content += "#" + f.getFreeSpace() + " #" + f.getTotalSpace() + " #" + f.canWrite() + "\n";
            }
            RemoteLogger.reportUnexpected("UtilStorage", content, context);
        }
        return maxDir;
    }

    /**
     * Copies asset, a single file or a directory tree, to baseDir/asset, keeping its relative
     * path. Returns "" on success or newline-joined error text; it stops early only when a
     * directory can't be created, and a failed child doesn't stop its siblings.
     */
    public static String copyDirAsset(AssetManager assetManager, Context context, String asset, String baseDir, boolean overwrite) {
        if (context == null || assetManager == null || asset == null || baseDir == null) {
            return "copyDirAsset on null";
        }
        String error = "";
        String[] names = null;
        try {
            names = assetManager.list(asset);
        } catch (Exception e) {
            return e.toString();
        }
        if (names == null || names.length == 0) {
            // No children: treat as a file
            error = copyFileAsset(assetManager, context, asset, baseDir, overwrite);
        } else {

            // make sure target dir exists
            String targetDirPath = baseDir + "/" + asset;
            File targetDir = new File(targetDirPath);
            if (!targetDir.exists()) {
                if (!targetDir.mkdirs()) {
                    error += "copyDirAsset Can not make dir";
                    error += "\n" + targetDir.getAbsolutePath();
                    return error;
                }
            }
            for (String name : names) {
                // Recursion handles nesting: asset db with child a.txt creates baseDir/db, then
                // copies db/a.txt as a file because listing it comes back empty.
                String tmp = copyDirAsset(assetManager, context, asset + "/" + name, baseDir, overwrite);
                if (!tmp.equals("")) {
                    error += "\n" + tmp;
                }
            }
        }
        return error;
    }

    /**
     * Returns "" on success or when an existing file is kept because overwrite is false; otherwise
     * returns error text.
     */
    public static String copyFileAsset(AssetManager assetManager, Context context, String asset, String baseDir, boolean overwrite) {
        if (context == null || assetManager == null || asset == null || baseDir == null) {
            return "copyFileAsset on null";
        }
        // skip an existing target file unless overwrite is set
        String targetDirPath = baseDir + "/" + asset;
        File targetFile = new File(targetDirPath);
        if (targetFile.exists() && !overwrite) {
            return "";
        }
        // make sure parentFolder exists
        if (!targetFile.getParentFile().exists()) {
            if (!targetFile.getParentFile().mkdirs()) {
                String error = "";
                error += "copyFileAsset Can not create folder";
                error += "\n" + targetFile.getParentFile().getAbsolutePath();
                return error;
            }
        }
        //asset file to dir
        String error = "";
        int totalCopy = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(asset);

            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream; zero-byte reads are skipped, and totalCopy
            // counts bytes written for the report below.
            while ((read = in.read(buffer)) > -1) {
                if (read > 0) {
                    totalCopy += read;
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            error += "copyFileAsset Read and write";
            error += "\n" + targetFile.getAbsolutePath();
            error += "\n#" + targetFile.length();
            error += "\n" + e.toString();
        }
        // Each stream is closed in its own try, so a failed close on one still lets the other
        // close; close failures are reported remotely, not added to the returned error.
        if (in != null){
            try {
                in.close();
            } catch (Exception e) {
                RemoteLogger.reportUnexpected("UtilStorage", "copyFileAsset close in" + "\n" + e.toString(), context);
            }
        }
        if (out != null){
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                RemoteLogger.reportUnexpected("UtilStorage", "copyFileAsset flush and close out" + "\n" + e.toString(), context);
            }
        }
        // This check runs whether or not the copy threw, and only reports; the return value is
        // still the error text.
        if (!targetFile.exists()) {
            String content = "copyFileAsset success but result file not exist\n"
                    + targetFile.getAbsolutePath() + "\n"
                    + "totalCopy = " + totalCopy + "\n"
                    + error;
            RemoteLogger.reportUnexpected("UtilStorage", content, context);
        }
        return error;
    }


}
