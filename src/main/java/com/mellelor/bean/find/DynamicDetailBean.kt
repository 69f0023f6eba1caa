/*
 * Wraps one FindListBean.Data post as a BaseBean response payload.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class DynamicDetailBean(val data: FindListBean.Data) : BaseBean()
