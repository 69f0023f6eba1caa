/*
 * Builds the screen for composing and publishing a dynamic post with a description, images, tags,
 * a category, an anonymous flag and the current city. onCreate wires three RecyclerViews and asks
 * FindPresenter for the category list. The answer comes back through onResultSuccess, which
 * preselects the first category. The publish button copies the description and tags into
 * mParameter and validates them. If images exist, they are uploaded through LoginPresenter first,
 * and the upload response then triggers addDynamic; otherwise addDynamic runs at once. Edits
 * re-enable the publish button through isEnabled.
 */
package com.mellelor.ui.find

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.AddDynamicParameter
import com.mellelor.bean.find.ListCateBean
import com.mellelor.bean.my.UploadMultiBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.find.adapter.FindAddClassifyAdapter
import com.mellelor.ui.find.adapter.FindAddImageAdapter
import com.mellelor.ui.find.adapter.FindAddLabelAdapter
import com.mellelor.utils.LocationUtils

import java.io.File

class FindAddActivity : BaseActivity() {

    /**
     * Request body for addDynamic, filled in step by step by the UI listeners and by the upload
     * response before it is sent.
     */
    private var mParameter: AddDynamicParameter? = null
    private var mAdapterImage: FindAddImageAdapter? = null
    private var mAdapterLabel: FindAddLabelAdapter? = null
    private var mAdapterClassify: FindAddClassifyAdapter? = null

    /**
     * Handles the category list and the final post, while mPresenter is used here only for the
     * multi-picture upload.
     */
    private lateinit var mFindPresenter: FindPresenter
    private lateinit var mPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setAdapterData reads the location just after this call; if no location is known yet, the
        // city is left unset, and nothing in this class fills it in later.
        startLocation()
        setContentView(R.layout.activity_find_add_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        mParameter = AddDynamicParameter()
        mPresenter = LoginPresenter(this)
        mFindPresenter = FindPresenter(this)
        setRightTextView("发布", R.drawable.shape_bg_gray_5)
        setAdapterData()
        setDataListener()
        // The response is handled in onResultSuccess, which stores the first category's id as the
        // default.
        mFindPresenter.listCate()
    }

    private fun setAdapterData() {
        if (LocationUtils.getInstance()?.tencentLocation != null) {
            val positionTv = findViewById<TextView>(R.id.position_tv)
            positionTv.text = LocationUtils.getInstance()?.tencentLocation?.city
            LocationUtils.getInstance()?.tencentLocation?.city?.let {
                mParameter?.dyna_area = it
            }
        }
        mAdapterImage = FindAddImageAdapter()
        mAdapterLabel = FindAddLabelAdapter()
        mAdapterClassify = FindAddClassifyAdapter()
        findViewById<RecyclerView>(R.id.classify_rv).layoutManager = brLayoutManager()
        findViewById<RecyclerView>(R.id.classify_rv).adapter = mAdapterClassify
        findViewById<RecyclerView>(R.id.image_list_rv).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.image_list_rv).adapter = mAdapterImage
        findViewById<RecyclerView>(R.id.label_rv).layoutManager = brLayoutManager()
        findViewById<RecyclerView>(R.id.label_rv).adapter = mAdapterLabel
        // Publish starts disabled and is enabled once there is content; an image path passed in as
        // the "KEY" extra counts as content.
        isEnabled(false)
        val stringExtra = intent.getStringExtra("KEY")
        stringExtra?.let {
            // The extra is treated as a file path and becomes the first image.
            mAdapterImage?.addData(File(stringExtra))
            isEnabled(true)
        }
    }

    private fun brLayoutManager(): ChipsLayoutManager {
        // Chip layout for categories and tags: left aligned, at most 8 items per row, rows filled
        // across the view width, and no scrolling of its own.
        return ChipsLayoutManager
                .newBuilder(this)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(8)
                .setGravityResolver(object : IChildGravityResolver {
                    override fun getItemGravity(position: Int): Int {
                        return Gravity.LEFT
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(false)
                .build()
    }

    private fun setDataListener() {
        // is_anonymous becomes "1" or "0" only when the box changes; if it is never touched, it
        // keeps AddDynamicParameter's default.
        findViewById<CheckBox>(R.id.anonymous_cb).setOnCheckedChangeListener { buttonView, isChecked -> mParameter?.is_anonymous = if (isChecked) "1" else "0" }
        findViewById<TextView>(R.id.right_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The description is read at tap time; the text watcher below only toggles the
                // button.
                mParameter?.run {
                    val dynamicDesc = findViewById<EditText>(R.id.dyna_desc_et)
                    dyna_desc = dynamicDesc.text.toString()
                }
                // Tags are copied only when at least one exists, so an empty list leaves dyna_tag
                // at its default.
                if (null != mAdapterLabel?.data) {
                    mAdapterLabel?.data?.let {
                        if (it.size > 0)
                            mParameter?.setDynaTag(it)
                    }
                }
                // A category is required, and with one chosen the post needs a description or at
                // least one image. Example: category set, empty text, 0 images gives the toast and
                // stops; empty text with 1 image goes on to upload.
                if (!TextUtils.isEmpty(mParameter?.dyna_cate_id)) {
                    if (TextUtils.isEmpty(mParameter?.dyna_desc)) {
                        if (mAdapterImage!!.data.size <= 0) {
                            ToastUtils.showLong(this@FindAddActivity, "内容不能为空")
                            return
                        }
                    }
                    // With images, the post is not sent here: the upload runs and returns, and
                    // addDynamic follows in onResultSuccess once the image URLs are known.
                    mAdapterImage?.data?.let {
                        if (it.size > 0) {
                            mPresenter.uploadMultiPic("user", mAdapterImage!!.data as ArrayList<File>)
                            return
                        }
                    }
                    mFindPresenter.addDynamic(mParameter!!)
                } else {
                    ToastUtils.showLong(this@FindAddActivity, "请选择分类")
                }
            }
        })
        // Deleting an image counts as an edit and enables publishing; the add cell opens the
        // picture source dialog.
        mAdapterImage?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.delete_iv -> {
                        adapter.data.removeAt(position)
                        adapter.notifyDataSetChanged()
                        isEnabled(true)
                    }
                    R.id.item_add_pic -> {
                        bottomListDialog()
                    }
                }
            }
        })

        mAdapterLabel?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.del_iv -> {
                        adapter.data.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                    R.id.label_tv -> {
                        mAdapterLabel?.run {
                            // Only items of view type 1 open the tag dialog; ordinary tags react
                            // only to their delete icon.
                            if (1 == getItemViewType(position))
                                bottomEditDialog()
                        }
                    }
                }
            }
        })
        mAdapterClassify?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The id is stored for the request, and the adapter is told which item to
                // highlight.
                val item = adapter.getItem(position)
                item?.let {
                    if (it is ListCateBean.Data) {
                        mParameter?.dyna_cate_id = it.dyna_cate_id
                        mAdapterClassify?.setSelect(it)
                    }
                }
            }
        })
        findViewById<EditText>(R.id.dyna_desc_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any change, even clearing the text, enables publishing; the real content check
            // happens on tap.
            override fun afterTextChanged(s: Editable) {
                isEnabled(true)
            }
        })
    }

    override fun onResultSuccess(url: String, json: String) {
        // Responses are told apart by a substring of the request URL.
        super.onResultSuccess(url, json)
        if (url.contains("user/uploadMultiPic")) {
            val uploadMultiBean = GsonUtil.getInstance().fromJson(json, UploadMultiBean::class.java)
            // The uploaded image data goes into the request, and the tags are copied again before
            // the post is sent.
            uploadMultiBean?.data?.let {
                mParameter?.setDynaImages(it)
            }
            if (null != mAdapterLabel?.data) {
                mAdapterLabel?.data?.let {
                    if (it.size > 0)
                        mParameter?.setDynaTag(mAdapterLabel?.data)
                }
            }
            mFindPresenter.addDynamic(mParameter!!)
        } else if (url.contains("dynamic/listCate")) {
            val listCateBean = GsonUtil.getInstance().fromJson(json, ListCateBean::class.java)
            listCateBean?.data?.let {
                // The first category is preselected so dyna_cate_id is not empty by default; an
                // empty or missing list leaves it unset, and publish then shows the category
                // toast.
                if (it.size > 0) {
                    val firstCate = it[0]
                    mParameter?.dyna_cate_id = firstCate.dyna_cate_id
                    firstCate.select = true
                    mAdapterClassify?.replaceData(it)
                }
            }
        } else if (url.contains("dynamic/addDynamic")) {
            val baseBean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            // On success the server message is shown and the screen closes.
            showSuccessTips(baseBean.msg)
            onBackPressed()
        }
    }

    /**
     * The enabled state is white text on green, and the disabled state is black text on the same
     * gray used when the button is first set up.
     */
    private fun isEnabled(isEnabled: Boolean) {
        findViewById<TextView>(R.id.right_tv).isEnabled = isEnabled
        findViewById<TextView>(R.id.right_tv).setTextColor(ContextCompat.getColor(this,
                if (isEnabled) R.color.white else R.color.black))
        findViewById<TextView>(R.id.right_tv).setBackgroundResource(
                if (isEnabled) R.drawable.shape_bg_green_5 else R.drawable.shape_bg_gray_5)
    }

    override fun onPhotoActivityResult(uri: Uri) {
        super.onPhotoActivityResult(uri)
        // The picked URI's path is used directly as a file path for the image list.
        mAdapterImage?.addData(File(uri.path))
        isEnabled(true)
    }

    /**
     * Tag entry dialog limited to 10 ems. Empty input does nothing, and a tag equal to an existing
     * one shows a toast and keeps the dialog open; only a new tag is added, after which the dialog
     * closes.
     */
    private fun bottomEditDialog() {
        val dialog = BottomEditeDialog(this)
        dialog.setTitleText("添加标签")
        dialog.setHint("添加标签展示你的个性")
        dialog.setRemarks("")
        dialog.setMaxEms(10)
        dialog.setOnClickListener("", object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(dialog.getEditText())) {
                    if (mAdapterLabel?.data != null && mAdapterLabel?.data?.indexOf(dialog.getEditText()) != -1) {
                        showToast("该标签已存在")
                    } else {
                        mAdapterLabel?.addData(dialog.getEditText())
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog.show()
    }
}
