package com.elrivio.cheliang.bean

//省对象
data class ProvinceBean(
    val code: String,
    val name: String,
    val provinceId: Int
)
