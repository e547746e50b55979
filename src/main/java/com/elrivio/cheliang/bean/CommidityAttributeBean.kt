/*
 * Wraps a list of CommidityAttributeDetail entries in one immutable value.
 */
package com.elrivio.cheliang.bean

data class CommidityAttributeBean(
    val commidityAttributeDetail: List<CommidityAttributeDetail>
)
