/*
 * Groups six non-null read-only String fields into one value.
 */
package com.elrivio.cheliang.bean

data class DataMap(
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
