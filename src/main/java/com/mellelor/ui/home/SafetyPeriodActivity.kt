/*
 * Collects a cycle length, a day count and a last-period date, validates them and passes them to
 * mCustomCalendarView. It then reveals the result panel after a two-second progress display.
 * Picking a date stores its day of month and 1-based month and creates the Calendar that supplies
 * the year in the year/month label. The arrow buttons move the label and the calendar view
 * together, and mMonths limits how far they can go. Start only passes validation after a date is
 * picked, because mMenstrualTime stays 0 until then.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.utils.TimePickerUtils
import kotlinx.android.synthetic.main.activity_safety_period.*
import java.util.Calendar
import java.util.Date

/**
 * 安全期计算
 */
class SafetyPeriodActivity : BaseActivity() {

    /**
     * Day of month (1–31) of the picked date; 0 means no date has been picked yet, which isEmpty
     * rejects.
     */
    var mMenstrualTime: Int = 0  //末次月经日
    /**
     * 1-based month shown in item_tv, kept in step with the year held by instance through the
     * arrow handlers.
     */
    var mMonth: Int = 0  //月份
    var instance: Calendar? = null //日期
    var mTimePicker: TimePickerUtils? = null
    /**
     * Arrow step counter: Start resets it to 2, left needs at least 1 and right at most 2, so it
     * stays within 0..3, allowing two steps back and one forward.
     */
    var mMonths: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safety_period)
        setToolbarBackDrawable()
        setTitle("安全期计算")
        mTimePicker = TimePickerUtils()
        initImmersionBars()
        clickListener()
    }

    private fun clickListener() {
        start_bt.setOnClickListener {
            if (isEmpty()) {
                hideInput()
                showProgress()
                // Cycle length comes from mother_et (25..35) and the day count from father_et
                // (3..8), both already range-checked by isEmpty.
                val period = mother_et.text.toString().toInt()
                val day = father_et.text.toString().toInt()
                // Resetting to 2 re-centres the arrow range each time a new result is shown.
                mMonths = 2
                mCustomCalendarView.setMenstrualDays(day, period, mMenstrualTime)
                // The panel appears after a fixed 2000 ms, when the progress indicator is hidden;
                // the delay does not wait on the calendar view.
                result_LL.postDelayed(object : Runnable {
                    override fun run() {
                        hideProgress()
                        result_LL.visibility = View.VISIBLE
                    }

                }, 2000)
            }
        }

        menstrual_time_tv.setOnClickListener {
            hideInput()
            val timepick = mTimePicker?.getBirthdayPicker(context = this@SafetyPeriodActivity, msg = "选择末次月经时间", listener = object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    instance = Calendar.getInstance()
                    instance?.time = date
                    // Example: a date in March gives mMonth 3, because Calendar.MONTH counts from
                    // 0.
                    mMenstrualTime = instance!!.get(Calendar.DAY_OF_MONTH)
                    mMonth = instance!!.get(Calendar.MONTH) + 1
                    menstrual_time_tv.text = mTimePicker?.yearMonthDay?.format(date)
                    item_tv.text = "${instance?.let { it.get(Calendar.YEAR).toString() }}年${mMonth.toString()}"
                }
            })
            timepick?.show()
        }
        left_iv.setOnClickListener {
            if (mMonths >= 1) {
                mMonths -= 1
                // The label month rolls over the year: stepping back from 1 shows 12 of the
                // year before.
                mMonth -= 1
                if (mMonth < 1) {
                    mMonth = 12
                    instance?.add(Calendar.YEAR, -1)
                }
                item_tv.text = "${instance?.let { it.get(Calendar.YEAR).toString() }}年${mMonth.toString()}"
                mCustomCalendarView.goLastMonth()
            }

        }
        right_iv.setOnClickListener {
            // Example: with mMonths at 2, one tap raises it to 3, and further taps are ignored
            // until left or Start lowers it.
            if (mMonths <= 2) {
                mMonths += 1
                mMonth += 1
                // Past December the label wraps to 1 and the shared Calendar moves a year forward,
                // so the year printed next shows the change.
                if (mMonth > 12) {
                    mMonth = 1
                    instance?.add(Calendar.YEAR, 1)
                }
                item_tv.text = "${instance?.let { it.get(Calendar.YEAR).toString() }}年${mMonth.toString()}"
                mCustomCalendarView.goNextMonth()
            }
        }
    }

    /**
     * Returns true only when every input is present and in range. It checks the day count, then
     * the cycle length, then the picked date, and toasts the first problem found.
     */
    fun isEmpty(): Boolean {
        if (TextUtils.isEmpty(father_et.text.toString())) {
            showToast(father_et.hint.toString())
            return false
        } else if (father_et.text.toString().toInt() < 3 || father_et.text.toString().toInt() > 8) {
            showToast("周天数范围：3~8")
            return false
        } else if (TextUtils.isEmpty(mother_et.text.toString())) {
            showToast(mother_et.hint.toString())
            return false
        } else if (mother_et.text.toString().toInt() < 25 || mother_et.text.toString().toInt() > 35) {
            showToast("周期范围：25~35")
            return false
        } else if (mMenstrualTime <= 0) {
            showToast(menstrual_time_tv.hint.toString())
            return false
        }
        return true
    }
}
