/*
 * Immutable record of one user account: its type, binding status, mobile, openid and ids.
 */
package com.elrivio.cheliang.bean

data class AccountBean(
        val accountType: Int,
        val bindStatus: Int,
        val mobile: String,
        val openid: String,
        val realName: String,
        val userAccount: String,
        val userAccountId: Int,
        val userId: Int
)
