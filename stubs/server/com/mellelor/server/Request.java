package com.mellelor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: one request with
 * its parameters, taken alike from the query, a form body and a multipart body, and the files of a
 * multipart body.
 */
class Request {
    /** A file part of a multipart body. */
    static class Upload {
        final String name;
        final String fileName;
        final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The path below the area's base URL, e.g. user/login. */
    final String route;
    /** The server's address as the client reached it, e.g. http://localhost:8080/. */
    final String baseUrl;
    final List<Upload> files = new ArrayList<>();
    /** The request's headers (the mall's after-sales server reads the token from its "token" header). */
    final com.sun.net.httpserver.Headers headers;
    private final Map<String, String> params = new HashMap<>();
    /** The names the URL's query carried. */
    private final Set<String> queryNames = new HashSet<>();

    Request(HttpExchange ex, String route) throws IOException {
        this.route = route;
        baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery());
        queryNames.addAll(params.keySet());
        // The mall's servers take the signed-in user's token from the "token" header.
        if (ex.getRequestHeaders().getFirst("token") != null && !params.containsKey("token")) {
            params.put("token", ex.getRequestHeaders().getFirst("token"));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
        }
    }

    /** The parameter's value, "" when it was not sent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The parameter's value when the body sent it and the URL's query did not (as a password travels), else "". */
    String bodyParam(String name) {
        return queryNames.contains(name) ? "" : param(name);
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so indices in text are indices in body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd);
            if (next < 0) {
                return;
            }
            String head = new String(text.substring(pos, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.add(new Upload(name, fileName, content));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
