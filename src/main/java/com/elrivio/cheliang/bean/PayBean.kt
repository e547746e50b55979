/*
 * Groups an aliData string, a DataMap and a payRecordId.
 */
package com.elrivio.cheliang.bean

data class PayBean(
    val aliData: String,
    val dataMap: DataMap,
    val payRecordId: Int
)
