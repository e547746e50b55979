package com.elrivio.cheliang.event

/**
 * Description: 数据包装类
 */
class DataWrapper(val data:String)
