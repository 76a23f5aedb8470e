/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a callback that saves the response
 * body as destFileDir/destFileName and hands the saved java.io.File to onResponse. Its result type
 * is Object (holding the File) so that subclasses override onResponse(Object, int). */
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Unlike okhttputils' Callback<File> reporting inProgress, this yields Object and reports no
 * progress.
 */
public abstract class FileCallBack extends Callback<Object> {

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    /**
     * Creates the directory when missing and replaces an existing file of the same name.
     */
    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(mDestFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, mDestFileName);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
