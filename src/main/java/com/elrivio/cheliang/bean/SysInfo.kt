/*
 * Immutable record of one system message with sender details and read status.
 */
package com.elrivio.cheliang.bean

/**
 * readStatus is typed Any, so callers must check its type.
 */
data class SysInfo(
    val infoContent: String,
    val produceDate: String,
    val produceUserName: String,
    val produceUserPicture: String,
    val readStatus: Any,
    val sysInfoId: Int,
    val infoId: Int
)
