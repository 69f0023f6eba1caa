/*
 * Drives the mother-and-baby tool pages under Robolectric with native graphics, so views can be
 * drawn to bitmaps for the pixel checks and the PNG screenshots. The due-date, safe-period and
 * height calculators work without the server. The vaccination and memo tests first call signIn,
 * seed data through api() and memo(), and compare the pages with the server's JSON. Taps go
 * through helpers that open a date dialog, wheel dialog or popup, set values, confirm, and then
 * idle the main looper. host.run advances time for delayed results and returns the activity on
 * top, which several tests cast or type-check.
 */
package com.mellelor;

import static com.mellelor.Host.tipShown;
import static com.mellelor.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mellelor.ui.home.AddForgetDelActivity;
import com.mellelor.ui.home.ExpectedChildbirthActivity;
import com.mellelor.ui.home.ForgetRecordActivity;
import com.mellelor.ui.home.ForgetSearchActivity;
import com.mellelor.ui.home.SafetyPeriodActivity;
import com.mellelor.ui.home.VaccinationActivity;
import com.mellelor.ui.home.VaccinationAddDetailsActivity;
import com.mellelor.ui.home.fragment.ForgetRecordListFragment;
import com.mellelor.ui.home.fragment.ForgetRecordViewFragment;
import com.mellelor.ui.service.TestHeightActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.library.utli.PreferencesUtils;
import com.xiao.library.widget.library.view.GregorianLunarCalendarView;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The mother-and-baby tools: due date, safe period, height, vaccination and the memos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyToolsTest {
    /**
     * Raised by each signIn, so every signed-in test has its own user; the number is padded to
     * four digits: 13766660000, 13766660001 and so on.
     */
    private static int users;
    private final Host host = new Host();
    /**
     * Empty until signIn runs; the calculator tests never call it and never call the API.
     */
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theDueDateIsTheLastPeriodPlusNineMonthsAndSevenDays() throws Exception {
        ExpectedChildbirthActivity page = host.start(ExpectedChildbirthActivity.class, new Intent());
        type(page, R.id.mother_et, "28");
        // pick() goes through the dialog, and the field then shows the date in ISO form.
        pick(page, R.id.menstrual_time_tv, LocalDate.of(2026, 1, 10));
        assertEquals("2026-01-10", text(page, R.id.menstrual_time_tv));
        page.findViewById(R.id.start_bt).performClick();
        // The result section appears only after time passes; each test advances 2100 ms before
        // reading it.
        host.run(Duration.ofMillis(2100));
        assertEquals(View.VISIBLE, page.findViewById(R.id.result_LL).getVisibility());
        // 2026-01-10 plus nine months is 2026-10-10, and seven more days give 2026-10-17, written
        // with spaced dashes.
        assertEquals("2026 - 10 - 17", text(page, R.id.data_tv));
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 1, 10), LocalDate.now());
        // Weeks and days since the last period: 100 days, for instance, read as 14 周 第 2 天,
        // because 100 / 7 is 14 and 100 % 7 is 2.
        assertEquals(days / 7 + " 周 第 " + days % 7 + " 天", text(page, R.id.weer_tv));
        shot(page, "due-date");

        // A new pick replaces the old date: 2026-03-10 gives 2026-12-10, plus seven days
        // 2026-12-17.
        pick(page, R.id.menstrual_time_tv, LocalDate.of(2026, 3, 10));
        page.findViewById(R.id.start_bt).performClick();
        host.run(Duration.ofMillis(2100));
        assertEquals("2026 - 12 - 17", text(page, R.id.data_tv));
        // nine months after a month's last day is the last day of a shorter month, not a day past it
        pick(page, R.id.menstrual_time_tv, LocalDate.of(2026, 5, 31));
        page.findViewById(R.id.start_bt).performClick();
        host.run(Duration.ofMillis(2100));
        // Worked case: 2026-05-31 plus nine months is 2027-02-28, and seven days on gives
        // 2027-03-07.
        assertEquals("2027 - 03 - 07", text(page, R.id.data_tv));
    }

    @Test
    public void theDueDateChecksTheCycleAndTheDate() {
        ExpectedChildbirthActivity page = host.start(ExpectedChildbirthActivity.class, new Intent());
        // With nothing typed, the cycle message comes first.
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("请输入月经周期（25~35天）", ShadowToast.getTextOfLatestToast());
        type(page, R.id.mother_et, "36");
        page.findViewById(R.id.start_bt).performClick();
        // 36 is out of range; the test counts that a second toast was shown without reading its
        // text.
        assertEquals(2, ShadowToast.shownToastCount());
        type(page, R.id.mother_et, "35");
        page.findViewById(R.id.start_bt).performClick();
        // 35 passes, so the upper bound is inclusive and the missing date is reported next.
        assertEquals("请选择末次月经时间", ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofMillis(2100));
        // Validation stopped before the calculation, so the result stays GONE even after the
        // delay.
        assertEquals(View.GONE, page.findViewById(R.id.result_LL).getVisibility());
    }

    @Test
    public void theSafePeriodCalendarMarksPeriodDangerAndSafeDays() throws Exception {
        SafetyPeriodActivity page = host.start(SafetyPeriodActivity.class, new Intent());
        // Here father_et holds the period length and mother_et the cycle. Starting on the 2nd
        // keeps the five period days and the window from the 11th to the 20th inside the month
        // shown.
        type(page, R.id.father_et, "5");
        type(page, R.id.mother_et, "28");
        LocalDate start = LocalDate.now().withDayOfMonth(2);
        pick(page, R.id.menstrual_time_tv, start);
        // The month label is the year, 年, and the month number without padding, for example
        // 2026年3.
        assertEquals(start.getYear() + "年" + start.getMonthValue(), text(page, R.id.item_tv));
        page.findViewById(R.id.start_bt).performClick();
        host.run(Duration.ofMillis(2100));
        assertEquals(View.VISIBLE, page.findViewById(R.id.result_LL).getVisibility());
        View calendar = page.findViewById(R.id.mCustomCalendarView);
        // period: the 5 days from the 2nd; danger: cycle days 10 to 19 (the 11th to the 20th); else safe
        int red = ContextCompat.getColor(page, R.color.color_F75451);
        int blue = ContextCompat.getColor(page, R.color.color_1777FF);
        int green = ContextCompat.getColor(page, R.color.color_00C70D);
        // Days paired with expected colours: 2 and 6 are the first and last period days; 7 and 10
        // are the safe days on either side of the window; 11 and 20 are the window's ends; 21 and
        // the 1st are safe.
        int[] days = {2, 6, 7, 10, 11, 20, 21, 1};
        int[] colours = {red, red, green, green, blue, blue, green, green};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], colours[i], dayColour(calendar, start.withDayOfMonth(days[i])));
        }
        shot(page, "safe-period");

        // Each arrow moves one month. One step right and three steps left leave the label two
        // months before the start.
        page.findViewById(R.id.right_iv).performClick();
        assertEquals(start.plusMonths(1).getYear() + "年" + start.plusMonths(1).getMonthValue(), text(page, R.id.item_tv));
        page.findViewById(R.id.left_iv).performClick();
        page.findViewById(R.id.left_iv).performClick();
        page.findViewById(R.id.left_iv).performClick();
        assertEquals(start.minusMonths(2).getYear() + "年" + start.minusMonths(2).getMonthValue(), text(page, R.id.item_tv));

        // The label rolls over the year both ways.
        pick(page, R.id.menstrual_time_tv, LocalDate.of(2026, 12, 2));
        // Picking a date resets the month shown to the picked one, so the arrow moves from
        // December to the next January and later from January to the previous December.
        page.findViewById(R.id.right_iv).performClick();
        assertEquals("2027年1", text(page, R.id.item_tv));
        pick(page, R.id.menstrual_time_tv, LocalDate.of(2026, 1, 2));
        page.findViewById(R.id.left_iv).performClick();
        assertEquals("2025年12", text(page, R.id.item_tv));
    }

    @Test
    public void theSafePeriodChecksDaysCycleAndDate() {
        SafetyPeriodActivity page = host.start(SafetyPeriodActivity.class, new Intent());
        // The checks run in order: period length missing, period length outside 3 to 8, cycle
        // missing, cycle outside 25 to 35, then the date. Both 3 and 25 pass, so the lower bounds
        // are inclusive.
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("请输入经期天数（3~8天）", ShadowToast.getTextOfLatestToast());
        type(page, R.id.father_et, "9");
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("周天数范围：3~8", ShadowToast.getTextOfLatestToast());
        type(page, R.id.father_et, "3");
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("请输入月经周期（25~35天）", ShadowToast.getTextOfLatestToast());
        type(page, R.id.mother_et, "24");
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("周期范围：25~35", ShadowToast.getTextOfLatestToast());
        type(page, R.id.mother_et, "25");
        page.findViewById(R.id.start_bt).performClick();
        assertEquals("请选择末次月经时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeightRangeFollowsTheParentsAndTheSex() throws Exception {
        TestHeightActivity page = host.start(TestHeightActivity.class, new Intent());
        // From parents of 175 and 160, the default sex gives 158 to 164; after boy_tv it gives 178
        // to 184, 20 cm higher. The two messages differ in their spacing around the tilde and are
        // matched exactly.
        type(page, R.id.father_et, "175");
        type(page, R.id.mother_et, "160");
        page.findViewById(R.id.start_bt).performClick();
        host.run(Duration.ofMillis(1100));
        assertEquals("您的宝贝身高可能会在 158cm ~ 164cm 之间哦.", text(page, R.id.result_tv));
        page.findViewById(R.id.boy_tv).performClick();
        // Changing the sex hides the old result until start is pressed again.
        assertEquals(View.GONE, page.findViewById(R.id.result_LL).getVisibility());
        page.findViewById(R.id.start_bt).performClick();
        host.run(Duration.ofMillis(1100));
        assertEquals("您的宝贝身高可能会在 178cm~184cm 之间哦.", text(page, R.id.result_tv));
        shot(page, "height");
    }

    @Test
    public void aFirstBabyIsAddedThenPagedEditedAndDeletedWithItsVaccines() throws Exception {
        // The vaccination pages load the user's babies from the server, so the test signs in
        // first.
        signIn();
        VaccinationActivity first = host.start(VaccinationActivity.class, new Intent());
        type(first, R.id.name_et, "小米");
        // Born two months and ten days ago; age() then usually reads 2个月10天.
        LocalDate born = LocalDate.now().minusMonths(2).minusDays(10);
        pick(first.findViewById(R.id.date_iv), born);
        first.findViewById(R.id.start_bt).performClick();
        // Saving the first baby moves to the details page; host.run is called in 50 ms steps until
        // that page is on top.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof VaccinationAddDetailsActivity);
        VaccinationAddDetailsActivity details = (VaccinationAddDetailsActivity) host.current();
        RecyclerView babies = details.findViewById(R.id.baby_recyclerView);
        RecyclerView vaccines = details.findViewById(R.id.recyclerView);
        // Waits for both lists: one baby card and more than two vaccine rows.
        TestServer.await(() -> babies.getAdapter().getItemCount() == 1 && vaccines.getAdapter().getItemCount() > 2);
        host.run(Duration.ofMillis(100));
        // The card shows the next dose, due three months after birth: its date, the Chinese full
        // weekday, and the days left until it.
        LocalDate next = born.plusMonths(3);
        assertTrue(Host.texts(babies).containsAll(Arrays.asList("小米，年龄：" + age(born),
                next + "    " + next.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA),
                String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), next)))));
        // the next vaccinations, then the doses given, marked done
        assertTrue(Host.texts(vaccines).containsAll(Arrays.asList("接种提醒", "脊灰灭活疫苗", "(第2剂)", "百白破疫苗", "已接种", "卡介苗")));
        // Row 0 of the list nested in vaccine row 1 is a dose already given; it reads as done, in
        // color_2AD271.
        TextView done = row(vaccines, 1, 0).findViewById(R.id.is_vac_tv);
        assertEquals("已接种", done.getText().toString());
        assertEquals(ContextCompat.getColor(details, R.color.color_2AD271), done.getCurrentTextColor());
        shot(details, "vaccination");

        // A second baby, seven months old, is added through the dialog on the same page.
        details.findViewById(R.id.add_baby_tv).performClick();
        Dialog add = Host.dialog();
        ((EditText) add.findViewById(R.id.name_et)).setText("小禾");
        LocalDate bornLater = LocalDate.now().minusMonths(7);
        pick(add.findViewById(R.id.date_ll), bornLater);
        add.findViewById(R.id.confirm_bt).performClick();
        TestServer.await(() -> babies.getAdapter().getItemCount() == 2);
        // There is one indicator dot per baby. After the pager scrolls to position 1 and 1500 ms
        // pass, the second dot is the wider one, and the vaccine list shows that baby's 麻腮风疫苗.
        LinearLayout dots = details.findViewById(R.id.add_index_ll);
        assertEquals(2, dots.getChildCount());
        babies.smoothScrollToPosition(1);
        host.run(Duration.ofMillis(1500));
        assertTrue(dots.getChildAt(1).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);
        assertTrue(Host.texts(vaccines).contains("麻腮风疫苗"));

        // The add_baby_tv inside a baby card opens the same dialog, filled in for editing.
        babies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_baby_tv).performClick();
        Dialog edit = Host.dialog();
        assertEquals("小禾", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_et)).setText("小禾苗");
        edit.findViewById(R.id.confirm_bt).performClick();
        // Waits for the server's record first, then for the card, because the page reloads after
        // the edit.
        TestServer.await(() -> api("vaccine/isHave").toString().contains("小禾苗"));
        TestServer.await(() -> Host.texts(babies).toString().contains("小禾苗，年龄：" + age(bornLater)));
        // reloaded, the page still shows the edited baby, with its dot and its vaccines
        host.run(Duration.ofMillis(100));
        assertTrue(dots.getChildAt(1).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);
        assertTrue(Host.texts(vaccines).contains("麻腮风疫苗"));

        // Deleting from the second card leaves one card and one dot, and the server counts one
        // child.
        babies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_baby_tv).performClick();
        Host.dialog().findViewById(R.id.delete_bt).performClick();
        TestServer.await(() -> babies.getAdapter().getItemCount() == 1 && dots.getChildCount() == 1);
        assertEquals(1, api("vaccine/isHave").getAsJsonObject("data").get("childs_num").getAsInt());
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(babies).toString().contains("小米"));
    }

    @Test
    public void babiesNeedANameAndABirthdayNotYetToCome() throws Exception {
        signIn();
        VaccinationActivity first = host.start(VaccinationActivity.class, new Intent());
        // An empty name is rejected before the date is looked at.
        first.findViewById(R.id.start_bt).performClick();
        assertEquals("请输入宝宝昵称", ShadowToast.getTextOfLatestToast());
        type(first, R.id.name_et, "小米");
        // A birth date of tomorrow is refused through a tip rather than a toast, and the server
        // counts no children.
        pick(first.findViewById(R.id.date_iv), LocalDate.now().plusDays(1));
        first.findViewById(R.id.start_bt).performClick();
        TestServer.await(() -> tipShown("出生日期不能晚于今天"));
        assertEquals(0, api("vaccine/isHave").getAsJsonObject("data").get("childs_num").getAsInt());
        shot(first, "vaccination-first");

        // A baby born today is created over the API, and then the details page is opened directly.
        api("vaccine/operateBaby", "nickname", "小米", "birthday", LocalDate.now().toString(), "child_id", "");
        VaccinationAddDetailsActivity details = host.start(VaccinationAddDetailsActivity.class, new Intent());
        TestServer.await(() -> ((RecyclerView) details.findViewById(R.id.baby_recyclerView)).getAdapter().getItemCount() == 1);
        details.findViewById(R.id.add_baby_tv).performClick();
        Dialog add = Host.dialog();
        // The add dialog checks the name and then the date, and it stays open while either check
        // fails.
        add.findViewById(R.id.confirm_bt).performClick();
        assertEquals("请输入宝宝昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name_et)).setText("小禾");
        add.findViewById(R.id.confirm_bt).performClick();
        assertEquals("请选择宝宝出生日期", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        // with its last baby deleted, the details page hands over to the first page
        String id = api("vaccine/isHave").getAsJsonObject("data").getAsJsonArray("childs").get(0).getAsJsonObject().get("child_id").getAsString();
        api("vaccine/delBaby", "child_id", id);
        // The last baby was deleted over the API; recreate makes the page load again with none
        // left.
        details.recreate();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof VaccinationActivity);
    }

    @Test
    @Config(qualifiers = "h900dp") // a tall phone, so the whole month and its memos are on the screen
    public void theListShowsUndatedAndDatedMemosMoreMonthsOnScrollAndOpensAMemo() throws Exception {
        signIn();
        // memo(name, note_type, time_type, start, end). Time type 2 with empty times makes four
        // undated memos; the two dated ones are today at 10:00 and the 15th of next month at
        // 09:00.
        for (String name : new String[]{"买奶粉", "缴物业费", "交电话费", "给宝宝买尿不湿"}) {
            memo(name, "0", "2", "", "");
        }
        LocalDate today = LocalDate.now();
        LocalDate later = today.plusMonths(1).withDayOfMonth(15);
        String id = memo("宝宝满月", "2", "0", today + " 10:00", today + " 11:00");
        memo("带宝宝打疫苗", "4", "0", later + " 09:00", later + " 10:00");
        ForgetRecordActivity page = host.start(ForgetRecordActivity.class, new Intent());
        RecyclerView list = fragment(page, ForgetRecordListFragment.class).requireView().findViewById(R.id.recyclerView);
        // The list starts with two sections, undated and this month; next month only arrives with
        // a load-more.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        List<String> texts = Host.texts(list);
        // The undated section shows a more link and holds back its fourth memo.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("无时间计划", "买奶粉", "交电话费", "查看更多",
                today.getYear() + "年" + today.getMonthValue() + "月", "宝宝满月", "公历 " + today + " 10:00", "日程")));
        assertFalse(texts.contains("给宝宝买尿不湿"));
        shot(page, "memo-list");

        View undated = section(list, "无时间计划");
        // more_tv expands the section in place and then hides itself.
        undated.findViewById(R.id.more_tv).performClick();
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(undated).contains("给宝宝买尿不湿"));
        assertEquals(View.GONE, undated.findViewById(R.id.more_tv).getVisibility());

        SmartRefreshLayout refresh = fragment(page, ForgetRecordListFragment.class).requireView().findViewById(R.id.refreshLayout);
        // A 60 px nested scroll loads one more month, which adds a third section.
        refresh.onNestedScroll(list, 0, 0, 0, 60);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        // section() only searches laid-out children, so the list is scrolled to the new row first.
        list.scrollToPosition(2);
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(section(list, later.getYear() + "年" + later.getMonthValue() + "月")).contains("带宝宝打疫苗"));

        list.scrollToPosition(0);
        host.run(Duration.ofMillis(100));
        RecyclerView month = section(list, today.getYear() + "年" + today.getMonthValue() + "月").findViewById(R.id.mRecyclerView);
        // Tapping a memo in this month's nested list opens the form with the memo id under KEY;
        // the form then fills in the name from the server.
        month.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddForgetDelActivity memo = (AddForgetDelActivity) host.run(Duration.ofMillis(50));
        assertEquals(id, memo.getIntent().getStringExtra("KEY"));
        TestServer.await(() -> text(memo, R.id.name_et).equals("宝宝满月"));
    }

    @Test
    public void theListMayScrollWhileAPullToRefreshWaitsForItsReply() {
        // Four undated memos, four memos today and one next month, enough that the third section
        // lies below the screen.
        signIn();
        LocalDate today = LocalDate.now();
        for (String name : new String[]{"买奶粉", "缴物业费", "交电话费", "给宝宝买尿不湿"}) {
            memo(name, "0", "2", "", "");
        }
        for (int hour = 10; hour < 14; hour++) {
            memo("宝宝体检" + hour, "2", "0", today + " " + hour + ":00", today + " " + hour + ":30");
        }
        LocalDate later = today.plusMonths(1).withDayOfMonth(15);
        memo("带宝宝打疫苗", "4", "0", later + " 09:00", later + " 10:00");
        ForgetRecordActivity page = host.start(ForgetRecordActivity.class, new Intent());
        View shown = fragment(page, ForgetRecordListFragment.class).requireView();
        RecyclerView list = shown.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = shown.findViewById(R.id.refreshLayout);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        refresh.onNestedScroll(list, 0, 0, 0, 60);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        host.run(Duration.ofMillis(100));
        assertNull(list.findViewHolderForAdapterPosition(2)); // the next month is below the screen
        // A downward nested scroll starts a pull-to-refresh. Scrolling the list while the reply is
        // pending must still end with the two-section reload.
        refresh.onNestedScroll(list, 0, 0, 0, -60);
        list.scrollBy(0, 2000);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    @Config(qualifiers = "h900dp") // a tall phone, so the whole month and its memos are on the screen
    public void theCalendarDrawsTheMonthShowsADaysMemosAndMovesBothPages() throws Exception {
        signIn();
        LocalDate today = LocalDate.now();
        LocalDate later = today.plusMonths(1).withDayOfMonth(15);
        memo("宝宝满月", "2", "0", today + " 10:00", today + " 11:00");
        memo("带宝宝打疫苗", "4", "0", later + " 09:00", later + " 10:00");
        ForgetRecordActivity page = host.start(ForgetRecordActivity.class, new Intent());
        // view_bt switches to the calendar page.
        page.findViewById(R.id.view_bt).performClick();
        ForgetRecordViewFragment calendar = fragment(page, ForgetRecordViewFragment.class);
        RecyclerView rows = calendar.requireView().findViewById(R.id.mRecyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        RecyclerView grid = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_date);
        // Leading blanks: getValue is 1 for Monday up to 7 for Sunday, and % 7 turns Sunday into
        // 0. A month starting on Wednesday therefore has 3 blanks, and its grid has 3 + 31 cells
        // if it has 31 days.
        int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + today.lengthOfMonth(), grid.getAdapter().getItemCount());
        for (int i = 0; i < blanks; i++) {
            assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(i).itemView.getVisibility());
        }
        // Today's cell shows a two-digit day and a red marker for its memo; when drawn, its top
        // centre pixel is 0xFF4E6EF2.
        View cell = grid.findViewHolderForAdapterPosition(blanks + today.getDayOfMonth() - 1).itemView;
        assertEquals(String.format("%02d", today.getDayOfMonth()), ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.red_view).getVisibility());
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        assertEquals(0xFF4E6EF2, drawn.getPixel(cell.getWidth() / 2, 2));
        // Tapping a day fills the second row with that day's memos.
        cell.performClick();
        host.run(Duration.ofMillis(100));
        RecyclerView memos = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mRecyclerView);
        assertTrue(Host.texts(memos).toString(), Host.texts(memos).contains("宝宝满月"));
        shot(page, "memo-calendar");

        // A day in the same month with no memos: the 1st, or the 2nd when today is the 1st.
        LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        grid.findViewHolderForAdapterPosition(blanks + other.getDayOfMonth() - 1).itemView.performClick();
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(memos).contains("暂无忘备录记录"));

        // choose() picks the year and then the month from their popups; the grid is waited on
        // until it has the later month's cell count.
        choose(calendar.requireView().findViewById(R.id.yearSp), String.valueOf(later.getYear()));
        choose(calendar.requireView().findViewById(R.id.month_tv), String.valueOf(later.getMonthValue()));
        int laterBlanks = later.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        TestServer.await(() -> grid.getAdapter().getItemCount() == laterBlanks + later.lengthOfMonth());
        host.run(Duration.ofMillis(100));
        RecyclerView laterGrid = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_date);
        // laterBlanks + 14 is the cell of the 15th, the day of the later memo.
        laterGrid.findViewHolderForAdapterPosition(laterBlanks + 14).itemView.performClick();
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(rows.findViewHolderForAdapterPosition(1).itemView).contains("带宝宝打疫苗"));
        // the list page starts at the month picked
        RecyclerView list = fragment(page, ForgetRecordListFragment.class).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> Host.texts(list).contains(later.getYear() + "年" + later.getMonthValue() + "月"));

        // so it does on a page recreated (turned), whose pages the fragment manager restores
        ForgetRecordActivity turned = org.robolectric.Robolectric.buildActivity(ForgetRecordActivity.class, new Intent()).setup().recreate().get();
        turned.findViewById(R.id.view_bt).performClick();
        host.run(Duration.ofMillis(100));
        View restored = fragment(turned, ForgetRecordViewFragment.class).requireView();
        choose(restored.findViewById(R.id.yearSp), String.valueOf(later.getYear()));
        choose(restored.findViewById(R.id.month_tv), String.valueOf(later.getMonthValue()));
        RecyclerView turnedList = fragment(turned, ForgetRecordListFragment.class).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> Host.texts(turnedList).contains(later.getYear() + "年" + later.getMonthValue() + "月"));
    }

    @Test
    public void aMemoIsCheckedAddedShownReadOnlyUpdatedAndDeleted() throws Exception {
        signIn();
        AddForgetDelActivity add = host.start(AddForgetDelActivity.class, new Intent());
        // Save checks run in order: name, reminder kind, start time, end time.
        add.findViewById(R.id.add_bt).performClick();
        assertEquals("请输入忘备录名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_et, "宝宝体检");
        type(add, R.id.explain_et, "带上预防接种证");
        add.findViewById(R.id.add_bt).performClick();
        assertEquals("请选择提醒设置", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.radioButton4).performClick();
        add.findViewById(R.id.add_bt).performClick();
        assertEquals("请选择提醒开始时间", ShadowToast.getTextOfLatestToast());
        shot(add, "memo-add");
        LocalDate day = LocalDate.now().plusDays(3);
        // time() sets 09:00 three days ahead; the form splits the value into a date field and a
        // time field.
        time(add.findViewById(R.id.startDate), day, 9);
        assertEquals(day.toString(), text(add, R.id.time_tv));
        assertEquals("09:00", text(add, R.id.date_tv));
        add.findViewById(R.id.add_bt).performClick();
        assertEquals("请选择提醒结束时间", ShadowToast.getTextOfLatestToast());
        time(add.findViewById(R.id.endDateLL), day, 10);
        add.findViewById(R.id.add_bt).performClick();
        TestServer.await(add::isFinishing);
        // The new memo is read back through haveTime for its month, as the first entry of the
        // list.
        JsonObject saved = api("memorandum/haveTime", "year", "" + day.getYear(), "month", "" + day.getMonthValue())
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("宝宝体检", saved.get("memo_name").getAsString());
        assertEquals(day + " 09:00", saved.get("show_solarstarttime").getAsString());
        assertEquals(day + " 10:00", saved.get("show_solarendtime").getAsString());
        assertEquals("日程", saved.get("note_type_desc").getAsString());
        String id = saved.get("memo_id").getAsString();

        // Opened with its id under KEY, the form is read-only: the name cannot take focus and the
        // save button is hidden.
        AddForgetDelActivity shown = host.start(AddForgetDelActivity.class, new Intent().putExtra("KEY", id));
        TestServer.await(() -> text(shown, R.id.name_et).equals("宝宝体检"));
        assertEquals("带上预防接种证", text(shown, R.id.explain_et));
        assertTrue(((RadioButton) shown.findViewById(R.id.radioButton4)).isChecked());
        assertEquals(day + "|09:00|" + day + "|10:00", text(shown, R.id.time_tv) + "|" + text(shown, R.id.date_tv) + "|"
                + text(shown, R.id.end_item_tv) + "|" + text(shown, R.id.textView66));
        assertFalse(shown.findViewById(R.id.name_et).isFocusable());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.add_bt).getVisibility());
        shot(shown, "memo-shown");
        // The first cancel_tv tap switches to editing: that button becomes delete, the save button
        // becomes modify, and the fields take focus again.
        shown.findViewById(R.id.cancel_tv).performClick();
        assertEquals("删除", text(shown, R.id.cancel_tv));
        assertEquals("修改", text(shown, R.id.add_bt));
        assertTrue(shown.findViewById(R.id.name_et).isFocusable());
        type(shown, R.id.name_et, "宝宝六月龄体检");
        shown.findViewById(R.id.radioButton2).performClick();
        shown.findViewById(R.id.add_bt).performClick();
        TestServer.await(shown::isFinishing);
        JsonObject info = api("memorandum/memorandumInfo", "memo_id", id).getAsJsonObject("data");
        // After renaming and choosing radioButton2, the server holds note_type 6 and time_type 0.
        assertEquals("宝宝六月龄体检|6|0", info.get("memo_name").getAsString() + "|" + info.get("note_type").getAsString()
                + "|" + info.get("time_type").getAsString());

        AddForgetDelActivity delete = host.start(AddForgetDelActivity.class, new Intent().putExtra("KEY", id));
        TestServer.await(() -> text(delete, R.id.name_et).equals("宝宝六月龄体检"));
        // The first tap enters editing; the second, now delete, shows the confirmation, and
        // button3 confirms it.
        delete.findViewById(R.id.cancel_tv).performClick();
        delete.findViewById(R.id.cancel_tv).performClick();
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("您确定要删除这条忘备录吗？"));
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(delete::isFinishing);
        // Once deleted, the info endpoint answers with the memo-missing message.
        assertEquals("备忘录不存在", api("memorandum/memorandumInfo", "memo_id", id).get("msg").getAsString());
    }

    @Test
    public void undatedAndEveryDayMemosAndAnEndBeforeTheStart() {
        signIn();
        AddForgetDelActivity add = host.start(AddForgetDelActivity.class, new Intent());
        type(add, R.id.name_et, "买奶粉");
        // radioButton8 checks radioButton5, disables checkBox3 and hides the start picker, so the
        // memo saves with no times.
        add.findViewById(R.id.radioButton8).performClick();
        assertTrue(((RadioButton) add.findViewById(R.id.radioButton5)).isChecked());
        assertFalse(add.findViewById(R.id.checkBox3).isEnabled());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.startDate).getVisibility());
        add.findViewById(R.id.add_bt).performClick();
        TestServer.await(add::isFinishing);
        // An undated memo is listed by noTime under no_time_all.
        JsonObject undated = api("memorandum/noTime").getAsJsonObject("data").getAsJsonArray("no_time_all").get(0).getAsJsonObject();
        assertEquals("买奶粉", undated.get("memo_name").getAsString());
        // opened for editing, it keeps the reminder options and the SMS box off
        AddForgetDelActivity edit = host.start(AddForgetDelActivity.class, new Intent().putExtra("KEY", undated.get("memo_id").getAsString()));
        TestServer.await(() -> text(edit, R.id.name_et).equals("买奶粉"));
        // In editing mode the undated memo keeps radioButton8 enabled and radioButton4 and
        // checkBox3 disabled.
        edit.findViewById(R.id.cancel_tv).performClick();
        assertTrue(edit.findViewById(R.id.radioButton8).isEnabled());
        assertFalse(edit.findViewById(R.id.radioButton4).isEnabled());
        assertFalse(edit.findViewById(R.id.checkBox3).isEnabled());

        // every day: the picker turns lunar, and the server takes the lunar date
        AddForgetDelActivity daily = host.start(AddForgetDelActivity.class, new Intent());
        type(daily, R.id.name_et, "给宝宝喂维生素D");
        daily.findViewById(R.id.radioButton7).performClick();
        daily.findViewById(R.id.radioButton4).performClick();
        // Both pickers are confirmed unchanged, so the date is today. The field shows today as the
        // library's Lunar class gives it, in the format yyyy-MM-dd.
        daily.findViewById(R.id.startDate).performClick();
        Host.dialog().findViewById(R.id.delete_tv).performClick();
        daily.findViewById(R.id.endDateLL).performClick();
        Host.dialog().findViewById(R.id.delete_tv).performClick();
        host.run(Duration.ofMillis(50));
        com.xiao.library.widget.library.data.Lunar lunar = new com.xiao.library.widget.library.data.Lunar(java.util.Calendar.getInstance());
        assertEquals(String.format("%04d-%02d-%02d", lunar.getYear(), lunar.getMonth(), lunar.getDay()), text(daily, R.id.time_tv));
        daily.findViewById(R.id.add_bt).performClick();
        TestServer.await(daily::isFinishing);
        JsonObject saved = api("memorandum/haveTime", "year", "" + LocalDate.now().getYear(), "month", "" + LocalDate.now().getMonthValue())
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The server keeps a solar start time on today's date.
        assertTrue(saved.get("show_solarstarttime").getAsString().startsWith(LocalDate.now().toString()));
        assertEquals("每天提醒", saved.get("time_type_desc").getAsString());

        AddForgetDelActivity wrong = host.start(AddForgetDelActivity.class, new Intent());
        type(wrong, R.id.name_et, "宝宝体检");
        wrong.findViewById(R.id.radioButton4).performClick();
        LocalDate day = LocalDate.now().plusDays(3);
        // End hour 9 before start hour 10 on the same day: the save is refused with a tip and the
        // form stays open.
        time(wrong.findViewById(R.id.startDate), day, 10);
        time(wrong.findViewById(R.id.endDateLL), day, 9);
        wrong.findViewById(R.id.add_bt).performClick();
        TestServer.await(() -> tipShown("结束时间不能早于开始时间"));
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void theSearchFindsByNameAndDateRangeInThreeSections() throws Exception {
        signIn();
        LocalDate today = LocalDate.now();
        // Four memos: one undated, one last month, one in two months and one tomorrow. Only the
        // first three contain 宝宝.
        memo("给宝宝买奶粉", "0", "2", "", "");
        memo("宝宝体检", "2", "0", today.minusMonths(1) + " 09:00", today.minusMonths(1) + " 10:00");
        memo("带宝宝打疫苗", "4", "0", today.plusMonths(2) + " 09:00", today.plusMonths(2) + " 10:00");
        memo("交电话费", "4", "0", today.plusDays(1) + " 09:00", today.plusDays(1) + " 10:00");
        ForgetSearchActivity page = host.start(ForgetSearchActivity.class, new Intent());
        RecyclerView results = page.findViewById(R.id.recyclerView);
        type(page, R.id.search_et, "宝宝");
        page.findViewById(R.id.textView64).performClick();
        // Results are grouped in sections titled with counts; 交电话费 does not match the query.
        TestServer.await(() -> Host.texts(results).contains("未过期计划 （1)"));
        List<String> texts = Host.texts(results);
        assertTrue(texts.containsAll(Arrays.asList("无时间计划（1)", "给宝宝买奶粉", "未过期计划 （1)", "带宝宝打疫苗", "宝宝体检")));
        assertFalse(texts.contains("交电话费"));
        shot(page, "memo-search");

        // checkBox4 turns on the date range, whose fields show year and month only, for example
        // 2026-03.
        page.findViewById(R.id.checkBox4).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_date_LL).getVisibility());
        pick(page, R.id.textView65, today);
        pick(page, R.id.textView68, today.plusMonths(3));
        assertEquals(today.toString().substring(0, 7), text(page, R.id.textView65));
        // A range from this month to three months ahead leaves out last month's check-up.
        page.findViewById(R.id.textView64).performClick();
        // a list without rows makes no section, and a new search's sections replace the old ones
        TestServer.await(() -> !Host.texts(results).contains("宝宝体检"));
        assertTrue(Host.texts(results).containsAll(Arrays.asList("无时间计划（1)", "未过期计划 （1)", "带宝宝打疫苗")));
        assertFalse(Host.texts(results).toString().contains("已过期计划"));
        // Searching for 疫苗 leaves only the vaccine memo in two months, and the undated section
        // disappears.
        type(page, R.id.search_et, "疫苗");
        page.findViewById(R.id.textView64).performClick();
        TestServer.await(() -> !Host.texts(results).contains("给宝宝买奶粉"));
        assertTrue(Host.texts(results).containsAll(Arrays.asList("未过期计划 （1)", "带宝宝打疫苗")));
        assertFalse(Host.texts(results).toString().contains("无时间计划"));
    }

    // --- helpers
    /** Adds a memo on the server for the signed-in user; returns its id. */
    private String memo(String name, String note, String time, String start, String end) {
        // note_type and time_type go as strings, and an undated memo sends empty start and end
        // times. The id comes from data.memo_id in the reply.
        return api("memorandum/addMemorandum", "memo_name", name, "memo_desc", "", "note_type", note, "time_type", time,
                "is_sms_tip", "0", "start_time", start, "end_time", end).getAsJsonObject("data").get("memo_id").getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        // Returns the first fragment of the type that the manager holds now, or null when there is
        // none.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The row of the memo list whose title is the text. */
    private static View section(RecyclerView list, String title) {
        // Only laid-out children are searched, so the section must be on screen; textView69 is the
        // title checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textView69)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no section " + title);
    }

    /** Taps the view that opens a list of values, then the value. */
    private void choose(View opener, String value) {
        // The values sit in a RecyclerView inside the latest popup window. The list is scrolled to
        // the value's index in the adapter data so that its row gets laid out. A row matches on
        // its first space-separated word, so labels with a suffix still match.
        opener.performClick();
        host.run(Duration.ofMillis(100));
        RecyclerView values = find(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        values.scrollToPosition(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) values.getAdapter()).getData().indexOf(value));
        host.run(Duration.ofMillis(100));
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((TextView) find(values.getChildAt(i), TextView.class)).getText().toString().split(" ")[0].equals(value)) {
                values.getChildAt(i).performClick();
                host.run(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no value " + value + " in " + Host.texts(values));
    }

    /** Taps the view that opens the memo's time picker, turns its wheels to the day and hour, and confirms. */
    private static void time(View opener, LocalDate day, int hour) {
        // The wheels are the calendar view's children in the order year, month, day, hour, minute.
        // setValue does not call the change listener, so onValueChange is called by hand: first
        // for the month, so the day wheel takes that month's range, then for the day.
        opener.performClick();
        Dialog dialog = Host.dialog();
        GregorianLunarCalendarView wheels = dialog.findViewById(R.id.calendar_view);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        NumberPicker month = (NumberPicker) wheels.getChildAt(1);
        year.setValue(day.getYear());
        month.setValue(day.getMonthValue());
        wheels.onValueChange(month, 0, day.getMonthValue());
        // Day, hour and minute 0 go to children 2, 3 and 4.
        int[] values = {day.getDayOfMonth(), hour, 0};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i + 2)).setValue(values[i]);
        }
        wheels.onValueChange((NumberPicker) wheels.getChildAt(2), 0, day.getDayOfMonth());
        // delete_tv confirms the picker, as it also does in the every-day test.
        dialog.findViewById(R.id.delete_tv).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A baby's age as the vaccination pages give it, e.g. 2个月10天. */
    private static String age(LocalDate born) {
        // Period.between counts whole months and then the remaining days; years are dropped, so
        // the text fits babies under a year old.
        java.time.Period age = java.time.Period.between(born, LocalDate.now());
        return age.getMonths() + "个月" + age.getDays() + "天";
    }

    /** Signs a new user in, as the app keeps them. */
    private void signIn() {
        // The phone is 1376666 followed by the four-digit counter, and the token is kept for
        // api().
        token = TestServer.signIn("1376666" + String.format("%04d", users++));
    }

    /** A call to the app's own server as the signed-in user, with the parameters in pairs. */
    private JsonObject api(String route, String... params) {
        // HttpUrl's builder encodes each value, including the Chinese names. params alternate name
        // and value, so their count must be even. Every call is a POST with an empty body.
        HttpUrl.Builder url = HttpUrl.parse("http://localhost:" + TestServer.get().port() + "/api/" + route).newBuilder()
                .addQueryParameter("token", token);
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url.build()).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row at the position of the nested list in the row at the position. */
    private static View row(RecyclerView list, int position, int inner) {
        // Idles the main looper so the rows are bound, then takes the first RecyclerView inside
        // the outer row.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView nested = find(list.findViewHolderForAdapterPosition(position).itemView, RecyclerView.class);
        return nested.findViewHolderForAdapterPosition(inner).itemView;
    }


    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the view that opens the date picker, sets the date and confirms. */
    static void pick(Activity page, int id, LocalDate date) {
        // The dialog must be an AlertDialog holding a DatePicker.
        pick(page.findViewById(id), date);
    }

    static void pick(View opener, LocalDate date) {
        opener.performClick();
        AlertDialog dialog = (AlertDialog) Host.dialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months count from zero, so 1 is subtracted.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first and checks the root itself first; returns null when nothing
        // matches.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour of the day's circle in the safe-period calendar (7 columns, 6 rows, Sunday first). */
    private static int dayColour(View calendar, LocalDate day) {
        // Draws the whole calendar and samples the day's cell. The cell index is the blanks before
        // the 1st plus day - 1: in a month starting on Wednesday (3), the 11th is cell 13, column
        // 6, row 1. The point sits 0.3 of the shorter cell side above the cell's centre.
        Bitmap bitmap = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(bitmap));
        float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 6f;
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 0.5f) * h - 0.3f * Math.min(w, h);
        return bitmap.getPixel((int) x, (int) y);
    }

    /**
     * Each screenshot is saved as target/baby-tools/<name>.png.
     */
    static void shot(Activity page, String name) throws java.io.IOException {
        Host.screenshot(page.getWindow().getDecorView(), new File("target/baby-tools/" + name + ".png"));
    }
}
