/*
 * Wraps a list of Data records under BaseBean and holds no logic of its own.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class ListCommentBean(val data: List<ListCommentBean.Data>) : BaseBean(){

     /**
      * Every field is non-null, and create_timestamp is the only numeric one.
      */
     data class Data(
         val create_time: String,
         val create_timestamp: Long,
         val calculate_time: String,
         val dyna_id: String,
         val eval_desc: String,
         val head_img: String,
         val nickname: String,
         val user_id: String
     )
}
