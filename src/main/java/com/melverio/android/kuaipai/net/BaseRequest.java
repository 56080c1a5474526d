package com.melverio.android.kuaipai.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the server. Every non-transient field, here and in the subclasses, is sent as a
 * form field under its own name; a field left null is not sent.
 */
public class BaseRequest {
    private static final Gson GSON = new Gson();

    private transient String mUrl;
    private transient String mTag;
    private transient Map<String, File> mUploadFiles = new LinkedHashMap<>();

    private String token;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Adds a file to send as the multipart part of this name.
     */
    public void addUploadFile(String name, File file) {
        mUploadFiles.put(name, file);
    }

    public Map<String, File> getUploadFiles() {
        return mUploadFiles;
    }

    /**
     * The form fields: each non-null field by name, numbers in their decimal text.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        return params;
    }
}
