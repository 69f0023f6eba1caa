/*
 * Shows one memo form that creates a new memo, shows an existing one read-only, edits it or
 * deletes it, with mMode holding which of these states the screen is in. Every form listener
 * writes into the shared mParameter, and the add button sends that object to mUserPresenter as an
 * add or an update. When a "KEY" extra is present, onCreate asks the presenter for the memo's
 * details, and onResultSuccess fills the form from the reply. Each successful add, update or
 * delete posts a sticky AddForgetDelBean through EventBus and closes the screen.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import com.xiao.library.utli.GsonUtil
import com.xiao.library.widget.library.util.Util
import com.xiao.library.widget.library.view.GregorianLunarCalendarView
import com.xiao.library.widget.library.view.GregorianLunarCalendarView.CalendarData
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.AddForgetDelBean
import com.mellelor.bean.service.AddForgetParameter
import com.mellelor.bean.service.MemorandumInfoBean
import com.mellelor.dailog.PopoverDialog
import com.mellelor.dailog.TimePickerDialog
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.utils.TimePickerUtils

import java.util.Date

import kotlinx.android.synthetic.main.activity_add_forget_del_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * 新增，修改，删除  备忘录
 */
class AddForgetDelActivity : BaseActivity() {

    /**
     * Request body shared by all listeners. It is created in onCreate before any listener can
     * fire, and it is read with safe calls throughout.
     */
    var mParameter: AddForgetParameter? = null
    /**
     * Supplies the date, hour-minute and date-time formatters that the setData overloads and
     * setDataEnd use.
     */
    private var mTimePicker: TimePickerUtils? = null
    /**
     * Assigned in onCreate after checkedChangeListener has registered the click handlers. Those
     * handlers only read it when clicked, which is after onCreate has finished.
     */
    lateinit var  mUserPresenter:MyUserPresenter
    /**
     * Stays empty when creating a new memo. It is filled from the "KEY" extra and later copied
     * into mParameter so that updates and deletes target this memo.
     */
    var mMemoId: String = ""//备忘录id
    //1 新增备忘录 2 查看备忘录 3 修改备忘录
    var mMode = "1"

    /**
     * The order here matters: mParameter and mTimePicker must exist before checkedChangeListener
     * wires listeners that write into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_forget_del_layout)
        setToolbarBackDrawable()
        setTitle("备忘录")
        initImmersionBars()

        mParameter = AddForgetParameter()
        mTimePicker = TimePickerUtils()
        checkedChangeListener()

        mUserPresenter = MyUserPresenter(this)
        // A "KEY" extra means an existing memo. The screen requests its details, enters view mode
        // "2", locks all inputs and hides the add button until the user taps cancel_tv.
        if (intent.getStringExtra("KEY") != null) {
            mMemoId = intent.getStringExtra("KEY")!!
            mUserPresenter.memorandumInfo(mMemoId)
            mMode = "2"
            cancel_tv.visibility = View.VISIBLE
            //设置是否可输入
            isEnabled(false)
            add_bt.visibility = View.INVISIBLE
        }

        // In view mode "2" a tap switches to edit mode "3", unlocks the form and relabels the
        // buttons to delete and modify. In mode "3" a tap asks for confirmation and then deletes
        // mMemoId. In mode "1" a tap does nothing.
        cancel_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.equals(mMode, "2")) {
                    add_bt.visibility = View.VISIBLE
                    mMode = "3"
                    cancel_tv.setText("删除")
                    add_bt.setText("修改")
                    //设置是否可输入
                    isEnabled(true)
                    add_bt.visibility = View.VISIBLE
                } else if (TextUtils.equals(mMode, "3")) {
                    var dialog = PopoverDialog(this@AddForgetDelActivity)
                    dialog.setMassage("您确定要删除这条忘备录吗？")
                    dialog.setOnClickListener("确定", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            mUserPresenter.delMemorandum(mMemoId)

                        }
                    })
                    dialog.show()

                }
            }
        })
    }

    /**
     * Registers every form listener. Each one updates mParameter or the dependent controls rather
     * than sending anything; only add_bt issues a request.
     */
    private fun checkedChangeListener() {

        //第二步：备忘周期
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            hideKeyboard()
            // Choosing the permanent period (radioButton8) disables the reminder options and the
            // SMS box. Any other period enables them again.
            setRadioButtonState(checkedId != R.id.radioButton8)

            // The period buttons map to time_type as follows: radioButton6 gives "0", radioButton7
            // gives "1" and radioButton8 gives "2". The start and end rows are shown only for "0"
            // and "1".
            when (checkedId) {

                R.id.radioButton6 -> {
                    mParameter?.time_type = "0"

                    startDate.visibility = View.VISIBLE
                    endDateLL.visibility = View.VISIBLE

                }

                R.id.radioButton7 -> {
                    mParameter?.time_type = "1"

                    startDate.visibility = View.VISIBLE
                    endDateLL.visibility = View.VISIBLE
                }

                R.id.radioButton8 -> {
                    mParameter?.time_type = "2"

                    startDate.visibility = View.INVISIBLE
                    endDateLL.visibility = View.INVISIBLE
                    // Selects radioButton5. The assignment just below then sets note_type to "0",
                    // whatever value the reminder group's listener stored.
                    radioButton5.isChecked = true
                    //备忘
                    mParameter?.note_type = "0"

                }

            }
        }

        //第三步: 是否短信提醒
        checkBox3.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The SMS flag is sent as the text "1" or "0".
                mParameter?.is_sms_tip = if (isChecked) "1" else "0"

                hideKeyboard()
            }
        })

        //第四步项：提醒时间
        remindRG.setOnCheckedChangeListener(object :
                com.mellelor.widget.RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: com.mellelor.widget.RadioGroup?, i: Int) {
                // Stores the integer the custom group passes to this callback as a decimal string.
                mParameter?.note_type = "" + i


                // The SMS box is forced off and locked while radioButton5 is the selected reminder
                // option.
                if (radioButton5.isChecked) {
                    checkBox3.setChecked(false)
                    checkBox3.setEnabled(false)
                } else {
                    checkBox3.setEnabled(true)
                }

                hideKeyboard()
            }
        })


        //第四步项：结束时间
        endDateLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()

                // The dialog receives the current time_type. The confirmed selection is written as
                // the end time by setDataEnd.
                val dialog = TimePickerDialog(this@AddForgetDelActivity, mParameter?.time_type)
                dialog.initCalendar()
                dialog.setMode()
                dialog.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val data = dialog.getCalendarData()
                        this@AddForgetDelActivity.setDataEnd(data)

                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        })

        //第四步项：开始时间
        startDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()

                // Same flow as the end-time picker, but the selection goes through setData into
                // start_time and the start labels.
                val dialog = TimePickerDialog(this@AddForgetDelActivity, mParameter?.time_type)
                dialog.initCalendar()
                dialog.setMode()
                dialog.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val data = dialog.getCalendarData()
                        this@AddForgetDelActivity.setData(data)
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        })

        //第五步：确认新增或修改
        add_bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Name and description are copied from the text fields on every tap. A request is
                // sent only when isEmpty returns true, as an add in mode "1" or an update in mode
                // "3". In mode "2" the tap sends nothing.
                if (mParameter != null) {
                    mParameter?.memo_name = name_et.text.toString()
                    mParameter?.memo_desc = explain_et.text.toString()

                    if (TextUtils.equals(mMode, "1")) {//新增
                        if (mParameter?.isEmpty(this@AddForgetDelActivity) == true) {//判断
                            mUserPresenter.addMemorandum(mParameter
                                ?: throw NullPointerException())
                        }
                    } else if (TextUtils.equals(mMode, "3")) {
                        if (mParameter?.isEmpty(this@AddForgetDelActivity) == true) {
                            mUserPresenter.updateMemorandum(mParameter
                                ?: throw NullPointerException())
                        }
                    }
                }
            }
        })
    }

    /**
     * Enables or disables the five reminder buttons together. When disabling, it unchecks four of
     * them but leaves radioButton5 as the caller set it, and it also clears and locks the SMS box.
     */
    fun setRadioButtonState(state:Boolean){
        radioButton.setEnabled(state)
        radioButton2.setEnabled(state)
        radioButton3.setEnabled(state)
        radioButton4.setEnabled(state)
        radioButton5.setEnabled(state)

        if (!state) {
            this.radioButton.isChecked = state
            this.radioButton2.isChecked = state
            this.radioButton3.isChecked = state
            this.radioButton4.isChecked = state
            checkBox3.setChecked(false)
            checkBox3.setEnabled(false)
        }
    }

    /**
     * Builds start_time as "<date> <time>" and shows the two parts in time_tv and date_tv. The
     * work is posted to date_tv's message queue, so it runs after the current dispatch returns. In
     * the first branch endDate holds the hour-minute text.
     */
    fun setData(data: GregorianLunarCalendarView.CalendarData) {
        val date = date_tv

        val calendar = data.getCalendar()

        date.post(Runnable {
            var endDate: String?

            if (!TextUtils.equals("1", mParameter?.time_type)){
                val dateFormatter = mTimePicker?.getYearMonthDay()

                // If mTimePicker or a formatter is null, the string template writes the text null
                // into start_time for that part.
                val dateStr=if (mTimePicker != null && dateFormatter!= null ) dateFormatter.format(calendar.time.time) else null
                endDate=if (mTimePicker != null && mTimePicker?.getHhMm()!= null )
                    mTimePicker?.getHhMm()!!.format(calendar.time.time) else null

                mParameter?.start_time = "$dateStr $endDate"

                time_tv.setText(dateStr)
                date_tv.setText(endDate)
            }else{

                // For the daily period (time_type "1") the text is built from the
                // CalendarData.CHINESE_* fields through Util.decimalFormat instead of the shared
                // formatters. For example, year 2020, month 3, day 5, hour 8 and minute 30 produce
                // "<year>-<month>-<day> <hour>:<minute>" as decimalFormat renders each field.
                val minute = Util.decimalFormat(calendar.get(CalendarData.CHINESE_MINUTE))
                val hourOfDay = Util.decimalFormat(calendar.get(CalendarData.CHINESE_HOUR))
                val dateStr = ("$hourOfDay:$minute")

                val year = Util.decimalFormat(calendar.get(CalendarData.CHINESE_YEAR))
                val month = Util.decimalFormat(calendar.get(CalendarData.CHINESE_MONTH))
                val day_of_month = Util.decimalFormat(calendar.get(CalendarData.CHINESE_DATE))
                 endDate = ("$year-$month-$day_of_month")


                mParameter?.start_time = "$endDate $dateStr"

                time_tv.setText(endDate)
                date_tv.setText(dateStr)

            }


        })
    }
    /**
     * Mirrors setData for the end time: it writes end_time and the end_item_tv and textView66
     * labels. Unlike setData, it runs immediately rather than posting to a view.
     */
    fun setDataEnd(data: GregorianLunarCalendarView.CalendarData) {

        val calendar = data.getCalendar()
        if (!TextUtils.equals("1", mParameter?.time_type)){
            val dateFormatter = mTimePicker?.getYearMonthDay()

            val dateStr=if (mTimePicker != null && dateFormatter!= null ) dateFormatter.format(calendar.time.time) else null
            val  endDate=if (mTimePicker != null && mTimePicker?.getHhMm()!= null )
                mTimePicker?.getHhMm()!!.format(calendar.time.time) else null

            mParameter?.end_time = "$dateStr $endDate"

            end_item_tv.setText(dateStr)
            textView66.setText(endDate)
        }else{

            val minute = Util.decimalFormat(calendar.get(CalendarData.CHINESE_MINUTE))
            val hourOfDay = Util.decimalFormat(calendar.get(CalendarData.CHINESE_HOUR))
            val dateStr = ("$hourOfDay:$minute")

            val year = Util.decimalFormat(calendar.get(CalendarData.CHINESE_YEAR))
            val month = Util.decimalFormat(calendar.get(CalendarData.CHINESE_MONTH))
            val day_of_month = Util.decimalFormat(calendar.get(CalendarData.CHINESE_DATE))
            val endDate = ("$year-$month-$day_of_month")


            mParameter?.end_time = "$endDate $dateStr"

            end_item_tv.setText(endDate)
            textView66.setText(dateStr)

        }
    }

    /**
     * Chooses the reply by checking whether the request URL contains each endpoint path. Because
     * the AddForgetDelBean events are sticky, a subscriber that registers after this screen closes
     * still receives the latest one.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("memorandum/addMemorandum")){//添加备忘录
            showSuccessTips("添加成功！")
            EventBus.getDefault().postSticky(AddForgetDelBean())
            onBackPressed()
        } else  if (url.contains("memorandum/updateMemorandum")){//修改备忘录
            showSuccessTips("修改成功！")
            EventBus.getDefault().postSticky(AddForgetDelBean())
            onBackPressed()
        }else  if (url.contains("memorandum/delMemorandum")){//删除备忘录
            showSuccessTips("删除成功！")
            EventBus.getDefault().postSticky(AddForgetDelBean())
            onBackPressed()
        }else  if (url.contains("memorandum/memorandumInfo")){//备忘录详情
            // The form is filled only when the parsed reply carries a non-null data object.
            var data = GsonUtil.getInstance().fromJson(json, MemorandumInfoBean::class.java)
            if (data.data != null){
                setData(data.data)
            }
        }
    }

    /**
     * Overload for server data. The times arrive in seconds and are multiplied by 1000 for
     * millisecond formatting, so 86400 becomes 86,400,000 ms. If the formatter is null, toString()
     * stores the text "null".
     */
    private fun setData(data: MemorandumInfoBean.Data) {

        mParameter?.end_time = mTimePicker?.getYearMonthDayTime()?.format(data.end_time * 1000).toString()
        mParameter?.start_time = mTimePicker?.getYearMonthDayTime()?.format(data.start_time * 1000).toString()
        mParameter?.memo_name = data.memo_name

        //内容
        mParameter?.memo_desc = data.memo_desc

        //备忘类型
        mParameter?.note_type = data.note_type.toString()
        //备忘周期
        mParameter?.time_type = data.time_type.toString()
        //短信
        mParameter?.is_sms_tip = data.is_sms_tip
        //备忘id
        mParameter?.mMemoId = mMemoId

        //名称
        name_et.setText(data.memo_name)
        //内容
        explain_et.setText(data.memo_desc)
        // Maps the stored note_type to a reminder button: "0" selects radioButton5, "2"
        // radioButton4, "4" radioButton, "6" radioButton2 and "8" radioButton3. Any other value
        // leaves the group unchanged.
        when (data.note_type) {
            "0" -> radioButton5.isChecked=true
            "2" -> radioButton4.isChecked=true
            "4" -> radioButton.isChecked=true
            "6" -> radioButton2.isChecked=true
            "8" -> radioButton3.isChecked=true
        }
        //短信提醒
        checkBox3.isChecked=TextUtils.equals("1" ,data.is_sms_tip)

        //0 只提醒一次  1 每天提醒  2 永久有效
        when (data.time_type) {
            "0" -> {//只提醒一次

                // The once-only and daily periods fill the same four labels from start_time and
                // end_time. Only the checked button differs.
                radioButton6.isChecked = true
                startDate.visibility = View.VISIBLE
                endDateLL.visibility = View.VISIBLE

            //年月日
                time_tv.text = mTimePicker?.getYearMonthDay()?.format(Date(data.start_time * 1000))
            //时分
                date_tv.text = mTimePicker?.getHhMm()?.format(Date(data.start_time * 1000))

                //结束时间
                end_item_tv.text = mTimePicker?.getYearMonthDay()?.format(Date(data.end_time * 1000))
                //时分
                textView66.text = mTimePicker?.getHhMm()?.format(Date(data.end_time * 1000))
            }
            "1" -> {//每天提醒
                radioButton7.isChecked = true
                startDate.visibility = View.VISIBLE
                endDateLL.visibility = View.VISIBLE

                //年月日
                time_tv.text = mTimePicker?.getYearMonthDay()?.format(Date(data.start_time * 1000))
                //时分
                date_tv.text = mTimePicker?.getHhMm()?.format(Date(data.start_time * 1000))

                //结束时间
                end_item_tv.text = mTimePicker?.getYearMonthDay()?.format(Date(data.end_time * 1000))
                //时分
                textView66.text = mTimePicker?.getHhMm()?.format(Date(data.end_time * 1000))
            }
            "2" -> {//永久有效
                // The permanent period hides both time rows and leaves their labels untouched.
                radioButton8.isChecked = true
                startDate.visibility = View.INVISIBLE
                endDateLL.visibility = View.INVISIBLE
            }
        }

    }

    /**
     *设置是否可输入
     *
     */
    fun isEnabled(editable: Boolean) {
        // Making the text fields non-focusable keeps them from being edited while still showing
        // their text. Re-enabling them moves focus to name_et.
        name_et.setFocusable(editable)
        name_et.setFocusableInTouchMode(editable)
        if (editable){
            name_et.requestFocus()
        }
        explain_et.setFocusable(editable)
        explain_et.setFocusableInTouchMode(editable)
        if (editable){
            name_et.requestFocus()
        }
        // Every choice control follows the same flag, but as setRadioButtonState and remindRG do,
        // the reminder options stay off with the permanent period (radioButton8) and the SMS box
        // with radioButton5.
        radioButton5.isEnabled=editable && !radioButton8.isChecked
        radioButton4.isEnabled=editable && !radioButton8.isChecked
        radioButton.isEnabled=editable && !radioButton8.isChecked
        radioButton2.isEnabled=editable && !radioButton8.isChecked
        radioButton3.isEnabled=editable && !radioButton8.isChecked
        checkBox3.isEnabled=editable && !radioButton5.isChecked
        // The period buttons and the two time rows follow only the flag, with no dependency on
        // other selections.
        radioButton6.isEnabled=editable
        radioButton7.isEnabled=editable
        radioButton8.isEnabled=editable
        startDate.isEnabled=editable
        endDateLL.isEnabled=editable
    }


}
