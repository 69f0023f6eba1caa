package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's servers: the community of the app's own server (api/dynamic/...):
 * post categories, posts with their pictures and tags, comments, upvotes and reports, starting from
 * the data file's "community". An upvote or a comment on a signed-up user's post gives its author an "interact" message.
 */
class Posts implements Server.Area {
    private static final String FAILED = "0";

    private final Accounts accounts;
    private final Messages messages;
    private final JsonArray categories;
    /** The seed posts' authors by user_id (they have no account here). */
    private final Map<String, JsonObject> authors = new HashMap<>();
    /** Each post: dyna_id, user_id, dyna_cate_id, create_time, dyna_area, dyna_desc, images (paths), tags, is_anonymous, brows_num, upvotes (user ids), comments. */
    private final List<JsonObject> posts = new ArrayList<>();
    /** The reports: dyna_id, user_id, report_desc, create_time. */
    final List<JsonObject> reports = new ArrayList<>();
    private int nextId;

    Posts(JsonObject data, Accounts accounts, Messages messages) {
        this.accounts = accounts;
        this.messages = messages;
        JsonObject community = data.getAsJsonObject("community");
        categories = community.getAsJsonArray("categories");
        for (JsonElement author : community.getAsJsonArray("authors")) {
            authors.put(author.getAsJsonObject().get("user_id").getAsString(), author.getAsJsonObject());
        }
        for (JsonElement post : community.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject().deepCopy());
            nextId = Math.max(nextId, post.getAsJsonObject().get("dyna_id").getAsInt());
        }
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        switch (r.route) {
            case "dynamic/listCate": return Accounts.ok("", categories);
            case "dynamic/listDynamic": return listDynamic(r);
            case "dynamic/dynamicDetail": return dynamicDetail(r);
            case "dynamic/listComment": return listComment(r);
            case "dynamic/addDynamic": return addDynamic(r);
            case "dynamic/upvote": return upvote(r);
            case "dynamic/comment": return comment(r);
            case "dynamic/report": return report(r);
            case "dynamic/myDynamic": return myDynamic(r);
            case "dynamic/delDynamic": return delDynamic(r);
            default: return null;
        }
    }

    /** type "1" newest first, "2" (推荐) most upvoted first; dyna_cate_id "0" or empty: every category. */
    private JsonObject listDynamic(Request r) {
        JsonObject user = accounts.byToken(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            String cate = r.param("dyna_cate_id");
            if ((cate.isEmpty() || cate.equals("0") || cate.equals(post.get("dyna_cate_id").getAsString()))
                    && post.get("dyna_desc").getAsString().contains(r.param("keyword"))) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject p) -> p.get("dyna_id").getAsInt()).reversed());
        if (r.param("type").equals("2")) {
            found.sort(Comparator.comparingInt((JsonObject p) -> p.getAsJsonArray("upvotes").size()).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : page(found, r)) {
            list.add(view(post, user, r));
        }
        return Accounts.ok("", list);
    }

    /** Opening a post counts a view. */
    private JsonObject dynamicDetail(Request r) {
        JsonObject post = post(r.param("dyna_id"));
        if (post == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        }
        post.addProperty("brows_num", post.get("brows_num").getAsInt() + 1);
        return Accounts.ok("", view(post, accounts.byToken(r), r));
    }

    /** Newest first. */
    private JsonObject listComment(Request r) {
        JsonObject post = post(r.param("dyna_id"));
        if (post == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement comment : post.getAsJsonArray("comments")) {
            comments.add(0, comment.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, r)) {
            JsonObject author = author(comment.get("user_id").getAsString());
            JsonObject row = comment.deepCopy();
            row.addProperty("dyna_id", post.get("dyna_id").getAsString());
            row.addProperty("nickname", author.get("nickname").getAsString());
            row.addProperty("head_img", url(author.get("head_img").getAsString(), r));
            times(row, comment.get("create_time").getAsString());
            list.add(row);
        }
        return Accounts.ok("", list);
    }

    /** dyna_images and dyna_tags are comma-separated; the images are paths the upload gave. */
    private JsonObject addDynamic(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        } else if (category(r.param("dyna_cate_id")) == null) {
            return Accounts.fail(FAILED, "请选择分类");
        } else if (r.param("dyna_desc").trim().isEmpty() && r.param("dyna_images").isEmpty()) {
            return Accounts.fail(FAILED, "内容不能为空");
        }
        JsonObject post = new JsonObject();
        post.addProperty("dyna_id", ++nextId);
        post.add("user_id", user.get("user_id"));
        post.addProperty("dyna_cate_id", r.param("dyna_cate_id"));
        post.addProperty("create_time", Accounts.now());
        post.addProperty("dyna_area", r.param("dyna_area"));
        post.addProperty("dyna_desc", r.param("dyna_desc"));
        post.add("images", split(r.param("dyna_images")));
        post.add("tags", split(r.param("dyna_tags")));
        post.addProperty("is_anonymous", r.param("is_anonymous").equals("1") ? "1" : "0");
        post.addProperty("brows_num", 0);
        post.add("upvotes", new JsonArray());
        post.add("comments", new JsonArray());
        posts.add(post);
        JsonObject data = new JsonObject();
        data.add("dyna_id", post.get("dyna_id"));
        return Accounts.ok("发布成功", data);
    }

    /** is_upvote "1" upvotes, "0" takes the upvote back. */
    private JsonObject upvote(Request r) {
        JsonObject user = accounts.byToken(r);
        JsonObject post = post(r.param("dyna_id"));
        if (user == null) {
            return Accounts.tokenInvalid();
        } else if (post == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        }
        Set<String> upvotes = new LinkedHashSet<>();
        for (JsonElement id : post.getAsJsonArray("upvotes")) {
            upvotes.add(id.getAsString());
        }
        String me = user.get("user_id").getAsString();
        boolean upvote = r.param("is_upvote").equals("1");
        if (upvote && upvotes.add(me)) {
            interact(post, user, "1", "赞了你的帖子");
        } else if (!upvote) {
            upvotes.remove(me);
        }
        JsonArray ids = new JsonArray();
        upvotes.forEach(ids::add);
        post.add("upvotes", ids);
        JsonObject data = new JsonObject();
        data.addProperty("dyna_id", post.get("dyna_id").getAsString());
        data.addProperty("user_id", me);
        data.addProperty("dyna_upvote_total", String.valueOf(upvotes.size()));
        data.addProperty("is_upvote", upvote ? "1" : "0");
        data.addProperty("brows_num", post.get("brows_num").getAsString());
        data.addProperty("create_time", post.get("create_time").getAsString());
        data.addProperty("update_time", Accounts.now());
        return Accounts.ok(upvote ? "点赞成功" : "已取消点赞", data);
    }

    private JsonObject comment(Request r) {
        JsonObject user = accounts.byToken(r);
        JsonObject post = post(r.param("dyna_id"));
        if (user == null) {
            return Accounts.tokenInvalid();
        } else if (post == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        } else if (r.param("eval_desc").trim().isEmpty()) {
            return Accounts.fail(FAILED, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.add("user_id", user.get("user_id"));
        comment.addProperty("eval_desc", r.param("eval_desc"));
        comment.addProperty("create_time", Accounts.now());
        post.getAsJsonArray("comments").add(comment);
        interact(post, user, "2", "评论了你的帖子：" + r.param("eval_desc"));
        return Accounts.ok("评论成功", comment);
    }

    private JsonObject report(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        } else if (post(r.param("dyna_id")) == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        } else if (r.param("report_desc").trim().isEmpty()) {
            return Accounts.fail(FAILED, "请输入举报内容");
        }
        JsonObject report = new JsonObject();
        report.addProperty("dyna_id", r.param("dyna_id"));
        report.add("user_id", user.get("user_id"));
        report.addProperty("report_desc", r.param("report_desc"));
        report.addProperty("create_time", Accounts.now());
        reports.add(report);
        return Accounts.ok("举报成功，我们会尽快处理", null);
    }

    /** The user's own posts, newest first, and how many there are. */
    private JsonObject myDynamic(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                mine.add(0, post);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : page(mine, r)) {
            list.add(view(post, user, r));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_dynamic", String.valueOf(mine.size()));
        return Accounts.ok("", data);
    }

    private JsonObject delDynamic(Request r) {
        JsonObject user = accounts.byToken(r);
        JsonObject post = post(r.param("dyna_id"));
        if (user == null) {
            return Accounts.tokenInvalid();
        } else if (post == null) {
            return Accounts.fail(FAILED, "帖子不存在或已删除");
        } else if (!post.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
            return Accounts.fail(FAILED, "只能删除自己的帖子");
        }
        posts.remove(post);
        return Accounts.ok("删除成功", null);
    }

    /** An interaction message for the post's author, when that is a signed-up user other than the one acting. */
    private void interact(JsonObject post, JsonObject actor, String type, String desc) {
        JsonObject owner = accounts.find("user_id", post.get("user_id").getAsString());
        if (owner == null || owner == actor) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("dyna_id", post.get("dyna_id").getAsString());
        message.addProperty("dyna_desc", post.get("dyna_desc").getAsString());
        message.addProperty("msg_type", type);
        message.addProperty("msg_desc", desc);
        message.addProperty("nickname", name(actor));
        message.addProperty("head_img", actor.get("head_img").getAsString());
        messages.add(owner, "interact", message);
    }

    /** The post as the app reads it (FindListBean.Data): author, full picture URLs, counts, the user's upvote. */
    private JsonObject view(JsonObject post, JsonObject user, Request r) {
        JsonObject view = new JsonObject();
        JsonObject author = author(post.get("user_id").getAsString());
        boolean anonymous = post.get("is_anonymous").getAsString().equals("1");
        String me = user == null ? "" : user.get("user_id").getAsString();
        JsonArray images = new JsonArray();
        for (JsonElement path : post.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("file_path", url(path.getAsString(), r));
            images.add(image);
        }
        boolean upvoted = false;
        for (JsonElement id : post.getAsJsonArray("upvotes")) {
            upvoted |= id.getAsString().equals(me);
        }
        JsonObject cate = category(post.get("dyna_cate_id").getAsString());
        view.addProperty("dyna_id", post.get("dyna_id").getAsString());
        view.add("user_id", post.get("user_id"));
        view.addProperty("nickname", anonymous ? "匿名用户" : author.get("nickname").getAsString());
        view.addProperty("head_img", anonymous ? "" : url(author.get("head_img").getAsString(), r));
        view.addProperty("dyna_cate_name", cate == null ? "" : cate.get("dyna_cate_name").getAsString());
        view.addProperty("dyna_desc", post.get("dyna_desc").getAsString());
        view.addProperty("dyna_area", post.get("dyna_area").getAsString());
        view.add("images", images);
        view.add("tags", post.get("tags"));
        view.addProperty("dyna_tags", String.join(",", strings(post.getAsJsonArray("tags"))));
        view.addProperty("is_anonymous", post.get("is_anonymous").getAsString());
        view.addProperty("brows_num", post.get("brows_num").getAsString());
        view.addProperty("dyna_upvote_total", String.valueOf(post.getAsJsonArray("upvotes").size()));
        view.addProperty("dyna_comment_total", String.valueOf(post.getAsJsonArray("comments").size()));
        view.addProperty("is_upvote", upvoted ? "1" : "0");
        times(view, post.get("create_time").getAsString());
        return view;
    }

    /** The account or seed author: nickname (a masked mobile when none is set) and head_img. */
    private JsonObject author(String userId) {
        JsonObject user = accounts.find("user_id", userId);
        if (user == null) {
            return authors.get(userId);
        }
        JsonObject author = new JsonObject();
        author.addProperty("nickname", name(user));
        author.add("head_img", user.get("head_img"));
        return author;
    }

    private static String name(JsonObject user) {
        String nickname = user.get("nickname").getAsString();
        String mobile = user.get("mobile").getAsString();
        return !nickname.isEmpty() ? nickname : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户" + user.get("user_id").getAsString();
    }

    /** create_time, create_timestamp (seconds) and calculate_time (刚刚, N分钟前, N小时前, N天前 or the date). */
    private static void times(JsonObject row, String createTime) {
        long at;
        try {
            at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        long minutes = (System.currentTimeMillis() - at) / 60000;
        row.addProperty("create_time", createTime);
        row.addProperty("create_timestamp", at / 1000);
        row.addProperty("calculate_time", minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
                : minutes < 1440 ? minutes / 60 + "小时前" : minutes < 43200 ? minutes / 1440 + "天前" : createTime.substring(0, 10));
    }

    /** The page page_index (from 1) of page_size rows. */
    private static <T> List<T> page(List<T> rows, Request r) {
        int size = r.param("page_size").isEmpty() ? 20 : Integer.parseInt(r.param("page_size"));
        int index = r.param("page_index").isEmpty() ? 1 : Integer.parseInt(r.param("page_index"));
        int from = Math.min(rows.size(), Math.max(0, (index - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private JsonObject post(String id) {
        for (JsonObject post : posts) {
            if (post.get("dyna_id").getAsString().equals(id)) {
                return post;
            }
        }
        return null;
    }

    private JsonObject category(String id) {
        for (JsonElement cate : categories) {
            if (cate.getAsJsonObject().get("dyna_cate_id").getAsString().equals(id)) {
                return cate.getAsJsonObject();
            }
        }
        return null;
    }

    private static String url(String path, Request r) {
        return path.isEmpty() || path.startsWith("http") ? path : r.baseUrl + path;
    }

    private static JsonArray split(String list) {
        JsonArray array = new JsonArray();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) {
                array.add(item.trim());
            }
        }
        return array;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
