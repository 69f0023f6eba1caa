package com.mellelor.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: WeChat's sign-in
 * server (weixin/). It exchanges the code it is given for an openid, the same openid for the same
 * code.
 */
class WeChat implements Server.Area {
    static String openid(String code) {
        try {
            StringBuilder openid = new StringBuilder("o");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8))) {
                openid.append(String.format("%02x", b));
            }
            return openid.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JsonObject handle(Request request) {
        if (!request.route.equals("sns/oauth2/access_token")) {
            return null;
        }
        JsonObject reply = new JsonObject();
        String code = request.param("code");
        if (code.isEmpty()) {
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code");
            return reply;
        }
        // status and msg besides WeChat's fields, for the app's reply callback
        reply.addProperty("status", "1");
        reply.addProperty("msg", "");
        reply.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        reply.addProperty("expires_in", 7200);
        reply.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        // Each new code gives a new openid here; WeChat keeps one openid per user for each app.
        reply.addProperty("openid", openid(code));
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }
}
