package com.mellelor.bean.home

import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.bean.my.ListTasksBean

/**
 * Holds the lists for the home screen; most start as empty lists, while appCateList, data1 and
 * data4 start null.
 */
class HomeDataList {
    var appCateList:List<ListAdCateBean.AppCate>? = null
    var appActCateListOne:MutableList<ListAdCateBean.AppCate> = ArrayList()
    var appActCateList:MutableList<ListAdCateBean.AppCate> = ArrayList()
    var noticeList:List<NoticeDataBean> = ArrayList()
    var mListGoodsBean:List<ListGoodsBean.Data> = ArrayList()
    var mList:List<ListTasksBean.Data> = ArrayList()
    var adList2:ArrayList<ListAdCateBean.Ad> = ArrayList()

    var data1:List<RecommendGoodsBean.DataBean>?=null
    var data4:List<NewsData>?=null
}
