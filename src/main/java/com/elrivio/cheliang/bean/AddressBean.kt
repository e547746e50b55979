/*
 * Immutable delivery address with receiver, contact and province, city and area codes;
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.elrivio.cheliang.bean

import java.io.Serializable

data class AddressBean(
        val receiver: String,
        val address: String,
        val detailAddress: String,
        val isDefault: Int,
        val mobile: String,
        val postcode: String,
        val userAddressId: Int,
        val userId: Int,
        val provinceCode: String,
        val cityCode: String,
        val areaCode: String
):Serializable
