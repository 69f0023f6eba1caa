/*
 * Binds room rows, joining city, area and town without separators on the first line and putting
 * the community on the second, the same format as RoomsActivity's header.
 */
package com.mellelor.ui.door.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.door.Room

class RoomAdapter : BaseQuickAdapter<Room, BaseViewHolder>(R.layout.adapter_room) {

    override fun convert(helper: BaseViewHolder, item: Room) {
        helper.setText(R.id.tv_adress1, item.city+item.area+item.town)
        helper.setText(R.id.tv_adress2, item.community)
    }
}
