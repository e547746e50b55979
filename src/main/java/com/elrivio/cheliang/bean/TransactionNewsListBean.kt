/*
 * Immutable record of one trade order entry: commodity, payment and audit state, cargo and address
 * ids, and user details.
 */
package com.elrivio.cheliang.bean

/**
 * As a data class, its equality and copy cover every field.
 */
data class TransactionNewsListBean(
    val auditStatus: Int,//审核状态
    val commodityId: Int,//商品id
    val commodityName: String,//商品名
    val commodityPicture: String,//商品图片
    val deposit:Double,//定金
    val payDate: String,//订单日期
    val payMoney: Double,
    val price: Double,
    val payRecordId: Int,//支付记录id
    val payStatus: Int,//支付状态
    val userAddressId: Int,
    val cargoType: Int,
    val cargoId: Int,
    val publishUserId: Int,
    val receiveAddress:String,
    val userId: Int,
    val userName: String
)
