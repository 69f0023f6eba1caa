/*
 * Wraps one home-screen row for a multi-type list adapter: the type code passed to the constructor
 * is kept and returned by getItemType, while obj carries that row's data untyped.
 */
package com.mellelor.bean.home

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeItemEntity(mType: Int, var obj: Any?) : MultiItemEntity {

    /**
     * Set only in the constructor, normally to one of the companion codes.
     */
    private var mItemType = mType

    companion object {
        /**
         * 首页配置菜单
         */
        val TYPE_ICON = 10

        /**
         * 首页通知
         */
        val TYPE_NOTICE = 20

        /**
         * 模块一
         */
        val TYPE_MODULAR = 30

        /**
         * 模块-活动
         */
        val TYPE_MODULAR_THREE = 35

        /**
         * 模块-广告
         */
        val TYPE_BANNER2 = 36

        /**
         * 首页品牌+热卖商品
         */
        val TYPE_LIST = 40

        /**
         * 横滑商品列表
         */
        val TYPE_HORIZONTAL_LIST = 45
    }


    override fun getItemType(): Int {
        return mItemType
    }
}
