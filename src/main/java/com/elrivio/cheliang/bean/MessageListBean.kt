/*
 * Bundles SysInfo entries with unread counts for system and trade messages and five Double fee and
 * deposit fields in one read-only record.
 */
package com.elrivio.cheliang.bean

data class MessageListBean(
    val sysInfos: List<SysInfo>,
    val systemNewInfoCount: Int,                //系统通知未读消息数量
    val tradeNewInfoCount: Int,                //交易消息未读消息数量
    val bankTransferTate: Double,               //银行汇款费率
    val commodityCheckTrate: Double,           //商品检测费率
    val technicalSupportRate: Double,           //技术支持费率
    val depositLimit: Double,                   //保证金费率
    val depositRate:Double                   //上架花费费率
)
