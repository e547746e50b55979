/*
 * Immutable record of one user's profile and login token.
 */
package com.elrivio.cheliang.bean

/**
 * Text fields may be null; ids and sex may not.
 */
data class User(
    val cityId: Int,
    val cityName: String?,
    val email: String?,
    val homeAddress: String?,
    val mobile: String?,
    val sex: Int,
    val token: String?,
    val userId: Int,
    val userName: String?,
    val userPicture: String?
)
