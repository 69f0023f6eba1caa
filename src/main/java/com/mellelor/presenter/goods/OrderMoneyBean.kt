/*
 * Models an order's money and refund details: an OrderMoneyBean wraps one Data, which groups the
 * ordered goods, refund image and info, shipping contact and total. Most amounts and ids are
 * strings, so arithmetic needs parsing first.
 */
package com.mellelor.presenter.goods

import com.xiao.library.bean.BaseBean

/**
 * Adds only the single data property to what BaseBean provides.
 */
class OrderMoneyBean(

	val data: Data

) : BaseBean() {

	/**
	 * is_has_refund_deliveryfree is the only Int here; total and the shipping fields are strings.
	 */
	data class Data(

		val is_has_refund_deliveryfree: Int,

		val order_goods: OrderGoods,

		val order_status_id: String,

		val refund_image: RefundImage,

		val refund_info: RefundInfo,

		val shipping_name: String,

		val shipping_tel: String,

		val total: String

	)

	/**
	 * old_total, order_goods_id and order_id are the only vars, defaulting to "0" when omitted;
	 * pin_id is Any, so reading it needs a type check.
	 */
	data class OrderGoods(

		val addtime: String,

		val changeprice: String,

		val comment: String,

		val commiss_fen_one_money: String,

		val commiss_fen_three_money: String,

		val commiss_fen_two_money: String,

		val commiss_one_money: String,

		val commiss_three_money: String,

		val commiss_two_money: String,

		val fare_shipping_free: String,

		val fenbi_li: String,

		val fullreduction_money: String,

		val goods_id: String,

		val goods_images: String,

		val goods_type: String,

		val has_refund_money: String,

		val has_refund_quantity: String,

		val head_disc: String,

		val image: String,

		val is_change_price: String,

		val is_level_buy: String,

		val is_pin: String,

		val is_refund_state: String,

		val is_statements_state: String,

		val is_vipcard_buy: String,

		val level_name: String,

		val member_disc: String,

		val model: String,

		val name: String,
		var old_total: String = "0",

		val oldprice: String,

		val one_goods_score: Int,

		val option_str: String,

		var order_goods_id: String = "0",
		var order_id: String = "0",

		val packing_fare: String,

		val pin_id: Any,

		val price: String,

		val quantity: String,

		val rela_goodsoption_valueid: String,

		val score_for_money: String,

		val shipping_fare: String,

		val statements_end_time: String,

		val store_id: String,

		val supply_id: String,

		val total: String,

		val total_score: String,

		val type: String,

		val use_score: String,

		val voucher_credit: String

	)

	/**
	 * Declares no properties, so it holds no image data.
	 */
	class RefundImage

	/**
	 * Likewise empty, carrying no refund fields.
	 */
	class RefundInfo
}
