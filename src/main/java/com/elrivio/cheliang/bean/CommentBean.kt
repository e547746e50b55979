/*
 * Holds one question-or-reply record as an immutable value, nesting child entries in
 * commodityQuestionChilds.
 */
package com.elrivio.cheliang.bean

/**
 * Generated equality compares all eleven fields, including the nested list element by element.
 */
data class CommentBean(
    val askUserId: Int,
    val askUserName: String,
    val askUserPicture: String,
    val commodityQuestionChilds: List<CommodityQuestionChild>,
    val commodityQuestionId: Int,
    val content: String,
    val createTime: String,
    val parentId: Int,
    val replayUserId: Int,
    val replayUserName: String,
    val replayUserPicture: String
)
