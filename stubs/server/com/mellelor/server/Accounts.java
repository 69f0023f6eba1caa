package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: the account
 * endpoints of the app's own server (api/): SMS codes, registration, sign-in, the profile, uploads
 * and the app update on offer. Replies are {"status":"1","msg":...,"data":...}; any other status
 * is a failure. Passwords, and the SMS code of a password reset, are read from the body alone.
 */
class Accounts implements Server.Area {
    private static final String FAILED = "0";
    private static final String NOT_REGISTERED = "-5";
    private static final String TOKEN_INVALID = "-1";

    private final JsonObject data;
    private final SmsGateway sms;
    private final Path uploads;
    /** The users, each with the fields of the app's LoginBean.Data, pwd holding the password. */
    private final List<JsonObject> users = new ArrayList<>();

    Accounts(JsonObject data, SmsGateway sms, Path uploads) {
        this.data = data;
        this.sms = sms;
        this.uploads = uploads;
    }

    @Override
    public JsonObject handle(Request r) throws IOException {
        switch (r.route) {
            case "sms/sendSms": return sendSms(r);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/wxLogin": return wxLogin(r);
            case "user/checkTokenExpire": return byToken(r) == null ? tokenInvalid() : ok("登录有效", null);
            case "user/getUser": return getUser(r);
            case "user/updateUser": return updateUser(r);
            case "user/findPwd": return findPwd(r);
            case "user/checkOriginalMobile": return checkOriginalMobile(r);
            case "user/uploadPic": return uploadPic(r);
            case "user/uploadMultiPic": return uploadMultiPic(r);
            case "user/getAppUpdate": return getAppUpdate(r);
            default: return null;
        }
    }

    private JsonObject sendSms(Request r) {
        String phone = r.param("phone");
        if (!isMobile(phone)) {
            return fail(FAILED, "请输入正确的手机号码");
        }
        sms.send(phone);
        return ok("验证码已发送", null);
    }

    private JsonObject register(Request r) {
        String mobile = r.param("mobile");
        String openid = !r.param("wx_openid").isEmpty() ? r.param("wx_openid")
                : r.param("wx_code").isEmpty() ? "" : WeChat.openid(r.param("wx_code"));
        if (!isMobile(mobile)) {
            return fail(FAILED, "请输入正确的手机号码");
        } else if (find("mobile", mobile) != null) {
            return fail(FAILED, "该手机号已注册");
        } else if (!sms.check(mobile, r.param("sms_code"))) {
            return fail(FAILED, "验证码错误");
        } else if (r.bodyParam("pwd").isEmpty()) {
            return fail(FAILED, "请设置密码");
        } else if (!openid.isEmpty() && find("wx_openid", openid) != null) {
            return fail(FAILED, "该微信已绑定其他账号");
        }
        sms.consume(mobile);
        JsonObject user = newUser(mobile, openid, "1");
        user.addProperty("pwd", r.bodyParam("pwd"));
        return signIn(user, "注册成功", r);
    }

    /** loginType "2" signs in with the password, "1" with an SMS code. */
    private JsonObject login(Request r) {
        String mobile = r.param("mobile");
        JsonObject user = find("mobile", mobile);
        if (user == null) {
            return fail(NOT_REGISTERED, "该手机号未注册");
        }
        switch (r.param("loginType")) {
            case "2":
                if (r.bodyParam("userPwd").isEmpty() || !r.bodyParam("userPwd").equals(user.get("pwd").getAsString())) {
                    return fail(FAILED, "密码错误");
                }
                break;
            case "1":
                if (!sms.check(mobile, r.param("smsCode"))) {
                    return fail(FAILED, "验证码错误");
                }
                sms.consume(mobile);
                break;
            default:
                return fail(FAILED, "不支持的登录方式");
        }
        return signIn(user, "登录成功", r);
    }

    /** A WeChat user seen for the first time gets an account without a mobile (data.status "-6"). */
    private JsonObject wxLogin(Request r) {
        if (r.param("code").isEmpty()) {
            return fail(FAILED, "微信授权失败");
        }
        String openid = WeChat.openid(r.param("code"));
        JsonObject user = find("wx_openid", openid);
        return signIn(user != null ? user : newUser("", openid, "2"), "登录成功", r);
    }

    private JsonObject getUser(Request r) {
        JsonObject user = byToken(r);
        return user == null ? tokenInvalid() : ok("", profile(user, r));
    }

    /** type "1": the profile fields sent non-empty; type "2": the mobile, with its SMS code. */
    private JsonObject updateUser(Request r) {
        JsonObject user = byToken(r);
        if (user == null) {
            return tokenInvalid();
        }
        if (r.param("type").equals("1")) {
            String sex = r.param("sex");
            if (!sex.isEmpty() && !sex.matches("[012]")) {
                return fail(FAILED, "性别有误");
            }
            for (String field : new String[]{"nickname", "head_img", "birthday"}) {
                if (!r.param(field).isEmpty()) {
                    user.addProperty(field, r.param(field));
                }
            }
            if (!sex.isEmpty()) {
                user.addProperty("sex", Integer.parseInt(sex));
            }
        } else if (r.param("type").equals("2")) {
            String mobile = r.param("mobile");
            JsonObject holder = find("mobile", mobile);
            if (!isMobile(mobile)) {
                return fail(FAILED, "请输入正确的手机号码");
            } else if (!sms.check(mobile, r.param("sms_code"))) {
                return fail(FAILED, "验证码错误");
            } else if (holder != null && holder != user) {
                return fail(FAILED, "该手机号已被其他账号绑定");
            }
            sms.consume(mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("account", mobile);
        } else {
            return fail(FAILED, "参数错误");
        }
        user.addProperty("update_time", now());
        return ok("修改成功", profile(user, r));
    }

    private JsonObject findPwd(Request r) {
        String mobile = r.param("mobile");
        JsonObject user = find("mobile", mobile);
        if (user == null) {
            return fail(FAILED, "该手机号未注册");
        } else if (!sms.check(mobile, r.bodyParam("sms_code"))) {
            return fail(FAILED, "验证码错误");
        } else if (r.bodyParam("new_pwd").isEmpty()) {
            return fail(FAILED, "请输入新密码");
        }
        sms.consume(mobile);
        user.addProperty("pwd", r.bodyParam("new_pwd"));
        return ok("密码修改成功", null);
    }

    private JsonObject checkOriginalMobile(Request r) {
        String mobile = r.param("mobile");
        if (find("mobile", mobile) == null) {
            return fail(FAILED, "该手机号未注册");
        } else if (!sms.check(mobile, r.param("sms_code"))) {
            return fail(FAILED, "验证码错误");
        }
        sms.consume(mobile);
        return ok("验证成功", null);
    }

    /** The file part: img_url is the path on this server, http_img_url the full URL. */
    private JsonObject uploadPic(Request r) throws IOException {
        if (byToken(r) == null) {
            return tokenInvalid();
        } else if (r.files.isEmpty()) {
            return fail(FAILED, "请选择图片");
        }
        String path = save(r.param("module"), r.files.get(0));
        JsonObject pic = picture(path, r);
        pic.addProperty("image_thumb", path);
        pic.addProperty("image_o", path);
        pic.addProperty("image_o_full", r.baseUrl + path);
        return ok("上传成功", pic);
    }

    /** Every file part, in the order sent. */
    private JsonObject uploadMultiPic(Request r) throws IOException {
        if (byToken(r) == null) {
            return tokenInvalid();
        } else if (r.files.isEmpty()) {
            return fail(FAILED, "请选择图片");
        }
        JsonArray pics = new JsonArray();
        for (Request.Upload upload : r.files) {
            pics.add(picture(save(r.param("module"), upload), r));
        }
        return ok("上传成功", pics);
    }

    /** The update in the data file, its apk given as download_url. */
    private JsonObject getAppUpdate(Request r) {
        JsonObject update = data.getAsJsonObject("app_update");
        if (update == null) {
            return fail(FAILED, "暂无更新");
        }
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
            if (!entry.getKey().equals("apk")) {
                reply.add(entry.getKey(), entry.getValue());
            }
        }
        reply.addProperty("download_url", r.baseUrl + "files/" + update.get("apk").getAsString());
        return ok("", reply);
    }

    private JsonObject newUser(String mobile, String openid, String regType) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"address", "auth_desc", "auth_name", "birthday", "head_img", "latitude",
                "longitude", "nickname", "pwd", "real_name", "wx_unionid"}) {
            user.addProperty(field, "");
        }
        for (String field : new String[]{"money", "order_fee", "service_fee", "user_balance"}) {
            user.addProperty(field, "0.00");
        }
        for (String field : new String[]{"agent", "live", "role", "sex", "user_coupon"}) {
            user.addProperty(field, 0);
        }
        user.addProperty("integral", "0");
        user.addProperty("authen_status", "0");
        user.addProperty("user_status", 1);
        user.addProperty("user_id", users.size() + 1);
        user.addProperty("account", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("wx_openid", openid);
        user.addProperty("reg_type", regType);
        user.addProperty("create_time", now());
        user.addProperty("update_time", now());
        users.add(user);
        return user;
    }

    /** Gives the user a new token, which ends the one before. */
    private JsonObject signIn(JsonObject user, String msg, Request r) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(msg, profile(user, r));
    }

    /** The user as the app reads it: no password, head_img a full URL, status "-6" until a mobile is bound. */
    private static JsonObject profile(JsonObject user, Request r) {
        JsonObject profile = user.deepCopy();
        String head = user.get("head_img").getAsString();
        profile.addProperty("pwd", "");
        profile.addProperty("head_img", head.isEmpty() || head.startsWith("http") ? head : r.baseUrl + head);
        profile.addProperty("status", user.get("mobile").getAsString().isEmpty() ? "-6" : "1");
        return profile;
    }

    private static JsonObject picture(String path, Request r) {
        JsonObject pic = new JsonObject();
        pic.addProperty("http_img_url", r.baseUrl + path);
        pic.addProperty("img_url", path);
        return pic;
    }

    /** Keeps the file under upload/<module>/, the path the server serves it at. */
    private String save(String module, Request.Upload upload) throws IOException {
        String dir = module.replaceAll("\\W", "").isEmpty() ? "common" : module.replaceAll("\\W", "");
        String ext = upload.fileName.replaceAll("^.*?(\\.\\w+)?$", "$1");
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.createDirectories(uploads.resolve(dir));
        Files.write(uploads.resolve(dir).resolve(name), upload.bytes);
        return "upload/" + dir + "/" + name;
    }

    /** The signed-in user whose token the request carries, or null. */
    JsonObject byToken(Request r) {
        return find("token", r.param("token"));
    }

    /** The user whose field holds the value, or null; an empty value finds none. */
    JsonObject find(String field, String value) {
        for (JsonObject user : users) {
            if (!value.isEmpty() && user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject tokenInvalid() {
        return fail(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = envelope("1", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject fail(String status, String msg) {
        return envelope(status, msg);
    }

    private static JsonObject envelope(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
