package com.elrivio.cheliang.bean

// 通用的响应类
data class ResponseData<T>(
    val code: Int,      // 状态码
    val msg: String,    // 返回信息
    val data: T         // 实际返回的数据
)
