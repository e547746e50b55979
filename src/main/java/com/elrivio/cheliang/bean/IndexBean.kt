package com.elrivio.cheliang.bean

import java.io.Serializable

//轮播图对象
data class IndexBean(
    val publishContent: String,        //轮播图内容
    val publishPicture: String,       //轮播图路径
    val publishPostId: Int,          //轮播图id
    val publishTime: String,       //发布时间
    val publishTitle: String, //	标题
    val publishUserId: Int,       //发布人id
    val publishUserName: String,   //发布人姓名
    val publishUserPicture:String       //发布人头像
):Serializable
