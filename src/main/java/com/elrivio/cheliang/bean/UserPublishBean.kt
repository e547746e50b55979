/*
 * Immutable record of one published post with its text, picture, place, time and author.
 */
package com.elrivio.cheliang.bean

data class UserPublishBean(
    val publishAddress: String,
    val publishContent: String,
    val publishPicture: String,
    val publishPostId: Int,
    val publishTime: String,
    val publishTitle: String,
    val publishUserName: String,
    val publishUserPicture: String
)
