package com.mellelor.ui.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.find.ListCommentBean

class FindDetailsAdapter : BaseQuickAdapter<ListCommentBean.Data, BaseViewHolder>(R.layout.adapter_find_details) {
    override fun convert(helper: BaseViewHolder, item: ListCommentBean.Data) {
        helper.getView<SimpleDraweeView>(R.id.avatar_iv).setImageURI(item.head_img,null)
        helper.setText(R.id.name_tv, item.nickname)
        // The comment body goes into the view with id textView3.
        helper.setText(R.id.textView3, item.eval_desc)
        helper.setText(R.id.time_tv, item.calculate_time)
    }
}
