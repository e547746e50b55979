/*
 * Pairs an area's code and name with its numeric id.
 */
package com.elrivio.cheliang.bean

data class AreaBean(
        val code: String,
        val name: String,
        val areaId: Int
)
