package com.xiao.library.utli;

import com.google.gson.Gson;

/**
 * The one Gson the app parses and writes its JSON with.
 */
public class GsonUtil {
    public static final GsonUtil instance = new GsonUtil();
    /**
     * Gson is thread-safe, so this one instance serves every request thread.
     */
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
