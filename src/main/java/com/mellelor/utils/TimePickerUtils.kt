package com.mellelor.utils

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.interfaces.IPickerViewData
import com.mellelor.bean.my.AreaBean
import java.text.SimpleDateFormat

/**
 * The app's date pickers (titled with msg) and province/city/district picker, and the date
 * formats their results are shown and sent in.
 */
class TimePickerUtils {

    // Callers read this both as a property and through getYearMonthDay().
    @get:JvmName("yearMonthDayFormat")
    val yearMonthDay = SimpleDateFormat("yyyy-MM-dd")

    fun getYearMonthDay() = yearMonthDay

    /**
     * Each call makes a new SimpleDateFormat; only yearMonthDay is a single shared instance.
     */
    fun getYearMonth() = SimpleDateFormat("yyyy-MM")

    fun getHhMm() = SimpleDateFormat("HH:mm")

    fun getYearMonthDayTime() = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * All four date pickers build the same picker; only the title and listener differ between
     * them.
     */
    fun getBirthdayPicker(context: Context, msg: String, listener: OnTimeSelectListener) = datePicker(context, msg, listener)

    fun getNewBirthdayPicker(context: Context, msg: String, listener: OnTimeSelectListener) = datePicker(context, msg, listener)

    fun getNewBirthdayDialogPicker(context: Context, msg: String, listener: OnTimeSelectListener) = datePicker(context, msg, listener)

    fun getChildbirthPicker(context: Context, msg: String, listener: OnTimeSelectListener) = datePicker(context, msg, listener)

    private fun datePicker(context: Context, msg: String, listener: OnTimeSelectListener): TimePickerView =
            TimePickerBuilder(context, listener).setTitleText(msg).build()

    /** Null until the area list has loaded; the listener's indexes are positions in that list. */
    fun getCityPicker(context: Context, list: List<AreaBean.Data?>?, listener: OnOptionsSelectListener): OptionsPickerView<IPickerViewData>? {
        // Without a list there is nothing to pick from, so null is returned and no picker is
        // built.
        if (list == null) return null
        val picker = OptionsPickerBuilder(context, listener).build<IPickerViewData>()
        // Three levels: provinces, each province's cities, and each city's districts. A null entry
        // or a missing son gives an empty level, so the indexes still line up with list positions.
        picker.setPicker(list, list.map { it?.son.orEmpty() }, list.map { data -> data?.son.orEmpty().map { it.son.orEmpty() } })
        return picker
    }
}
