package com.elrivio.cheliang.bean

//车辆参数性质对象
data class OldCommodityDetail(
    val attributeName: String,       //属性名称
    val attributeValue: String,      //属性值
    val pictureUrls: String,        //logo类参数性质图片路径 多个属性值用 ;号隔开
    val categoryAttributeId: Int,    //参数id
    val oldCommodityDetailId: Int,   //中间表id
    val carBrand: Int       //分类id
)
