package com.elrivio.cheliang.bean

/**
 * One row of the publish-goods options list: its title, the value chosen so far, and whether the
 * row shows an arrow.
 */
data class OptionBean(val title: String, var value: String, val isShowArrow: Boolean)
