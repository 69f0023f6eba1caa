/*
 * Holds paging fields for a list response: current page, page size and its allowed limits, page
 * count and total counts.
 */
package com.mellelor.bean.my

data class Pagination(
    val current_page: Int,
    val defaultPageSize: Int,
    val forcePageParam: Boolean,
    val pageParam: String,
    val pageSize: Int,
    val pageSizeLimit: List<Int>,
    val pageSizeParam: String,
    val page_count: Int,
    val params: Any,
    val route: Any,
    val totalCount: Int,
    val total_count: Int,
    val urlManager: Any,
    val validatePage: Boolean
)
