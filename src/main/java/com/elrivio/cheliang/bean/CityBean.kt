/*
 * Immutable city record pairing a string code and name with a numeric cityId.
 */
package com.elrivio.cheliang.bean

data class CityBean(val code: String, val name: String,val cityId:Int)
