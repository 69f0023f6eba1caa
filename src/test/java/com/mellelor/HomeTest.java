package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelor.ui.home.HomeFragment;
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
    private static int users;
    private final Host host = new Host();
    private final String mobile = "1380000040" + users++;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedIn() {
        UserUtils.Companion.getInstance().setUserBean(null);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), TestServer.signUp(mobile));
    }

    private MainActivity main;

    /** The main screen as the app opens it, its home page filled. */
    private RecyclerView home() {
        main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        RecyclerView rows = page(main, HomeFragment.class).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3 && Host.texts(rows).contains("手机开门"));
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
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("生活缴费", web.getStringExtra("KEY_FOUR"));
        assertEquals(com.mellelor.utils.Config.SERVER + "html/service.html?token=" + UserUtils.Companion.getInstance().getToken(),
                web.getStringExtra("KEY_DATA"));

        banner(page(main, HomeFragment.class).requireView().findViewById(R.id.banner), 0).performClick();
        web = shadowOf(main).getNextStartedActivity();
        assertEquals(com.mellelor.utils.Config.SERVER + "html/service.html", web.getStringExtra("KEY_DATA"));

        icon(rows, "物业报修").performClick();
        assertEquals("正在维护中..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpValuesOpenTheToolsTheMemberCentreAndSwitchThePages() {
        RecyclerView rows = home();
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.viewpager);
        String[][] screens = {{"测身高", "ui.service.TestHeightActivity"}, {"安全期", "ui.home.SafetyPeriodActivity"},
                {"预产期", "ui.home.ExpectedChildbirthActivity"}, {"忘拿记录", "ui.home.ForgetRecordActivity"},
                {"会员中心", "ui.my.MembershipCenterActivity"}};
        for (String[] screen : screens) {
            icon(rows, screen[0]).performClick();
            assertEquals("com.mellelor." + screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        icon(rows, "手机开门").performClick();
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.action_home).performClick();
        icon(rows, "邻里圈").performClick();
        host.run(Duration.ofMillis(100));
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.action_home).performClick();

        banner(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banner1), 0).performClick();
        host.run(Duration.ofMillis(100));
        assertEquals(com.mellelor.ui.WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        banner(page(main, HomeFragment.class).requireView().findViewById(R.id.banner), 2).performClick();
        host.run(Duration.ofMillis(100));
        assertEquals(1, pages.getCurrentItem());
    }

    /** The page of the banner at the position. */
    private static View banner(View banner, int position) {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(position, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(position);
    }

    private static View icon(RecyclerView rows, String name) {
        RecyclerView icons = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        for (int i = 0; i < icons.getChildCount(); i++) {
            if (Host.texts(icons.getChildAt(i)).contains(name)) {
                return icons.getChildAt(i);
            }
        }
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
