/*
 * Shows a vaccination helper screen: a horizontal, snapping list of children at the top, a row of
 * dots marking the child in view, and a vertical list with that child's tips, given vaccines and
 * pending vaccines. onCreate wires both lists and their listeners, then asks the presenter for
 * vaccine info. onResultSuccess routes each reply by URL: a vaccineInfo reply refills the pager,
 * dots and details. Adding, editing or deleting a child goes through a dialog and the presenter,
 * and each of those replies starts a new vaccineInfo fetch, so the screen is redrawn from fresh
 * data rather than patched. addIndex and selectDot share mDotViews and the children of
 * add_index_ll.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.dailog.VaccinationDialog
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.VaccinationDetailsAdapter
import com.mellelor.ui.home.adpter.VaccinationViewPageAdapter
import com.mellelor.utils.TimePickerUtils

import kotlinx.android.synthetic.main.activity_vaccination_add_details_layout.*

import java.util.ArrayList
import java.util.Date

/**
 * 疫苗添加详情页面
 */
class VaccinationAddDetailsActivity : BaseActivity() {
    /**
     * Backs the vertical details list. It is created in clickListener, so it stays null until that
     * has run.
     */
    private var mAdapter: VaccinationDetailsAdapter? = null
    private var mAdapterViewPage: VaccinationViewPageAdapter? = null
    var mDotViews: MutableList<View> = ArrayList()

    /**
     * Assigned in onCreate before clickListener runs, so every click handler and reply can use it.
     */
    private lateinit var mUserPresenter: MyUserPresenter
    private var mTimePicker: TimePickerUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination_add_details_layout)
        setToolbarBackDrawable()
        setTitle("疫苗接种助手")
        mTimePicker = TimePickerUtils()
        mUserPresenter = MyUserPresenter(this)
        initImmersionBars()
        // Must run before vaccineInfo is requested. onResultSuccess casts baby_recyclerView's
        // layout manager to LinearLayoutManager and uses the adapters created here.
        clickListener()
        mUserPresenter.vaccineInfo()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("vaccine/vaccineInfo")) {
            val bean = GsonUtil.getInstance().fromJson(json, VaccineInfoBean::class.java)
            // The pager keeps its page over a reload (at most the last one), so the dot and the
            // list below follow the child it shows. With no children the activity opens
            // VaccinationActivity and closes itself, so this page never shows an empty pager.
            if (bean != null && bean.data != null) {
                if (bean.data?.childs?.isNotEmpty() == true) {
                    // The position is read before replaceData, so it belongs to the old list.
                    // Example: the old list showed index 2 and the reload returns 2 children, so
                    // coerceIn(0, 1) gives 1. On the first load nothing is visible, and -1 is
                    // coerced to 0.
                    val index = (baby_recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        .coerceIn(0, bean.data.childs.size - 1)
                    mAdapterViewPage?.replaceData(bean.data?.childs)
                    addIndex()
                    // addIndex has just highlighted dot 0, so this moves the highlight to the kept
                    // page.
                    selectDot(index)
                    showChildDetails(bean.data?.childs, index)
                } else {
                    IntentBuilder.Builder(
                        this@VaccinationAddDetailsActivity,
                        VaccinationActivity::class.java
                    )
                        .startActivity()
                    onBackPressed()
                }
            }
        } else if (url.contains("vaccine/operateBaby")) {
            // Adding or editing a child is not applied locally. The whole list is fetched again,
            // and that reply redraws the screen.
            mUserPresenter.vaccineInfo()
        } else if (url.contains("vaccine/delBaby")) {
            mUserPresenter.vaccineInfo()
        }
    }

    /**
     * 添加页码指示圆点
     */
    private fun addIndex() {
        // Clearing both the container and the list keeps them in step. Without removeAllViews, a
        // reload would append new dots after the old ones, and selectDot would style the wrong
        // children.
        add_index_ll.removeAllViews()
        mDotViews.clear()
        // Adds one dot per child. The !! requires the pager adapter and its data to be non-null
        // here.
        for (i in 1..mAdapterViewPage?.data?.size!!) {
            val view =
                View.inflate(this, R.layout.layout_index_yuan, add_index_ll) //将圆点布局加载并添加到容器中
            // selectDot uses only the count of mDotViews and reads the dots themselves from
            // add_index_ll.
            mDotViews.add(view)
        }
        selectDot(0)
    }

    /**
     * Enlarges the dot at index to 11dp with the selected drawable and sets every other dot to
     * 7dp. An index outside the range, such as -1, leaves all dots small.
     */
    private fun selectDot(index: Int) {
        for (i in mDotViews.indices) {
            // The child views are read back by position, so this relies on add_index_ll holding
            // only the dots that addIndex added, in the same order as mDotViews.
            val childAt = add_index_ll.getChildAt(i)
            if (i == index) {
                childAt.layoutParams.width = Utils.dip2px(11f)
                childAt.layoutParams.height = Utils.dip2px(11f)
                childAt.setBackgroundResource(R.drawable.shape_bg_gray_20_11)
            } else {
                childAt.layoutParams.width = Utils.dip2px(7f)
                childAt.layoutParams.height = Utils.dip2px(7f)
                childAt.setBackgroundResource(R.drawable.shape_bg_gray_7)
            }
        }
    }

    /**
     * Rebuilds the details list from the chosen child: one icon row from tipList, one list row
     * from have_vaccined, then one horizontal-list row per not_vaccine entry. A child with 3
     * pending vaccines gives 5 rows. A null list or an index at or past its size leaves the list
     * unchanged.
     */
    private fun showChildDetails(childs: List<VaccineInfoBean.Child>?, index: Int) {
        if (childs != null && childs.size > index) {
            // Clears the rows first so the previous child's rows do not stay above the new ones.
            mAdapter?.replaceData(ArrayList())
            val mItemEntityIcon = HomeItemEntity(HomeItemEntity.TYPE_ICON, childs[index].tipList)
            val mItemEntityList =
                HomeItemEntity(HomeItemEntity.TYPE_LIST, childs[index].have_vaccined)
            val list: MutableList<HomeItemEntity> = mutableListOf()
            if (childs[index].not_vaccine != null) {
                childs[index].not_vaccine?.forEach {
                    list.add(
                        HomeItemEntity(HomeItemEntity.TYPE_HORIZONTAL_LIST, it)
                    )
                }
            }
            mAdapter?.addData(mItemEntityIcon)
            mAdapter?.addData(mItemEntityList)
            mAdapter?.addData(list)
        }
    }

    private fun clickListener() {
        // Creating the adapters here is what makes the call order in onCreate matter.
        mAdapterViewPage = VaccinationViewPageAdapter()
        mAdapter = VaccinationDetailsAdapter()
        //横向线性布局，用于宝宝列表
        val mManager = LinearLayoutManager(this)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        baby_recyclerView.layoutManager = mManager
        // LinearSnapHelper settles the horizontal list so one child sits in the centre after a
        // fling.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(baby_recyclerView)
        baby_recyclerView.adapter = mAdapterViewPage
        recyclerView.layoutManager = LinearLayoutManager(this@VaccinationAddDetailsActivity)
        recyclerView.adapter = mAdapter

        baby_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The snap helper makes each fling settle on one child. The first visible position
                // is then taken as the current page, and it drives both the details list and the
                // dot that is highlighted. The index can be -1 when no item is visible.
                // showChildDetails only checks the upper bound, so a negative index is not
                // guarded.
                val position = mManager.findFirstVisibleItemPosition()
                showChildDetails(mAdapterViewPage?.data, position)
                selectDot(position)
            }
        })

        // Opens an empty dialog for a new child. Choosing the date opens a birthday picker whose
        // result is written back into the dialog.
        add_baby_tv.setOnClickListener {
            val mVaccinationDialog = VaccinationDialog(this@VaccinationAddDetailsActivity)
            mVaccinationDialog.setLLOnClickListener {
                hideInput()
                mVaccinationDialog.setType("1")
                if (mTimePicker != null) {
                    val newBirthdayDialogPicker =
                        mTimePicker?.getNewBirthdayDialogPicker(this@VaccinationAddDetailsActivity,
                            "选择宝宝出生日期", object : OnTimeSelectListener {
                                override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                                    // The chosen date is formatted with the picker's yearMonthDay
                                    // format before it reaches the dialog.
                                    mVaccinationDialog.setMenstrualTime(
                                        mTimePicker?.yearMonthDay?.format(date).toString()
                                    )
                                }
                            })
                    newBirthdayDialogPicker?.show()
                }
            }
            mVaccinationDialog.setOnClickListener {
                // The request is sent and the dialog closed only when isEmpty() returns true.
                // Otherwise the dialog stays open.
                if (mVaccinationDialog.isEmpty()) {
                    hideInput()
                    // An empty id is passed here. The edit path passes the child's child_id, so
                    // the same presenter call serves both adding and editing.
                    mUserPresenter.operateBaby(mVaccinationDialog.getName(),
                        mVaccinationDialog.getTime(), "")
                    mVaccinationDialog.dismiss()
                }
            }
            mVaccinationDialog.show()
        }

        // A click on a child view inside a pager item opens the same dialog, prefilled with that
        // child's name and birthday and with a delete action added.
        mAdapterViewPage?.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapterViewPage?.getItem(position)
            item?.let {
                val mVaccinationDialog = VaccinationDialog(this@VaccinationAddDetailsActivity)
                mVaccinationDialog.setType("2")
                mVaccinationDialog.setName(item.nickname)
                mVaccinationDialog.setBirthday(item.birthday)
                mVaccinationDialog.setLLOnClickListener {
                    hideInput()
                    if (mTimePicker != null) {
                        val newBirthdayDialogPicker =
                            mTimePicker?.getNewBirthdayDialogPicker(this@VaccinationAddDetailsActivity,
                                "选择宝宝出生日期", object : OnTimeSelectListener {
                                    override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                                        mVaccinationDialog.setMenstrualTime(
                                            mTimePicker?.yearMonthDay?.format(date).toString()
                                        )
                                    }
                                })
                        newBirthdayDialogPicker?.show()
                    }
                }
                mVaccinationDialog.setOnClickListener {
                    if (mVaccinationDialog.isEmpty()) {
                        hideInput()
                        mUserPresenter.operateBaby(mVaccinationDialog.getName(),
                            mVaccinationDialog.getTime(),
                            item.child_id)
                        mVaccinationDialog.dismiss()
                    }
                }

                mVaccinationDialog.setDeleteOnClickListener {
                    hideInput()
                    // The delBaby reply triggers vaccineInfo. If this was the last child, that
                    // reply has no children and sends the user to VaccinationActivity.
                    mUserPresenter.delBaby(item.child_id)
                    mVaccinationDialog.dismiss()
                }
                mVaccinationDialog.show()
            }
        }
    }

}
