/*
 * Shows a fixed screen that loads no data: confirm_bt leaves it the same way the Back key does,
 * and shopping_bt opens IntegralOrderListActivity without finishing this one.
 */
package com.mellelor.ui.my.integral

import android.os.Bundle
import android.widget.Button

import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity

class ConfirmGoodsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_goods_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        setTitle("兑换优惠卷")

        this.findViewById<Button>(R.id.confirm_bt).setOnClickListener { this.onBackPressed() }

        this.findViewById<Button>(R.id.shopping_bt).setOnClickListener {
            IntentBuilder.Builder(this, IntegralOrderListActivity::class.java)
                    .startActivity()
        }
    }
}
