package com.mellelor.bean.home

import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.bean.my.ListTasksBean

/**
 * Holds the lists for the home screen; most start as empty lists, while appCateList,
 * recommendGoodsList and newsList start null.
 */
class HomeDataList {
    var appCateList:List<ListAdCateBean.AppCate>? = null
    var appActCateListOne:MutableList<ListAdCateBean.AppCate> = ArrayList()
    var appActCateList:MutableList<ListAdCateBean.AppCate> = ArrayList()
    var noticeList:List<NoticeDataBean> = ArrayList()
    var goodsList:List<ListGoodsBean.Data> = ArrayList()
    var taskList:List<ListTasksBean.Data> = ArrayList()
    var adList2:ArrayList<ListAdCateBean.Ad> = ArrayList()

    var recommendGoodsList:List<RecommendGoodsBean.DataBean>?=null
    var newsList:List<NewsData>?=null
}
