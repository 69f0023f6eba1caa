/*
 * Estimates a due date from the last menstrual period and reports how far along the pregnancy is.
 * The user picks the period date in a TimePickerUtils dialog, which stores it in mDate and shows
 * it formatted. The start button runs isEmpty to validate the cycle-length field and the date,
 * then adds seven days and nine months to mDate. After a two-second progress delay, the result
 * panel shows the due date from startDate and the elapsed weeks and days from dayOfWeek.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.utils.TimePickerUtils

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

class ExpectedChildbirthActivity : BaseActivity() {

    /**
     * Created in onCreate before clickListener wires the handlers; the ?. calls skip the picker
     * only if that order changes.
     */
    var  mTimePicker : TimePickerUtils? = null
    var mDate : Date? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expected_childbirth)
        setToolbarBackDrawable()
        setTitle("预产期计算")
        initImmersionBars()
        mTimePicker = TimePickerUtils()
        clickListener()
    }

    private fun clickListener(){
        findViewById<TextView>(R.id.menstrual_time_tv).setOnClickListener(object :View.OnClickListener{

            override fun onClick(view: View) {
                hideInput()
                // The picker callback may pass a null date, which is stored unchanged; isEmpty
                // rejects a null mDate before any calculation.
                mTimePicker?.getChildbirthPicker(this@ExpectedChildbirthActivity,"选择末次月经时间",object : OnTimeSelectListener{
                    override fun onTimeSelect(date: Date?, v: View) {
                        mDate = date
                        findViewById<TextView>(R.id.menstrual_time_tv).text = mTimePicker?.getYearMonthDay()?.format(date)
                    }
                })?.show()
            }
        })

        findViewById<Button>(R.id.start_bt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                hideInput()
                // isEmpty returns true when the input is valid, and only then does the calculation
                // run.
                if (isEmpty()){
                    showProgress()

                    val instance = Calendar.getInstance()
                    // The !! depends on isEmpty having just checked mDate for null.
                    instance.time = mDate!!
                    // Seven days and then nine months on; add rolls over the month and year and
                    // keeps a day past the month's length at its last day.
                    instance.add(Calendar.DAY_OF_MONTH, 7)
                    instance.add(Calendar.MONTH, 9)
                    // instance is already computed here, so the block run 2000 ms later only
                    // formats and shows it.
                    findViewById<TextView>(R.id.data_tv).postDelayed(object : Runnable{
                        override fun run() {
                            hideProgress()
                            findViewById<LinearLayout>(R.id.result_LL).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.data_tv).text = startDate(instance)
                            findViewById<TextView>(R.id.weer_tv).text = dayOfWeek()
                        }

                    },2000)
                }
            }

        })

    }

    //计算相差天数

    fun dayOfWeek() : String{
        val instance = Calendar.getInstance();
        instance.time = java.util.Date();
        val time = instance.time
        //获取时间值
        val time1 = time.time

        // Elapsed milliseconds from the picked date to now.
        val  between = time1 - (mDate?.time ?: 0)
        // Whole days are the elapsed milliseconds divided by 86,400,000 and truncated. For
        // example, 100 days gives weeks 14 and days 2, shown as "14 周 第 2 天", while 5 days gives
        // weeks 0 and just "5 天".
        val weeks = (between / (1000 * 86400)) / 7
       val  days  = (between / (1000 * 86400)) % 7
        return if (weeks > 0){
            "$weeks 周 第 $days 天"
        }else{
            "$days 天"
        }
    }

    fun startDate(startDate : Calendar): String{
        val mYear = startDate.get(Calendar.YEAR)     // 年
        // Calendar.MONTH runs 0–11, so it is printed plus one.
        val mMonth = startDate.get(Calendar.MONTH) + 1      // 月
        val mDay = startDate.get(Calendar.DAY_OF_MONTH)  // 日

        // DecimalFormat("00") pads to two digits, so month 3 and day 7 appear as "03" and "07",
        // with spaces around the dashes.
        return "$mYear - ${decimalFormat(mMonth)} - ${decimalFormat(mDay)}"
    }

    private fun decimalFormat(mFormat: Int) :String{
        val decimalFormat = DecimalFormat("00")
        return decimalFormat.format(mFormat)
    }

    /**
     * Returns true only when all three checks pass: mother_et is filled in, its value lies in
     * 25–35 inclusive, and a date has been picked. The first failed check shows that field's hint
     * as a toast and returns false.
     */
    fun isEmpty():Boolean{
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mother_et).text.toString())) {
            showToast(findViewById<EditText>(R.id.mother_et).hint.toString())
            return false
        }
        // toInt throws NumberFormatException for text that is not a whole number. The cycle value
        // is only range-checked; the due-date calculation does not use it.
        val cycle = findViewById<EditText>(R.id.mother_et).text.toString().toInt()
        if (cycle  < 25 || cycle > 35){
            showToast(findViewById<EditText>(R.id.mother_et).hint.toString())
            return false
        }
        if (mDate == null){
            showToast(findViewById<TextView>(R.id.menstrual_time_tv).hint.toString())
            return false
        }

        return true
    }

}
