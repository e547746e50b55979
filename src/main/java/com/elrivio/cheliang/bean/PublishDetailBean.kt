/*
 * Holds one published post's title, content, picture, addresses, time and author fields, together
 * with its list of CommentBean entries.
 */
package com.elrivio.cheliang.bean

data class PublishDetailBean(
    val detailAddress: String,
    val publishAddress: String,
    val publishContent: String,
    val publishPicture: String,
    val publishPostId: Int,
    val publishTime: String,
    val publishTitle: String,
    val publishUserId: Int,
    val publishUserName: String,
    val publishUserPicture: String,
    val commodityQuestions: List<CommentBean>
)
