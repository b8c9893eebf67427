package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recognizer's model files (acoustic model folder, dictionaries) ship as assets under "sync".
 * Native code opens them by path, so they are copied to the app's external files folder first.
 */
public class Assets {
  private final AssetManager assets;
  private final File externalDir;

  public Assets(Context context) throws IOException {
    File appDir = context.getExternalFilesDir(null);
    if (appDir == null) {
      throw new IOException("External storage is not available");
    }
    externalDir = new File(appDir, "sync");
    assets = context.getAssets();
  }

  /**
   * Copies every asset under "sync" to the external folder and returns that folder.
   */
  public File syncAssets() throws IOException {
    copy("sync");
    return externalDir;
  }

  /**
   * A path that lists no children is a file; a folder is copied child by child.
   */
  private void copy(String path) throws IOException {
    String[] names = assets.list(path);
    if (names == null || names.length == 0) {
      File target = new File(externalDir, path.substring("sync/".length()));
      target.getParentFile().mkdirs();
      InputStream in = assets.open(path);
      OutputStream out;
      try {
        out = new FileOutputStream(target);
      } catch (IOException e) {
        in.close();
        throw e;
      }
      try {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
          out.write(buffer, 0, count);
        }
      } finally {
        in.close();
        out.close();
      }
      return;
    }
    for (String name : names) {
      copy(path + "/" + name);
    }
  }
}
