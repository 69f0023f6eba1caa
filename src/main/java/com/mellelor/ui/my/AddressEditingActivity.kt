/*
 * Shows one shipping address, either read-only or as an editable form, depending on a boolean
 * intent extra; the address itself may arrive as a serializable extra. onCreate copies that
 * address into a CityParameter and, in edit mode, requests the area tree before putting the
 * matching view holder into add_view. The area list returned through onResultSuccess feeds a
 * three-level picker, whose selection writes province, city and district ids into the same
 * CityParameter that the save button sends to the presenter. A successful save or delete posts a
 * sticky CityParameter on EventBus and leaves the screen.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.AreaBean
import com.mellelor.bean.my.CityParameter
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.my.holder.AddressEditViewHolder
import com.mellelor.ui.my.holder.AddressViewHolder
import com.mellelor.utils.TimePickerUtils
import com.mellelor.dailog.PopoverDialog
import kotlinx.android.synthetic.main.activity_address_editing_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//编辑收货地址
class AddressEditingActivity : BaseActivity(), ViewClickListener {
    /**
     * Shared across the screen: seeded from the passed address, updated by the picker and the edit
     * holder, then sent by operateAddress.
     */
    private var mCityParameter = CityParameter()
    private var mViewHolder: AddressViewHolder? = null
    var mMyPresenter: MyUserPresenter? = null
    private var mTimePicker: TimePickerUtils? = null
    private var mEditViewHolder: AddressEditViewHolder? = null
    /**
     * Read from the "KEY_DATA" extra; false, which is also the default when the extra is absent,
     * means view-only.
     */
    private var isEdit = false
    var mData: AddressListBean.Data? = null
    /**
     * Stays null until the listArea response arrives, and while it is null a picker request does
     * nothing.
     */
    private var mAreaBean: MutableList<AreaBean.Data>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_editing_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("编辑收货地址")
        mMyPresenter = MyUserPresenter(this)

        isEdit = intent.getBooleanExtra("KEY_DATA", false)
        if (null != intent.getSerializableExtra("KEY")) {
            mData = intent.getSerializableExtra("KEY") as AddressListBean.Data
            setParameter(mData)

        }
        if (isEdit) {
            // The area tree is only requested in edit mode, so the picker can only open there.
            mMyPresenter?.listArea()
        } else {
            setTitle("查看收货地址")
        }
        addViewLayout()
        mTimePicker = TimePickerUtils()
    }

    /**
     * Each copied field must be non-null, because every !! throws a NullPointerException otherwise
     * and onCreate fails.
     */
    private fun setParameter(mData: AddressListBean.Data?) {
        mCityParameter.addr_id = mData?.addr_id!!
        mCityParameter.province_id = mData?.province_id!!
        mCityParameter.city_id = mData?.city_id!!
        mCityParameter.district_id = mData?.district_id!!
        mCityParameter.contact_name = mData?.contact_name!!
        mCityParameter.contact_tel = mData?.contact_tel!!
        mCityParameter.def_flag = mData?.def_flag!!
    }

    /**
     * Both holders are built on every call, but only one is added. In edit mode the title becomes
     * "新增" when no address was passed and "编辑" when one was.
     */
    private fun addViewLayout() {
        mEditViewHolder = AddressEditViewHolder(this, this)
        mViewHolder = AddressViewHolder(this)
        add_view.removeAllViews()

        if (isEdit) {
            add_view.addView(mEditViewHolder?.itemView)
            immediately_tv.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the button's space when adding a new address.
            del_bt.visibility = if (null != mData) View.VISIBLE else View.INVISIBLE
            setTitle("新增收货地址")
            if (null != mData) {
                mData?.let { mEditViewHolder?.binData(it) }
                setTitle("编辑收货地址")
            }
        } else {
            add_view.addView(mViewHolder?.itemView)
            immediately_tv.visibility = View.INVISIBLE
            del_bt.visibility = View.VISIBLE
            mData?.let { mViewHolder?.binData(it) }
        }

        immediately_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideInput()
                if (isEdit) {
                    // The holder writes its fields into mCityParameter and reports whether the
                    // form is complete; the request is sent only when it returns true.
                    val isComplete = mEditViewHolder?.getCityParameter(mCityParameter)
                    if (isComplete!!) {
                        mMyPresenter?.operateAddress(mCityParameter)
                    }
                }
            }

        })
        del_bt.setOnClickListener {
            val deleteDialog = PopoverDialog(this@AddressEditingActivity)
            deleteDialog.setMassage("您确定要删除这条收货地址吗？")
            deleteDialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without a passed address the dialog's confirm does nothing, so only an
                    // existing addr_id is ever deleted.
                    if (null != mData) {
                        mMyPresenter?.delAddress(mData?.addr_id!!)
                    }
                }

            })
            deleteDialog.show()
        }
    }


    /**
     * Type 1 opens the area picker and type 0 opens phone contacts; any other type only hides the
     * keyboard.
     */
    override fun onClickListener(type: Int, code: String, obj: Any?) {
        hideInput(mRootView)
        when (type) {
            1 -> {
                hideInput()
                var cityBeanList: List<AreaBean.Data?>? = null
                if (null != mAreaBean) {
                    cityBeanList = mAreaBean
                }

                if (null != cityBeanList && null != mTimePicker) {
                    val cityPicker = mTimePicker?.getCityPicker(this,
                        cityBeanList,
                        object : OnOptionsSelectListener {
                                override fun onOptionsSelect(
                                    options1: Int,
                                    options2: Int,
                                    options3: Int,
                                    v: View?,
                                ) {

                            // Each picker index selects one level in turn. For example, options 2,
                            // 0, 3 choose the third province, its first city, and that city's
                            // fourth district. A missing level gives null, and toString then
                            // writes the text "null" as that id.
                            try {
                                var data: AreaBean.Data? = null
                                var son: AreaBean.Son? = null
                                var sonX: AreaBean.SonX? = null
                                if (null != mAreaBean) {
                                    data = mAreaBean?.get(options1)
                                }
                                var sonList: List<AreaBean.Son>? = null
                                if (null != data) {
                                    sonList = data?.son
                                }
                                if (null != sonList) {
                                    son = sonList?.get(options2)
                                }


                                var sonXList: List<AreaBean.SonX>? = null
                                if (null != son) {
                                    sonXList = son.son
                                }
                                if (null != sonXList) {
                                    sonX = sonXList?.get(options3)
                                }
                                // All lookups run before these assignments, so an out-of-range
                                // index caught below leaves mCityParameter and the displayed text
                                // unchanged.
                                mCityParameter.province_id = data?.id.toString()
                                mCityParameter.city_id = son?.id.toString()
                                mCityParameter.district_id = sonX?.id.toString()
                                mEditViewHolder?.binData("${data?.name} ${son?.name} ${sonX?.name}")
                            } catch (e: Exception) {
                                e.fillInStackTrace()
                            }
                        }
                    })
                    cityPicker?.show()
                }

            }
            0 -> {
                phoneContacts()
            }
        }
    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Responses are told apart by a substring of the request url.
        if (url.contains("address/listArea")) {
            val bean = GsonUtil.instance.fromJson(json, AreaBean::class.java)
            if (null != bean && null != bean.data) {
                mAreaBean = bean.data
            }
        } else if (url.contains("address/operateAddress")) {
            val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
            // Any body that parses counts as success; only its msg is used, and no status field is
            // checked here.
            if (null != bean) {
                // The posted object is a newly built CityParameter, not mCityParameter, so it
                // carries none of this screen's input.
                EventBus.getDefault().postSticky(CityParameter())
                showSuccessTips(bean.msg)
                onBackPressed()
            }
        } else if (url.contains("address/delAddress")) {
            val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
            if (null != bean) {
                EventBus.getDefault().postSticky(CityParameter())
                showSuccessTips(bean.msg)
                onBackPressed()
            }
        }
    }

    override fun onPhoneContacts(contacts: Array<out String>) {
        super.onPhoneContacts(contacts)
        // Only the first two entries are read; an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        mEditViewHolder?.setContacts(contacts[0], contacts[1])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: SubOrderBean) {
    }
}
