/*
 * Wraps a single ListCommentBean.Data comment as a BaseBean response payload.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class CommentBean(val data: ListCommentBean.Data) : BaseBean()
