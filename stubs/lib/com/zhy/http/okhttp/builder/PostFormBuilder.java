/* Stand-in for the okhttputils library (com.zhy.http.okhttp): builder of a form POST request. Without
 * files the body is url-encoded; with files it is multipart/form-data. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Keeps only a url, form fields and files, unlike okhttputils, whose builder also takes headers, a
 * tag and a request id; this builder puts none of those on the request it builds.
 */
public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final List<FileInput> mFiles = new ArrayList<FileInput>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * A null value is sent as an empty string.
     */
    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Throws IllegalArgumentException when the url is not a valid http(s) URL.
     */
    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (FileInput input : mFiles) {
                String contentType = URLConnection.guessContentTypeFromName(input.filename);
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                builder.addFormDataPart(input.name, input.filename,
                        RequestBody.create(MediaType.parse(contentType), input.file));
            }
            body = builder.build();
        }
        return new RequestCall(new Request.Builder().url(mUrl).post(body).build());
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
