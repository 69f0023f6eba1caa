/*
 * Predicts a child's adult height range from the parents' heights typed into two fields. Tapping
 * the boy or girl label sets mType, recolours the two labels and hides any earlier result. The
 * start button then picks boyValue or girlValue by mType and builds HTML text for a range from
 * that value minus 3 to plus 3. The result appears after a one-second delay, with a progress
 * indicator shown until then.
 */
package com.mellelor.ui.service

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.utils.BigDecimalUtils

class TestHeightActivity: BaseActivity() {
    /**
     * "1" selects the boy formula and "2" the girl formula. The default of "2" matches a girl
     * selection, and only these two values are ever assigned.
     */
    var mType: String ="2"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_height_layout)
        setToolbarBackDrawable()
        title = "儿童身高预测"
        initImmersionBars()
        onClickListener()
    }

    private fun onClickListener() {
        findViewById<TextView>(R.id.boy_tv).setOnClickListener {
            mType = "1"
            findViewById<TextView>(R.id.boy_tv).setTextColor(ContextCompat.getColor(this,R.color.color_269AF1))
            findViewById<TextView>(R.id.girl_tv).setTextColor(ContextCompat.getColor(this,R.color.color_333333))
            // Hiding the result stops a range computed for the other sex from staying on screen.
            findViewById<LinearLayout>(R.id.result_LL).visibility = View.GONE
        }
        findViewById<TextView>(R.id.girl_tv).setOnClickListener {
            mType = "2"
            findViewById<TextView>(R.id.girl_tv).setTextColor(ContextCompat.getColor(this,R.color.color_269AF1))
            findViewById<TextView>(R.id.boy_tv).setTextColor(ContextCompat.getColor(this,R.color.color_333333))
            findViewById<LinearLayout>(R.id.result_LL).visibility = View.GONE
        }

        findViewById<Button>(R.id.start_bt).setOnClickListener {
            hideInput()
            showProgress()
            // Because mType is always "1" or "2", one branch of the when below always replaces
            // this empty string.
            var font = ""
            val fatherHeight = findViewById<EditText>(R.id.father_et).text.toString()
            val motherHeight = findViewById<EditText>(R.id.mother_et).text.toString()
            when(mType){
                "1"->{
                    // boyValue is computed twice, once for each end of the range.
                    font = "<font color='#333333' size='16px'>您的宝贝身高可能会在  </font><font color='#1FA8FF' size='16px'>${BigDecimalUtils.subL(boyValue(fatherHeight,motherHeight),"3")}cm~${BigDecimalUtils.addL(boyValue(fatherHeight,motherHeight),"3")}cm</font><font color='#333333' size='16px'> 之间哦.</font>"
                }
                "2"->{
                    font = "<font color='#333333' size='16px'>您的宝贝身高可能会在  </font><font color='#1FA8FF' size='16px'>${BigDecimalUtils.subL(girlValue(fatherHeight,motherHeight),"3")}cm ~ ${BigDecimalUtils.addL(girlValue(fatherHeight,motherHeight),"3")}cm</font><font color='#333333' size='16px'> 之间哦.</font>"
                }
            }
            // The text is built immediately but only shown in this delayed callback, which also
            // hides the progress indicator shown above. The lambda sees font as the when left it.
            findViewById<TextView>(R.id.result_tv).postDelayed({
                findViewById<LinearLayout>(R.id.result_LL).visibility = View.VISIBLE
                findViewById<TextView>(R.id.result_tv).text = Html.fromHtml(font)
                hideProgress()
            },1000)
        }
    }

    /**
     * 男孩身高预测（父亲身高+母亲身高）×1.078/2
     */
    internal fun boyValue(father: String, mother: String): String{
        // By the formula in the comment above, inputs of 175 and 160 give 335 × 1.078 = 361.13,
        // then 361.13 / 2 = 180.565.
        val sum = BigDecimalUtils.add(father,mother)
        val product = BigDecimalUtils.mult(sum,"1.078")
        return BigDecimalUtils.divide(product,"2")
    }

    /**
     * 女孩身高预测（父身高×0.923 ＋ 母身高）/2
     */
    internal fun girlValue(father: String, mother: String): String{
        // By the formula in the comment above, inputs of 175 and 160 give 175 × 0.923 = 161.525,
        // then + 160 = 321.525, then / 2 = 160.7625.
        val product = BigDecimalUtils.multiply(father,"0.923")
        val sum = BigDecimalUtils.add(product,mother)
        return BigDecimalUtils.divide(sum,"2")
    }
}
