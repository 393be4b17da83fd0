// Stand-in for Luban's OnCompressListener: told, on the main looper, of each image's compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
