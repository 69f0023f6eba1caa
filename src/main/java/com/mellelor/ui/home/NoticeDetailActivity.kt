/*
 * Shows one notice: the note_id from the launching intent is sent to the presenter, and the reply
 * matched by its getNoteInfo url fills the title, read count, time and body. The HTML body is
 * parsed on a worker thread because NoticeDetailImageGetter downloads inline images during
 * parsing, and the resulting text is set on the UI thread.
 */
package com.mellelor.ui.home

import android.os.Build
import android.os.Bundle
import android.text.Html
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.NoteInfo
import com.mellelor.presenter.user.HomePresenter
import kotlinx.android.synthetic.main.activity_notice_detail_layout.*

class NoticeDetailActivity : BaseActivity() {
    // Kept as a string, the form NoticeListActivity puts into the intent; it keeps its initial
    // value when no note_id extra is present.
    private var note_id: String = ""
    private lateinit var mPresenter: HomePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        title = "详情"
        if (intent.hasExtra("note_id"))
            note_id = intent.getStringExtra("note_id")


        mPresenter = HomePresenter(this)
        mPresenter.getNoteInfo(note_id)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // Only the reply whose url contains the getNoteInfo path is handled; other replies are
        // ignored here.
        if (url.contains("user/getNoteInfo")) {
            val result = GsonUtil.instance.fromJson<NoteInfo>(obj, NoteInfo::class.java)
            if (result.data != null) {
                result.data?.let { note ->
                    name_tv.text = note.note_name
                    tv_read_count.text = note.view_count.toString()
                    tv_time.text = note.create_time
                    Thread(Runnable {
                        when {
                            // From API 24 (N) the overload with flags is used, in legacy mode;
                            // older releases use the form without flags.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                                val imageGetter = NoticeDetailImageGetter
                                val source = Html.fromHtml(note.note_desc, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                                // Views may only be touched on the UI thread, so the parsed text
                                // is posted back there.
                                getActivity().runOnUiThread {
                                    textContent.text = source
                                }
                            }
                            else -> {
                                val imageGetter = NoticeDetailImageGetter
                                val source = Html.fromHtml(note.note_desc, imageGetter, null)
                                getActivity().runOnUiThread {
                                    textContent.text = source
                                }
                            }
                        }
                    }).start()
                }
            }
        }
    }
}
