/*
 * Holds one question entry: asking and replying users, content, time and parent id.
 */
package com.elrivio.cheliang.bean

/**
 * commodityQuestionChilds holds elements of type Any, not CommodityQuestionChild.
 */
data class CommodityQuestionChild(
    val askUserId: Int,
    val askUserName: String,
    val askUserPicture: String,
    val commodityQuestionChilds: List<Any>,
    val commodityQuestionId: Int,
    val content: String,
    val createTime: String,
    val parentId: Int,
    val replayUserId: Int,
    val replayUserName: String,
    val replayUserPicture: String
)
