package com.elrivio.cheliang.bean

//地理位置对象
data class LatLng(
    val long: Double,
    val lat: Double
)
