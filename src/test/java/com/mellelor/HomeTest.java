/*
 * Robolectric tests that open the app's main screen against the local test server and check the
 * home page, the tool and member screens, news, notices and the message lists. JUnit makes a new
 * instance for each test, so each test signs in with its own mobile number. Most tests first call
 * home(), which sets the shared `main` field and waits until the four home rows are filled. They
 * then click views and check the intent each click starts, the texts shown, or the toasts, and
 * save screenshots. Host starts the activities the app asks for and lets time pass on the main
 * looper.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mellelor.ui.home.HomeFragment;
import com.mellelor.ui.my.message.MessageActivity;
import com.mellelor.ui.home.NewsListActivity;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The home page, the service page, news, notices and the user's messages. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * Shared by all instances, so each new instance takes the next number: the first gets mobile
     * "13800000400" and the second "13800000401".
     */
    private static int users;
    /**
     * Holds the current screen, which start and run update, so each test has its own Host.
     */
    private final Host host = new Host();
    private final String mobile = "1380000040" + users++;

    @BeforeClass
    public static void server() {
        // Runs once before any test, so the server exists before the first sign-in below.
        TestServer.get();
    }

    @Before
    public void signedIn() {
        // Runs before each test and after the field initializers, so `mobile` already holds this
        // instance's number.
        TestServer.signIn(mobile);
    }

    /**
     * Set only by home(); it stays null until then, so every test that touches `main` calls home()
     * first.
     */
    private MainActivity main;

    /** The main screen as the app opens it, its home page filled. */
    private RecyclerView home() {
        main = host.start(MainActivity.class, new Intent());
        // If the main screen asked for no permission, answerPermissions returns without doing
        // anything.
        Host.answerPermissions(main, true);
        // requireView throws if the home fragment's view has not been created yet.
        RecyclerView rows = page(main, HomeFragment.class).requireView().findViewById(R.id.recyclerView);
        // Four rows and the door icon mean the server's reply has filled the page. Later code
        // relies on that layout: row 0 holds the icons, row 1 the notice headlines, row 2 the
        // second banner and row 3 the news with its "more" link.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 4 && Host.texts(rows).contains("手机开门"));
        // Lets pending layout and posted work run, so view holders can be looked up by adapter
        // position.
        host.run(Duration.ofMillis(100));
        return rows;
    }

    @Test
    public void theHomePageShowsItsIconsBannersAndNewsAndOpensWebPagesWithTheToken() throws Exception {
        RecyclerView rows = home();
        List<String> texts = Host.texts(rows);
        assertTrue(texts.toString(), texts.contains("悦和小区垃圾分类积分兑换活动本周六举行"));
        assertTrue(texts.contains("物业报修"));
        Host.screenshot(main.getWindow().getDecorView(), new File("target/home/home.png"));

        icon(rows, "生活缴费").performClick();
        // getNextStartedActivity takes the recorded intent off the queue without starting it, so
        // each click is checked against its own intent.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("生活缴费", web.getStringExtra("KEY_FOUR"));
        // The service page is opened with the signed-in user's token appended to its URL.
        assertEquals(com.mellelor.utils.Config.SERVER + "html/service.html?token=" + UserUtils.Companion.getInstance().getToken(),
                web.getStringExtra("KEY_DATA"));

        banner(page(main, HomeFragment.class).requireView().findViewById(R.id.banner), 0).performClick();
        web = shadowOf(main).getNextStartedActivity();
        // The top banner's first page opens the same page, but without a token.
        assertEquals(com.mellelor.utils.Config.SERVER + "html/service.html", web.getStringExtra("KEY_DATA"));

        icon(rows, "物业报修").performClick();
        // This icon starts no screen; it only shows a toast.
        assertEquals("正在维护中..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpValuesOpenTheToolsTheMemberCentreAndSwitchThePages() {
        RecyclerView rows = home();
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.viewpager);
        // Pairs of an icon title and the class name, relative to com.mellelor, that it must start.
        String[][] screens = {{"测身高", "ui.service.TestHeightActivity"}, {"安全期", "ui.home.SafetyPeriodActivity"},
                {"预产期", "ui.home.ExpectedChildbirthActivity"}, {"忘拿记录", "ui.home.ForgetRecordActivity"},
                {"会员中心", "ui.my.MembershipCenterActivity"}};
        for (String[] screen : screens) {
            icon(rows, screen[0]).performClick();
            assertEquals("com.mellelor." + screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        icon(rows, "手机开门").performClick();
        // The door icon switches the main pager to page 1 instead of starting an activity.
        assertEquals(1, pages.getCurrentItem());
        // Going back to the home tab brings the icon rows back into view before the next click.
        main.findViewById(R.id.action_home).performClick();
        icon(rows, "邻里圈").performClick();
        // The page index is read only after this delay has passed.
        host.run(Duration.ofMillis(100));
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.action_home).performClick();

        banner(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.banner1), 0).performClick();
        host.run(Duration.ofMillis(100));
        // The second banner starts its web page for a result, so it is read from the for-result
        // queue.
        assertEquals(com.mellelor.ui.WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        banner(page(main, HomeFragment.class).requireView().findViewById(R.id.banner), 2).performClick();
        host.run(Duration.ofMillis(100));
        // The top banner's third page switches to page 1, as the door icon does.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void moreOpensTheNewsByCategoryAndARowItsDetailWithItsPictures() throws Exception {
        RecyclerView rows = home();
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lay_more_news).performClick();
        // run starts the activity that the click asked for and returns it as the current screen.
        Activity list = host.run(Duration.ofMillis(100));
        assertEquals(NewsListActivity.class, list.getClass());
        RecyclerView news = list.findViewById(R.id.recyclerView);
        TestServer.await(() -> Host.texts(news).contains("冬季供暖设备检修通知"));
        com.flyco.tablayout.CommonTabLayout tabs = list.findViewById(R.id.tl_top_layout);
        // The news list has three category tabs, and tab 1 is the policy news.
        assertEquals(3, tabs.getTabCount());
        assertEquals("政策资讯", tabs.getTitleView(1).getText().toString());
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestServer.await(() -> Host.texts(news).contains("新生儿落户可网上办理"));
        // The second category holds two items.
        assertEquals(2, news.getAdapter().getItemCount());
        host.run(Duration.ofMillis(100));
        Host.screenshot(list.getWindow().getDecorView(), new File("target/home/news.png"));

        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = host.run(Duration.ofMillis(100));
        // The first row of the second category carries news id 3 to the detail screen.
        assertEquals(3, detail.getIntent().getIntExtra("news_id", 0));
        android.widget.TextView body = detail.findViewById(R.id.textContent);
        TestServer.await(() -> body.getText().toString().contains("集中缴费期"));
        assertEquals("南充市2027年城乡居民医保开始缴费", ((android.widget.TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("34", ((android.widget.TextView) detail.findViewById(R.id.tv_read_count)).getText().toString());
        // The picture in the HTML body becomes an ImageSpan in the text.
        android.text.style.ImageSpan[] pictures = ((android.text.Spanned) body.getText()).getSpans(0, body.length(), android.text.style.ImageSpan.class);
        assertEquals(1, pictures.length);
        // The picture is scaled to the full screen width.
        assertEquals(com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), pictures[0].getDrawable().getBounds().width());
        Host.screenshot(detail.getWindow().getDecorView(), new File("target/home/news-detail.png"));
    }

    @Test
    public void theNoticeRowOpensTheNoticesAndANoticeItsDetail() throws Exception {
        RecyclerView rows = home();
        // The headline view in row 1 shows the notice titles.
        View headlines = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_headline_vf);
        assertTrue(Host.texts(headlines).contains("关于12月16日停水的通知"));
        headlines.performClick();
        Activity list = host.run(Duration.ofMillis(100));
        RecyclerView notices = list.findViewById(R.id.recyclerView);
        TestServer.await(() -> notices.getAdapter().getItemCount() == 3);
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(notices).toString().contains("12月16日8:00至18:00小区停水，请提前储水。"));
        Host.screenshot(list.getWindow().getDecorView(), new File("target/home/notices.png"));

        // The second notice's detail link sends note_id "2" as a string extra.
        notices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_detail).performClick();
        Activity detail = host.run(Duration.ofMillis(100));
        assertEquals("2", detail.getIntent().getStringExtra("note_id"));
        android.widget.TextView body = detail.findViewById(R.id.textContent);
        TestServer.await(() -> body.getText().toString().contains("年度检验"));
        assertEquals("电梯年检安排", ((android.widget.TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("42", ((android.widget.TextView) detail.findViewById(R.id.tv_read_count)).getText().toString());

        // A notice id the server does not have ends in the custom tip toast and not in a detail.
        host.start(com.mellelor.ui.home.NoticeDetailActivity.class, new Intent().putExtra("note_id", "99"));
        TestServer.await(() -> ShadowToast.showedCustomToast("该公告不存在", R.id.tips_text));
    }

    @Test
    public void theShownPagesTabStandsOutFromTheOthers() throws Exception {
        home();
        main.findViewById(R.id.action_find).performClick();
        host.run(Duration.ofMillis(100));
        View navigation = main.findViewById(R.id.bottomNavigationView);
        // The selected tab's label color must differ from the other tabs' colors, and the two
        // unselected labels must match each other.
        int shown = label(navigation, "发现").getCurrentTextColor();
        assertTrue(shown != label(navigation, "首页").getCurrentTextColor());
        assertEquals(label(navigation, "首页").getCurrentTextColor(), label(navigation, "我的").getCurrentTextColor());
        // The label's grandparent is the whole tab item, which also holds its icon.
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) ((View) label(navigation, "发现").getParent().getParent())
                .findViewById(com.google.android.material.R.id.icon)).getDrawable();
        // The icon tint, taken for the icon's current state, equals the selected label's color.
        assertEquals(shown, ((com.google.android.material.bottomnavigation.BottomNavigationView) navigation).getItemIconTintList()
                .getColorForState(icon.getState(), 0));
        Host.screenshot(main.getWindow().getDecorView(), new File("target/home/tabs.png"));
    }

    /**
     * Returns the first visible TextView whose text equals the title exactly, or null if there is
     * none.
     */
    private static android.widget.TextView label(View navigation, String title) {
        return find(navigation, view -> view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE
                && title.equals(((android.widget.TextView) view).getText().toString()));
    }

    /**
     * Depth-first and preorder: root is tested before its children, and the first match is
     * returned, or null. The unchecked cast means the caller's T must fit the matched view.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /**
     * Fields alternate between name and value, and each '#' in a value becomes n. For n = 3,
     * "第#条动态" becomes "第3条动态". Odd-length fields throw on the missing value. The message is queued
     * on the server for this test's user under the given kind.
     */
    private void message(String kind, int n, String... fields) {
        JsonObject message = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            message.addProperty(fields[i], fields[i + 1].replace("#", String.valueOf(n)));
        }
        TestServer.get().message(mobile, kind, message);
    }

    @Test
    public void messagesPageByPageAndOpeningOneMarksItReadAndOpensWhatItIsAbout() throws Exception {
        // The avatar is a file served by the test server, so its URL uses the server's port.
        String avatar = "http://localhost:" + TestServer.get().port() + "/files/community/avatar1.png";
        // 21 interactions, one more than the first page of 20 shown below, so one load-more is
        // needed.
        for (int n = 1; n <= 21; n++) {
            message("interact", n, "msg_type", "2", "dyna_id", "#", "dyna_desc", "第#条动态", "msg_desc", "邻居#评论了你的动态",
                    "nickname", "邻居#", "head_img", avatar);
        }
        message("order", 1, "msg_type", "1", "order_id", "7", "order_type", "2", "goods_img", "", "msg_desc", "你兑换的商品已发货");
        home();
        main.findViewById(R.id.action_find).performClick();
        View find = page(main, com.mellelor.ui.find.FindFragment.class).requireView();
        // The red dot on the find page shows that there are unread messages.
        TestServer.await(() -> find.findViewById(R.id.tabRed).getVisibility() == View.VISIBLE);
        find.findViewById(R.id.xiao_xi_iv).performClick();
        Activity messages = host.run(Duration.ofMillis(100));
        assertEquals(MessageActivity.class, messages.getClass());

        RecyclerView list = messages.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // The first page holds 20 messages.
        TestServer.await(() -> list.getAdapter().getItemCount() == 20);
        TestServer.await(() -> find(messages.findViewById(R.id.tab_layout), v -> v.getId() == R.id.tabRed && v.getVisibility() == View.VISIBLE) != null);
        // A load-more that fails (the sign-in lapsed meanwhile) is asked again by the next one.
        TestServer.loadMoreFailingFirst(messages.findViewById(R.id.refreshLayout), list);
        // The load-more, asked again after its first failure, brings the 21st message.
        TestServer.await(() -> list.getAdapter().getItemCount() == 21);
        host.run(Duration.ofMillis(100));
        Host.screenshot(messages.getWindow().getDecorView(), new File("target/home/messages.png"));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest message comes first, so n = 21 is at position 0, still unread.
        assertTrue(Host.texts(first).contains("邻居21评论了你的动态"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tabRed).getVisibility());
        first.performClick();
        Intent post = shadowOf(messages).getNextStartedActivity();
        assertEquals(com.mellelor.ui.find.FindDetailsActivity.class.getName(), post.getComponent().getClassName());
        // The post's id sent to the details screen is the message's dyna_id, here 21.
        assertEquals("21", post.getStringExtra("KEY"));
        // Opening the message reloads the first page, and the first row's unread dot is gone.
        TestServer.await(() -> list.getAdapter().getItemCount() == 20 && list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tabRed).getVisibility() != View.VISIBLE);
        // A comment sent from a post's details (its event 10001) reloads the interactions, with what came meanwhile.
        message("interact", 22, "msg_type", "1", "dyna_id", "#", "dyna_desc", "第#条动态", "msg_desc", "邻居#赞了你的动态", "nickname", "邻居#", "head_img", "");
        // Code 10001 on a HomeIndex is the event that reloads the interactions.
        com.mellelor.bean.home.HomeIndex comment = new com.mellelor.bean.home.HomeIndex();
        comment.setCode(10001);
        // Posted sticky, so a subscriber that registers later still receives it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(comment);
        TestServer.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && Host.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("邻居22赞了你的动态"));
        // Its sender has no picture: the row shows none, not the one its view last showed.
        assertFalse(String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.avatar_iv)).getController()).contains(avatar));
        // Removed so the sticky event does not reach any later subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(comment);

        ((androidx.viewpager.widget.ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        host.run(Duration.ofMillis(100));
        RecyclerView orders = page((androidx.fragment.app.FragmentActivity) messages, com.mellelor.ui.my.message.MessageOrderFragment.class)
                .requireView().findViewById(R.id.recyclerView);
        // Waits until the single order message is loaded and bound.
        TestServer.await(() -> orders.getAdapter().getItemCount() == 1 && orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(com.mellelor.ui.my.integral.IntegralOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The order message sends its order_id, here "7", to the order details screen.
        assertEquals("7", order.getStringExtra("KEY"));
        View orderTab = ((com.google.android.material.tabs.TabLayout) messages.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView();
        // Once the order message is opened, the order tab's red dot is hidden.
        TestServer.await(() -> orderTab.findViewById(R.id.tabRed).getVisibility() == View.GONE);
    }

    @Test
    public void theMyPageOpensTheMessagesAndAnExpiredSignInIsTold() {
        home();
        main.findViewById(R.id.action_order).performClick();
        // The 600 ms lets the tab switch finish before the my page's view is looked up.
        host.run(Duration.ofMillis(600));
        page(main, com.mellelor.ui.my.MyFragment.class).requireView().findViewById(R.id.mail_iv).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This ends the token that this phone holds.
        signInElsewhere();
        Activity messages = host.start(MessageActivity.class, new Intent());
        // Opened with the lapsed token, the message list shows the expired-sign-in tip and stays
        // empty.
        TestServer.await(() -> ShadowToast.showedCustomToast("登录已失效，请重新登录", R.id.tips_text));
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) messages.findViewById(R.id.recyclerView))
                .getAdapter()).getData().size());
    }

    /** The user signs in on another phone, which ends the token this one keeps. */
    private void signInElsewhere() {
        // The same mobile number signs in with loginType 2 directly on the server, outside the
        // app.
        String url = "http://localhost:" + TestServer.get().port() + "/api/user/login?mobile=" + mobile + "&loginType=2";
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), "userPwd=secret")).build();
        // try-with-resources closes the response and its body.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("登录成功"));
        } catch (java.io.IOException e) {
            // The IOException is wrapped as unchecked, so the helper declares nothing.
            throw new IllegalStateException(e);
        }
    }

    /** The page of the banner at the position. */
    private static View banner(View banner, int position) {
        // The banner's first child is its ViewPager.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // The pager is moved without smooth scrolling, so one looper pass settles it.
        pager.setCurrentItem(position, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page shown is the one whose left edge equals the pager's scroll offset. For
            // example, a page laid out at left 720 is shown when scrollX is 720.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // If no page lines up with the scroll offset, the assertion fails and names the position.
        throw new AssertionError(position);
    }

    private static View icon(RecyclerView rows, String name) {
        // The icons sit in a nested list in row 0, and only its attached children are searched.
        RecyclerView icons = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        for (int i = 0; i < icons.getChildCount(); i++) {
            if (Host.texts(icons.getChildAt(i)).contains(name)) {
                return icons.getChildAt(i);
            }
        }
        // If no icon shows the name, the assertion fails and names it.
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type);
    }
}
