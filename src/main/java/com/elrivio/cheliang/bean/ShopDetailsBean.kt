/*
 * Holds one listed commodity's name, brand, category, picture, prices, freight, addresses,
 * coordinates, publisher and shop ids, and its OldCommodityDetail entries.
 */
package com.elrivio.cheliang.bean

/**
 * arrivalTime is typed Any, so callers must check its runtime type before using it.
 */
data class ShopDetailsBean(
    val additionalDescription: String,
    val address: String,
    val arrivalTime: Any,
    val brand: String,
    val commodityCategoryId: Int,
    val commodityName: String,
    val commodityPicture: String,
    val consignmentPrice: Double,
    val description: String,
    val detailAddress: String,
    val freight: Double,
    val freightType: Int,
    val latitude: String,
    val longitude: String,
    val oldCommodityDetails: List<OldCommodityDetail>,
    val oldCommodityId: Int,
    val price: Double,
    val publishUserId: Int,
    val qualityShopId: Int,
    val useTimeLength: String
)
