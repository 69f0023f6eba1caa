/*
 * Carries the task list directly as a list of Data entries.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
     * Description: 获取任务列表Bean
     */
    class ListTasksBean(val data: List<Data>) : BaseBean() {

        /**
         * Most fields, including the finished flag, id and reward, are Strings; only
         * task_cate_sortid and task_cate_status are Int.
         */
        data class Data(
                val create_time: String,// 创建时间
                val is_finished: String, // 是否已完成
                val task_cate_id: String,// 任务id
                val task_cate_img: String,
                val task_cate_integral: String,//奖励金额
                val task_cate_ints: String,
                val task_cate_jump_type: String, // 支持跳转类型
                val task_cate_name: String, // 任务名称
                val task_cate_sortid: Int,
                val task_cate_status: Int // 任务状态
        )
    }
