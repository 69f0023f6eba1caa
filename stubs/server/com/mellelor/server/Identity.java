package com.mellelor.server;

import static com.mellelor.server.Accounts.fail;
import static com.mellelor.server.Accounts.now;
import static com.mellelor.server.Accounts.ok;
import static com.mellelor.server.Accounts.tokenInvalid;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the real-name check of each user (api/identify/...).
 * First the ID card (name, number, both sides' pictures uploaded here), then the face picture;
 * the user's authen_status becomes "2" (verified) when both pass.
 * The identity service that compares them is an outside one, standing in here as {@link IdCheck}.
 */
class Identity implements Server.Area {
    private static final String FAILED = "0";

    private final Accounts accounts;
    private final Path uploads;
    private final IdCheck check = new IdCheck();
    /** Each user's check by user_id, with the fields of the app's RealNameSuccessBean.Data. */
    private final Map<String, JsonObject> checks = new HashMap<>();
    private int lastId;

    Identity(Accounts accounts, Path uploads) {
        this.accounts = accounts;
        this.uploads = uploads;
    }

    @Override
    public JsonObject handle(Request r) {
        if (!r.route.startsWith("identify/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return tokenInvalid();
        }
        JsonObject own = checks.get(user.get("user_id").getAsString());
        switch (r.route) {
            case "identify/checkIDCard": return checkIdCard(user, own, r);
            case "identify/checkFaceIDCard": return checkFace(user, own, r);
            case "identify/identifyInfo": return own == null ? fail(FAILED, "暂无实名认证信息") : ok("", shown(own, r));
            default: return null;
        }
    }

    private JsonObject checkIdCard(JsonObject user, JsonObject own, Request r) {
        String name = r.param("real_name").trim();
        String number = r.param("card_no").toUpperCase();
        if ("2".equals(user.get("authen_status").getAsString())) {
            return fail(FAILED, "您已通过实名认证");
        } else if (name.isEmpty()) {
            return fail(FAILED, "请填写真实姓名");
        } else if (!check.wellFormed(number)) {
            return fail(FAILED, "身份证号码与证件信息不符");
        } else if (!uploaded(r.param("card_front_pic")) || !uploaded(r.param("card_rear_pic"))) {
            return fail(FAILED, "请上传身份证正反面照片");
        }
        if (own == null) {
            own = new JsonObject();
            own.addProperty("authen_id", String.valueOf(++lastId));
            own.addProperty("user_id", user.get("user_id").getAsString());
            checks.put(user.get("user_id").getAsString(), own);
        }
        boolean old = number.length() == 15;
        String birth = old ? "19" + number.substring(6, 12) : number.substring(6, 14);
        own.addProperty("real_name", name);
        own.addProperty("card_no", number);
        own.addProperty("card_type", "1");
        own.addProperty("sex", (number.charAt(old ? 14 : 16) - '0') % 2 == 1 ? "男" : "女");
        own.addProperty("birthday", birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6));
        own.addProperty("address", "");
        own.addProperty("card_front_pic", r.param("card_front_pic"));
        own.addProperty("card_rear_pic", r.param("card_rear_pic"));
        own.addProperty("card_face_pic", "");
        own.addProperty("card_time_validity", "");
        own.addProperty("authen_type", "1");
        own.addProperty("authen_status", "0");
        own.addProperty("is_card_authen_status", "1");
        own.addProperty("is_upload_idcard", "1");
        own.addProperty("is_hand_audit", "0");
        own.addProperty("idcard_compare_score", "");
        own.addProperty("audit_fail_remark", "");
        own.addProperty("create_time", now());
        return ok("身份证信息核验通过", own);
    }

    private JsonObject checkFace(JsonObject user, JsonObject own, Request r) {
        if (own == null || !own.get("authen_id").getAsString().equals(r.param("authen_id"))) {
            return fail(FAILED, "请先核验身份证信息");
        } else if (!uploaded(r.param("card_face_pic"))) {
            return fail(FAILED, "请上传人脸照片");
        }
        own.addProperty("card_face_pic", r.param("card_face_pic"));
        own.addProperty("idcard_compare_score", check.compareFace(own.get("card_front_pic").getAsString(), r.param("card_face_pic")));
        own.addProperty("authen_status", "2");
        user.addProperty("authen_status", "2");
        user.addProperty("real_name", own.get("real_name").getAsString());
        return ok("实名认证成功", null);
    }

    /** The check as the app shows it: the name and number masked, the pictures as full URLs. */
    private static JsonObject shown(JsonObject own, Request r) {
        JsonObject shown = own.deepCopy();
        String name = own.get("real_name").getAsString();
        String number = own.get("card_no").getAsString();
        shown.addProperty("new_real_name", name.charAt(0) + name.substring(1).replaceAll(".", "*"));
        shown.addProperty("new_card_no", number.substring(0, 4) + number.substring(4, number.length() - 4).replaceAll(".", "*")
                + number.substring(number.length() - 4));
        for (String side : new String[]{"front", "rear", "face"}) {
            String path = own.get("card_" + side + "_pic").getAsString();
            shown.addProperty("new_card_" + side + "_pic", path.isEmpty() ? "" : r.baseUrl + path);
        }
        return shown;
    }

    /** A picture uploaded to this server (upload/...). */
    private boolean uploaded(String path) {
        return path.startsWith("upload/") && Files.isRegularFile(uploads.resolve(path.substring("upload/".length())).normalize());
    }

    /** The outside identity service's plain stand-in. */
    static final class IdCheck {
        private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

        /** 15 digits, or 17 digits and the check character their weighted sum gives. */
        boolean wellFormed(String number) {
            if (number.matches("\\d{15}")) {
                return true;
            } else if (!number.matches("\\d{17}[\\dX]")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (number.charAt(i) - '0') * WEIGHTS[i];
            }
            return "10X98765432".charAt(sum % 11) == number.charAt(17);
        }

        /** The likeness score of the face picture to the card's picture. */
        String compareFace(String cardPicture, String facePicture) {
            // This stub returns the same score whatever two pictures it is given, while a real
            // face comparison service scores how alike the given pictures are. A score here
            // therefore says nothing about the pictures.
            return "92.50";
        }
    }
}
