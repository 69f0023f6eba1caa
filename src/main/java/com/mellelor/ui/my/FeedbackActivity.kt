/*
 * Runs the feedback screen. On create it requests the suggestion types and shows them as chips.
 * The user picks one type, types a message and may add photos. On submit, after checking the type
 * and message, it uploads any photos first, or sends the suggestion directly if there are none.
 * Server replies come back through onResultSuccess, matched by URL substring, so mSugType and
 * mSugFilePath carry state between the click handlers and those replies.
 */
package com.mellelor.ui.my

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.ListSuggestTypeBean
import com.mellelor.bean.my.UploadMultiBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.find.adapter.FindAddImageAdapter
import com.mellelor.ui.my.adapter.FeedbackLabelAdapter
import java.io.File

class FeedbackActivity : BaseActivity() {
    private var mAdapter: FeedbackLabelAdapter? = null
    private var mAdapterImage: FindAddImageAdapter? = null
    private lateinit var mPresenter :HomePresenter
    private lateinit var mLoginPresenter :LoginPresenter
    /**
     * Stays empty until a type chip is clicked; isEmpty treats empty as no type selected.
     */
    private var mSugType = ""
    /**
     * Comma-joined image URLs from the upload reply, set only by setDynaImages; stays empty when
     * no photos were uploaded.
     */
    private var mSugFilePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "意见与建议"
        mPresenter = HomePresenter(this)
        mLoginPresenter = LoginPresenter(this)
        // The reply is handled in the "user/listSuggestType" branch of onResultSuccess, which
        // fills mAdapter.
        mPresenter.listSuggestType()
        mAdapter = FeedbackLabelAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            brLayoutManagers(findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapterImage = FindAddImageAdapter()
        findViewById<RecyclerView>(R.id.recyclerView_image).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView_image).adapter = mAdapterImage
        listener()
    }

    fun listener() {
        mAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                val item = adapter.getItem(i)
                if (item != null) {
                    if (item is ListSuggestTypeBean.Data){
                        // The chosen type is kept as the string form of sugg_type, which
                        // addSuggest sends.
                        mAdapter?.isDanSelect(item)
                        mSugType = item.sugg_type.toString()
                    }
                }
            }

        findViewById<Button>(R.id.submit_bt).setOnClickListener {
            // isEmpty returns true only when both the type and the message are present; otherwise
            // it has already shown a toast.
            if (isEmpty()){
                isEmptyImage()
            }
        }
        mAdapterImage?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete_iv -> {
                    adapter.data.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
                R.id.item_add_pic -> bottomListDialog()
            }

        }
    }

    fun isEmpty():Boolean{
        return when {
            TextUtils.isEmpty(mSugType) -> {
                ToastUtils.showLong(this,"请选择类型")
                false
            }
            // The message is checked only after a type is set, and the field's hint text is reused
            // as the toast.
            TextUtils.isEmpty(findViewById<EditText>(R.id.editTextText).text.toString()) -> {
                ToastUtils.showLong(this,findViewById<EditText>(R.id.editTextText).hint.toString())
                false
            }
            else -> true
        }
    }

    private fun isEmptyImage(){
        if (mAdapterImage?.data!=null){
            val list = mAdapterImage?.data
            // With photos present, addSuggest is deferred to the upload-success branch; the return
            // keeps the suggestion from also being sent here.
            if (list?.size!!>0){
                // The adapter's items are the Files added in onPhotoActivityResult.
                mLoginPresenter.uploadMultiPic("user", list as ArrayList<File>)
                return
            }
        }
        // Reached only when there are no photos, so the suggestion goes out without uploaded image
        // URLs.
        mPresenter.addSuggest(mSugType, mSugFilePath, findViewById<EditText>(R.id.editTextText).text.toString())
    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        mAdapterImage?.addData(File(uri?.path!!))
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            url.contains("user/listSuggestType") -> {
                val data = GsonUtil.getInstance()
                    .fromJson(json, ListSuggestTypeBean::class.java)
                // This compares against null, so replaceData runs whenever the returned list is
                // non-null, including when it is empty.
                if (data?.data?.isNotEmpty() != null) {
                    mAdapter?.replaceData(data.data)
                }
            }
            url.contains("user/uploadMultiPic") -> {
                val data = GsonUtil.getInstance().fromJson(json, UploadMultiBean::class.java)
                // If the reply has no data, mSugFilePath keeps its previous value, but the
                // suggestion is still sent.
                data?.data?.let { setDynaImages(it) }
                mPresenter.addSuggest(mSugType, mSugFilePath, findViewById<EditText>(R.id.editTextText).text.toString())
            }
            url.contains("user/addSuggest") -> {
                val data = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
                showSuccessTips(data.msg)
                // Closes the screen once the suggestion is accepted.
                onBackPressed()
            }
        }

    }

    /**
     * Lays chips out left-aligned, up to 8 per row, with scrolling off so the rows grow with their
     * content.
     */
    private fun brLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(recyclerView.context)
            .setChildGravity(Gravity.LEFT)
            .setScrollingEnabled(false)
            .setMaxViewsInRow(8)
            .setGravityResolver { Gravity.LEFT }
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
            .withLastRow(false)
            .build()
    }

    /**
     * Example: URLs "a" and "b" give "a,b"; an empty list gives "".
     */
    fun setDynaImages(list: List<UploadMultiBean.Data>) {
        val stringBuffer = StringBuffer()
        if (list.isNotEmpty()){
            for (s in list){
                // The first item is detected by the buffer still being empty, so with an empty
                // first URL, "" then "b" gives "b" with no leading comma.
                if (TextUtils.isEmpty(stringBuffer.toString())){
                    stringBuffer.append(s.img_url)
                } else {
                    stringBuffer.append(",${s.img_url}")
                }
            }
        }
        mSugFilePath = stringBuffer.toString()
    }
}
