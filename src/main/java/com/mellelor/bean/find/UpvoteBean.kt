/*
 * Wraps a single Data record under BaseBean and holds no logic of its own.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class UpvoteBean(val data: Data): BaseBean() {

 /**
  * Counts and flags such as brows_num and is_upvote are typed as String.
  */
 data class Data(
     val brow_id: String,
     val brows_num: String,
     val create_time: String,
     val dyna_id: String,
     val source: String,
     val update_time: String,
     //返回点赞的总数、是否点赞
     val dyna_upvote_total: String,
     val is_upvote : String,
     val user_id: String
 )
}
