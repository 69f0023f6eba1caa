/*
 * Tests the community screens end to end under Robolectric with native graphics, against the
 * shared TestServer. Each test signs in a new user; posts, comments and upvotes by that user or by
 * extra users are made straight on the server through api(). The screens are then driven by
 * clicks, nested scrolls and refreshes, and checked through their adapters' data, the toasts, the
 * dialogs and later server calls. Camera answers the screens' picture requests; the row, view and
 * toast helpers read what the screens show.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.bean.find.FindListBean;
import com.mellelor.bean.find.ListCateBean;
import com.mellelor.bean.find.ListCommentBean;
import com.mellelor.bean.home.HomeIndex;
import com.mellelor.ui.find.FindAddActivity;
import com.mellelor.ui.find.FindDetailsActivity;
import com.mellelor.ui.find.FindFragment;
import com.mellelor.ui.find.FindListFragment;
import com.mellelor.ui.find.adapter.FindAddImageAdapter;
import com.mellelor.ui.find.adapter.FindDetailsAdapter;
import com.mellelor.ui.find.adapter.FindListAdapter;
import com.mellelor.ui.my.MyMoodActivity;
import com.mellelor.ui.my.message.MessageActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.library.utli.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** The community: the find page, the posts list, publishing, a post's details and comments, my posts. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FindTest {
    /**
     * Shared by signedIn and otherUser, so every number in a run differs: with users at 7,
     * signedIn uses 13711110007 and the next otherUser call 13722220008.
     */
    private static int users;
    private final Host host = new Host();
    /**
     * The signed-in user's token, set before each test and passed to api() for calls made as that
     * user.
     */
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedIn() {
        // %04d pads the counter to four digits, so the numbers stay eleven digits long up to 9999.
        token = TestServer.signIn("1371111" + String.format("%04d", users++));
    }

    @Test
    public void theFindPageShowsItsTabsTheUnreadDotAndPublishesATakenPhoto() throws IOException {
        // Another user's upvote on this user's post is what the page's unread dot is expected to
        // show.
        String mine = publish(token, "1", "楼下的桂花开了，好香");
        api("dynamic/upvote?dyna_id=" + mine + "&is_upvote=1", otherUser());
        MainActivity main = openFind();
        View page = fragment(main, FindFragment.class).requireView();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals("最新", tabs.getTabAt(0).getText());
        assertEquals("推荐", tabs.getTabAt(1).getText());
        TestServer.await(() -> page.findViewById(R.id.tabRed).getVisibility() == View.VISIBLE);
        tabs.getTabAt(1).select();
        host.run(Duration.ofMillis(100));
        ViewPager pager = page.findViewById(R.id.viewPager);
        // Takes the second page's fragment from the pager's adapter and then its list; its rows
        // must come sorted by upvote total, highest first.
        RecyclerView recommended = ((Fragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(recommended).size() > 1);
        for (int i = 1; i < rows(recommended).size(); i++) {
            assertTrue(Integer.parseInt(rows(recommended).get(i - 1).getDyna_upvote_total()) >= Integer.parseInt(rows(recommended).get(i).getDyna_upvote_total()));
        }
        tabs.getTabAt(0).select();
        Host.screenshot(main.getWindow().getDecorView(), new File("target/find/find-page.png"));

        // The message icon opens the message screen; the camera icon asks for a picture, and the
        // answered photo opens the publish screen holding one non-empty file.
        page.findViewById(R.id.xiao_xi_iv).performClick();
        assertTrue(host.run(Duration.ofMillis(100)) instanceof MessageActivity);
        page.findViewById(R.id.camera_iv).performClick();
        Camera.answer(main);
        FindAddActivity add = (FindAddActivity) host.run(Duration.ofMillis(100));
        List<File> photos = ((FindAddImageAdapter) ((RecyclerView) add.findViewById(R.id.image_list_rv)).getAdapter()).getData();
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).length() > 0);
    }

    @Test
    public void theListFiltersByCategoryUpvotesReportsAndOpensAPost() throws IOException {
        // Category 3 is expected to be 闲置转让, the fourth tab; the post comes from another user.
        String id = publish(otherUser(), "3", "出一台儿童自行车，九成新，50元");
        FindListFragment list = list(openFind());
        RecyclerView classify = list.requireView().findViewById(R.id.classify_rv);
        RecyclerView posts = list.requireView().findViewById(R.id.recyclerView);
        // Five categories are expected, 全部 first.
        TestServer.await(() -> classify.getAdapter().getItemCount() == 5 && rows(posts).size() > 0);
        assertEquals("全部", ((ListCateBean.Data) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) classify.getAdapter()).getItem(0)).getDyna_cate_name());

        // The tab strip's first child holds one view per category, in the adapter's order.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) list.requireView().findViewById(R.id.tl_top_layout)).getChildAt(0);
        assertEquals("[全部, 邻里互助, 宝妈交流, 闲置转让, 社区活动]", Host.texts(tabs).toString());
        tabs.getChildAt(3).performClick();
        // With the 闲置转让 tab every row must be of that category and the new post among them; back
        // on 全部, other categories return and the new post leads as the newest.
        TestServer.await(() -> rows(posts).stream().allMatch(p -> p.getDyna_cate_name().equals("闲置转让")));
        assertTrue(rows(posts).stream().anyMatch(p -> p.getDyna_id().equals(id)));
        tabs.getChildAt(0).performClick();
        TestServer.await(() -> rows(posts).stream().anyMatch(p -> p.getDyna_cate_name().equals("邻里互助")));
        assertEquals(id, rows(posts).get(0).getDyna_id());
        Host.screenshot(list.requireActivity().getWindow().getDecorView(), new File("target/find/list.png"));

        // The view with id dyna_comment_total is tapped as the upvote here: its count goes to 1
        // and the row's is_upvote to 1, and a second tap takes the count back to 0.
        row(posts, 0).findViewById(R.id.dyna_comment_total).performClick();
        TestServer.await(() -> "1".equals(text(row(posts, 0), R.id.dyna_comment_total)));
        assertEquals("1", rows(posts).get(0).is_upvote());
        row(posts, 0).findViewById(R.id.dyna_comment_total).performClick();
        TestServer.await(() -> "0".equals(text(row(posts, 0), R.id.dyna_comment_total)));

        // The more icon opens a menu whose first entry is 举报; choosing it closes the menu and
        // opens the report dialog, which refuses empty text with a toast before anything is sent.
        row(posts, 0).findViewById(R.id.more_iv).performClick();
        Dialog menu = Host.dialog();
        RecyclerView items = menu.findViewById(R.id.recyclerView);
        host.run(Duration.ofMillis(50));
        assertEquals("举报", text(items.findViewHolderForAdapterPosition(0).itemView, R.id.name_tv));
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog report = Host.dialog();
        assertFalse(menu.isShowing());
        report.findViewById(R.id.complete_tv).performClick();
        assertEquals("请输入举报内容", toast());
        ((EditText) report.findViewById(R.id.editText)).setText("这是广告");
        report.findViewById(R.id.complete_tv).performClick();
        TestServer.await(() -> "举报成功，我们会尽快处理".equals(toast()));

        // Tapping the row opens the details with the post's id in the KEY extra.
        row(posts, 0).performClick();
        Activity details = host.run(Duration.ofMillis(100));
        assertTrue(details instanceof FindDetailsActivity);
        assertEquals(id, details.getIntent().getStringExtra("KEY"));
    }

    @Test
    public void refreshReplacesTheListAndLoadingMoreAppendsTheNextPage() {
        // 21 posts push the list past one page; total counts the posts of every category on the
        // server, those of earlier tests included.
        String other = otherUser();
        for (int i = 0; i < 21; i++) {
            publish(other, "4", "社区活动报名第" + i + "位");
        }
        int total = api("dynamic/listDynamic?type=1&page_size=1000&page_index=1&dyna_cate_id=0", token).getAsJsonArray("data").size();
        FindListFragment list = list(openFind());
        RecyclerView posts = list.requireView().findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = list.requireView().findViewById(R.id.refreshLayout);
        // A page holds 20 rows; the nested scroll with 100 unconsumed pixels loads the next page,
        // so the list reaches 40 or all there is, and a refresh brings it back to the first page.
        TestServer.await(() -> rows(posts).size() == 20);
        refresh.onNestedScroll(posts, 0, 0, 0, 100);
        TestServer.await(() -> rows(posts).size() == Math.min(40, total));
        refresh.autoRefresh();
        TestServer.await(() -> rows(posts).size() == 20);
    }

    @Test
    public void theListsKeepTheirTypeWhenTheSystemRecreatesTheScreen() {
        // Two posts by other users, one upvoted by the signed-in user, so the lists have rows to
        // show.
        String liked = publish(otherUser(), "1", "谁家的猫跑到车库里了");
        api("dynamic/upvote?dyna_id=" + liked + "&is_upvote=1", token);
        publish(otherUser(), "1", "周末有一起爬山的吗");
        // Built with ActivityController rather than through Host, so the test can call recreate on
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.action_find).performClick();
        // The replies of the first screen land, then the system recreates it (a rotation).
        new Settle().onSetupApplicationState();
        controller.recreate();
        // recreate builds a new activity, so the find tab is tapped again on that one.
        controller.get().findViewById(R.id.action_find).performClick();
        ViewPager pager = fragment(controller.get(), FindFragment.class).requireView().findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        // instantiateItem returns the fragment the pager holds for page 1, the one restored after
        // the recreation.
        RecyclerView recommended = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(recommended).size() > 0);
        // Its first row must match the server's first type 2 post, so the restored page still
        // lists the second tab's posts.
        assertEquals(api("dynamic/listDynamic?type=2&page_size=20&page_index=1&dyna_cate_id=0", token).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("dyna_id").getAsString(), rows(recommended).get(0).getDyna_id());
    }

    @Test
    public void publishingUploadsThePicturesThenPostsAndTheListShowsIt() throws IOException {
        FindListFragment list = list(openFind());
        list.requireView().findViewById(R.id.add_fin_iv).performClick();
        FindAddActivity add = (FindAddActivity) host.run(Duration.ofMillis(100));
        RecyclerView classify = add.findViewById(R.id.classify_rv);
        // The publish screen offers four categories; position 1 is expected to be 宝妈交流, as the
        // server's record of the post confirms.
        TestServer.await(() -> classify.getAdapter().getItemCount() == 4);
        host.run(Duration.ofMillis(50));
        classify.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) add.findViewById(R.id.dyna_desc_et)).setText("周末带娃去哪里玩？求推荐");
        label(add, "亲子");

        RecyclerView images = add.findViewById(R.id.image_list_rv);
        // Slot 0 is the add entry and choose(0) takes a camera photo; the added photo moves the
        // add entry to slot 1, where choose(1) picks from the gallery.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_add_pic).performClick();
        choose(0);
        Camera.answer(add);
        host.run(Duration.ofMillis(50));
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_add_pic).performClick();
        choose(1);
        Camera.answer(add);
        host.run(Duration.ofMillis(50));
        assertEquals(2, ((FindAddImageAdapter) images.getAdapter()).getData().size());
        Host.screenshot(add.getWindow().getDecorView(), new File("target/find/publish.png"));

        // right_tv publishes; once the screen finishes, the user's newest post must carry the
        // text, the category, the one label as a JSON array and two pictures.
        add.findViewById(R.id.right_tv).performClick();
        TestServer.await(add::isFinishing);
        JsonObject post = api("dynamic/myDynamic?page_size=20&page_index=1", token).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("周末带娃去哪里玩？求推荐", post.get("dyna_desc").getAsString());
        assertEquals("宝妈交流", post.get("dyna_cate_name").getAsString());
        assertEquals("[\"亲子\"]", post.get("tags").toString());
        JsonArray pictures = post.getAsJsonArray("images");
        assertEquals(2, pictures.size());
        // Each picture must be stored under /upload/user/ and be served with a non-empty body.
        for (JsonElement picture : pictures) {
            String url = picture.getAsJsonObject().get("file_path").getAsString();
            assertTrue(url.contains("/upload/user/"));
            try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                assertTrue(served.isSuccessful() && served.body().bytes().length > 0);
            }
        }
        RecyclerView posts = list.requireView().findViewById(R.id.recyclerView);
        ((SmartRefreshLayout) list.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        TestServer.await(() -> rows(posts).size() > 0 && rows(posts).get(0).getDyna_id().equals(post.get("dyna_id").getAsString()));
    }

    @Test
    public void publishingNeedsACategoryContentAndNewLabels() {
        // Only created, not started: publishing with text but no category chosen is refused with a
        // toast.
        org.robolectric.android.controller.ActivityController<FindAddActivity> screen = org.robolectric.Robolectric.buildActivity(FindAddActivity.class, new Intent()).create();
        FindAddActivity add = screen.get();
        ((EditText) add.findViewById(R.id.dyna_desc_et)).setText("没有分类的帖子");
        add.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        screen.start().resume().visible();
        // Starting the screen fills its four categories; publishing empty text is then refused
        // with its own toast.
        TestServer.await(() -> ((RecyclerView) add.findViewById(R.id.classify_rv)).getAdapter().getItemCount() == 4);
        ((EditText) add.findViewById(R.id.dyna_desc_et)).setText("");
        add.findViewById(R.id.right_tv).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Adding the same label twice gives a toast and leaves the dialog open; the list holds
        // that one label and the trailing add entry, and the screen stays open.
        label(add, "晒娃");
        Dialog again = label(add, "晒娃");
        assertEquals("该标签已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.label_rv)).getAdapter().getItemCount());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theDetailsShowThePostItsCommentsAndTakeACommentAndAnUpvote() throws IOException {
        String author = otherUser();
        // A category 2 post by another user, so the signed-in user comments on and upvotes someone
        // else's post.
        String id = publish(author, "2", "小区里有推荐的早教班吗");
        FindDetailsActivity details = host.start(FindDetailsActivity.class, new Intent().putExtra("KEY", id));
        TestServer.await(() -> Host.texts(details.findViewById(R.id.add_view)).contains("小区里有推荐的早教班吗"));
        // Removes any HomeIndex sticky event left from before, so the one read after the comment
        // comes from sending it.
        EventBus.getDefault().removeStickyEvent(HomeIndex.class);

        ((EditText) details.findViewById(R.id.conmt_et)).setText("楼下的那家不错");
        details.findViewById(R.id.send_tv).performClick();
        RecyclerView comments = commentList(details);
        TestServer.await(() -> comments(comments).size() == 1);
        assertEquals("楼下的那家不错", comments(comments).get(0).getEval_desc());
        assertEquals("", ((TextView) details.findViewById(R.id.conmt_et)).getText().toString());
        // Sending empties the box and leaves a sticky HomeIndex event with code 10001.
        assertEquals(10001, EventBus.getDefault().getStickyEvent(HomeIndex.class).getCode());

        // The more_iv view on this screen is the upvote: its image switches between
        // icon_red_live_image and fx_dianzan, and the server's total between 1 and 0.
        android.widget.ImageView upvote = details.findViewById(R.id.more_iv);
        upvote.performClick();
        TestServer.await(() -> shows(upvote, R.mipmap.icon_red_live_image));
        assertEquals("1", detail(id).get("dyna_upvote_total").getAsString());
        upvote.performClick();
        TestServer.await(() -> shows(upvote, R.mipmap.fx_dianzan));
        assertEquals("0", detail(id).get("dyna_upvote_total").getAsString());
        // The author's first news total is expected to be 2 after the comment and the upvote.
        assertEquals(2, api("news/getTotal?", author).getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsInt());
        Host.screenshot(details.getWindow().getDecorView(), new File("target/find/details.png"));
    }

    @Test
    public void commentsComePageByPageAnEmptyPageEndsThemAndAnEmptyCommentIsNotSent() {
        String other = otherUser();
        // 21 comments with texts 0 to 20 from another user; the list shows the newest first, so
        // the first page starts with 20.
        String id = publish(token, "1", "电梯什么时候修好");
        for (int i = 0; i < 21; i++) {
            api("dynamic/comment?dyna_id=" + id + "&eval_desc=" + i, other);
        }
        FindDetailsActivity details = host.start(FindDetailsActivity.class, new Intent().putExtra("KEY", id));
        RecyclerView comments = commentList(details);
        SmartRefreshLayout refresh = details.findViewById(R.id.refreshLayout);
        TestServer.await(() -> comments(comments).size() == 20);
        assertEquals("20", comments(comments).get(0).getEval_desc());
        // The first load-more brings the 21st comment; the second gets an empty page, which ends
        // the list with the no-more footer.
        refresh.onNestedScroll(comments, 0, 0, 0, 100);
        TestServer.await(() -> comments(comments).size() == 21);
        refresh.onNestedScroll(comments, 0, 0, 0, 100);
        TestServer.await(() -> Host.texts(refresh).contains("没有更多数据了"));
        assertEquals(21, comments(comments).size());

        // An empty comment gives a toast and is not sent: the server still has 21.
        details.findViewById(R.id.send_tv).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertEquals(21, api("dynamic/listComment?dyna_id=" + id + "&page_size=100&page_index=1", token).getAsJsonArray("data").size());

        // A comment sent reloads the first page, and the later ones come again.
        ((EditText) details.findViewById(R.id.conmt_et)).setText("物业说下周一");
        details.findViewById(R.id.send_tv).performClick();
        // The new comment leads the reloaded first page; one load-more then shows all 22.
        TestServer.await(() -> comments(comments).size() == 20 && comments(comments).get(0).getEval_desc().equals("物业说下周一"));
        refresh.onNestedScroll(comments, 0, 0, 0, 100);
        TestServer.await(() -> comments(comments).size() == 22);
        // Clears the sticky event the comment left, so it cannot reach a later test.
        EventBus.getDefault().removeStickyEvent(HomeIndex.class);
    }

    @Test
    public void myPostsFromTheMyPageShowTheCountAndDeleteAfterAsking() throws IOException {
        publish(token, "1", "第一次发帖，请多关照");
        String id = publish(token, "2", "求购二手婴儿床");
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        // action_order shows the my page; its list is scrolled to the end so the 我的帖子 row is laid
        // out.
        main.findViewById(R.id.action_order).performClick();
        host.run(Duration.ofMillis(100));
        View my = fragment(main, com.mellelor.ui.my.MyFragment.class).requireView();
        RecyclerView page = my.findViewById(R.id.recyclerView);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        host.run(Duration.ofMillis(500));
        // For the label reading 我的帖子, climbs to the view whose parent is the RecyclerView, that is
        // the row, and taps it; other labels skip the loop and are not tapped.
        for (TextView label : views(my, TextView.class)) {
            View item = label;
            while (label.getText().toString().equals("我的帖子") && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            if (item != label) {
                item.performClick();
            }
        }
        MyMoodActivity mood = (MyMoodActivity) host.run(Duration.ofMillis(100));
        RecyclerView posts = mood.findViewById(R.id.recyclerView);
        TestServer.await(() -> posts.getAdapter().getItemCount() == 2);
        // Two posts were published, so both the list and the count line show 2.
        assertEquals("我发布过2条帖子记录", text(mood.getWindow().getDecorView(), R.id.total_dynamic));
        host.run(Duration.ofMillis(100));
        Host.screenshot(mood.getWindow().getDecorView(), new File("target/find/my-posts.png"));

        // The own post's menu offers 删除 first; choosing it asks for confirmation, and button3
        // confirms.
        row(posts, 0).findViewById(R.id.more_iv).performClick();
        RecyclerView items = Host.dialog().findViewById(R.id.recyclerView);
        host.run(Duration.ofMillis(50));
        assertEquals("删除", text(items.findViewHolderForAdapterPosition(0).itemView, R.id.name_tv));
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog ask = Host.dialog();
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("您确定要删除这条帖子吗？"));
        ask.findViewById(R.id.button3).performClick();
        // After the toast the list drops to one row, the count line follows, and the server
        // reports the post deleted.
        TestServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && posts.getAdapter().getItemCount() == 1);
        assertEquals("我发布过1条帖子记录", text(mood.getWindow().getDecorView(), R.id.total_dynamic));
        assertEquals("帖子不存在或已删除", api("dynamic/dynamicDetail?dyna_id=" + id, token).get("msg").getAsString());
    }

    /**
     * Opens the main screen with its permissions granted and the find tab shown; the 100 ms run
     * lets the tab's fragments attach.
     */
    private MainActivity openFind() {
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_find).performClick();
        host.run(Duration.ofMillis(100));
        return main;
    }

    /** The find page's first tab (最新). */
    private static FindListFragment list(MainActivity main) {
        // Returns getItem(0) of the pager's adapter, the fragment the tests use as the first tab.
        ViewPager pager = fragment(main, FindFragment.class).requireView().findViewById(R.id.viewPager);
        return (FindListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
    }

    /**
     * Returns the first attached fragment of the type, failing the test when there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Adds a label through the label dialog; returns the dialog. */
    private Dialog label(FindAddActivity add, String label) {
        // The list's last row is the add entry; its label_tv opens the dialog, which is filled and
        // confirmed. A refused label leaves the dialog showing.
        RecyclerView labels = add.findViewById(R.id.label_rv);
        host.run(Duration.ofMillis(50));
        labels.findViewHolderForAdapterPosition(labels.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.label_tv).performClick();
        Dialog dialog = Host.dialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(label);
        dialog.findViewById(R.id.complete_tv).performClick();
        host.run(Duration.ofMillis(50));
        return dialog;
    }

    /** Chooses the bottom list's entry (拍照, 从手机相册选择). */
    private void choose(int position) {
        RecyclerView items = Host.dialog().findViewById(R.id.recyclerView);
        // The 50 ms run lets the bottom list lay out its rows before one is looked up.
        host.run(Duration.ofMillis(50));
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The comments' list (the post's header above it has a picture list of the same id). */
    private static RecyclerView commentList(Activity details) {
        // Searches the visible views of the whole window and takes the first RecyclerView whose
        // adapter is a FindDetailsAdapter.
        for (RecyclerView list : views(details.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getAdapter() instanceof FindDetailsAdapter) {
                return list;
            }
        }
        throw new AssertionError("no comments list");
    }

    /**
     * Reads the adapter's data, the beans behind the rows, not the views.
     */
    private static List<FindListBean.Data> rows(RecyclerView posts) {
        return ((FindListAdapter) posts.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<ListCommentBean.Data> comments(RecyclerView comments) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<ListCommentBean.Data, ?>) comments.getAdapter()).getData();
    }

    private View row(RecyclerView list, int position) {
        // Runs 50 ms first: findViewHolderForAdapterPosition gives null until the list has laid
        // out the row.
        host.run(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(android.widget.ImageView view, int drawable) {
        // Two drawables loaded from the same resource share a ConstantState, so equal states mean
        // the view shows that resource.
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add((T) root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The text of the latest toast, the tips toast's included. */
    private static String toast() {
        // Null when no toast has been shown; a toast with its own view yields that view's texts
        // joined with no separator.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : String.join("", Host.texts(view));
    }

    private JsonObject detail(String id) {
        return api("dynamic/dynamicDetail?dyna_id=" + id, token).getAsJsonObject("data");
    }

    /** A new user's token. */
    private static String otherUser() {
        // Signs up a new number under the second prefix, on the same counter, and returns
        // data.token from the reply.
        String user = TestServer.signUp("1372222" + String.format("%04d", users++));
        return new JsonParser().parse(user).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** Publishes a post as the token's user; returns its id. */
    private static String publish(String token, String category, String text) {
        try {
            // Only the text is URL-encoded; the post has no pictures, no tags and is not
            // anonymous, and data.dyna_id of the reply is returned.
            return api("dynamic/addDynamic?dyna_cate_id=" + category + "&dyna_desc=" + URLEncoder.encode(text, "UTF-8")
                    + "&dyna_images=&dyna_area=成都市&dyna_tags=&is_anonymous=0", token).getAsJsonObject("data").get("dyna_id").getAsString();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call to the app's own server as the token's user. */
    private static JsonObject api(String call, String token) {
        // The call must already hold its query's '?', since the token follows with '&':
        // news/getTotal? becomes news/getTotal?&token=…. Each call is a POST with an empty body on
        // a new OkHttpClient, and an IOException fails the test as an IllegalStateException.
        String url = "http://localhost:" + TestServer.get().port() + "/api/" + call + "&token=" + token;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
