package com.mellelor.utils;

import com.xiao.library.utli.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描   述: retrofit multiPart请求
 */
public class RetrofitFile {

    /**
     * Content-type strings, parsed with MediaType.parse each time a body is created.
     */
    public static final String FILE_TYPE = "multipart/form-data;charset=UTF-8";
    public static final String MEDIA_TYPE = "image/*";
    public static final String TEXT_TYPE = "text/plain;charset=UTF-8";
    public static final String JSON_TYPE = "application/json; charset=utf-8";


    /**
     * 单个文件打包
     *
     * @param key  key
     * @param file 文件
     * @return 打包后的内容
     */
    public static MultipartBody.Part filePart(String key, File file) {
        return MultipartBody.Part.createFormData(key, file.getName(), getRequestBody(file));
    }

    /**
     * 多个文件打包
     *
     * @param key  key
     * @param list 文件集合
     * @return 打包后的内容
     */
    public static ArrayList<MultipartBody.Part> oneKeyList(String key, ArrayList<File> list) {
        return filePartList(key, list, true);
    }

    public static ArrayList<MultipartBody.Part> notOneKeyList(String key, ArrayList<File> list) {
        return filePartList(key, list, false);
    }


    /**
     * With isOnekey true every part shares the same name; otherwise the index is appended, so key
     * "img" with three files gives img[0], img[1], img[2]. An empty list yields an empty list, and
     * a null isOnekey throws on unboxing.
     */
    private static ArrayList<MultipartBody.Part> filePartList(String key, ArrayList<File> list, Boolean isOnekey) {
        ArrayList<MultipartBody.Part> partList = new ArrayList<>();
        int i = 0;
        for (File file : list) {
            if (isOnekey) {
                partList.add(filePart(key, file));
            } else {
                partList.add(filePart(key + "[" + i + "]", file));
            }
            i++;
        }
        return partList;

    }


    /**
     * 这里默认文件类型为 "image/*"
     *
     * @param file 文件
     * @return body
     */
    private static RequestBody getRequestBody(File file) {
        return RequestBody.create(MediaType.parse(MEDIA_TYPE), file);
    }

    public static RequestBody setData(String dataContent) {
        return RequestBody.create(MediaType.parse(TEXT_TYPE), dataContent);
    }

    private void setData(Map<String, RequestBody> requestBodyMap, String key, String dataContent) {
        requestBodyMap.put(key, setData(dataContent));
    }

    private void setFile(Map<String, RequestBody> requestBodyMap, String key,
                         File file) {
        RequestBody valueFile = RequestBody.create(MediaType.parse(FILE_TYPE), file);
        // The quote and filename text in the map key complete the part header that Retrofit's part
        // map writes as name="key", so it reads name="key"; filename="photo.jpg".
        requestBodyMap.put(key + "\";filename=\"" + file.getName(), valueFile);
    }

    /**
     * Serialized with the shared GsonUtil instance and sent as UTF-8 JSON.
     */
    public static RequestBody getRequestBodyJson(Object data) {
        String json = GsonUtil.getInstance().toJson(data);
        return RequestBody.create(MediaType.parse(JSON_TYPE), json);
    }


}
