/*
 * Holds one commodity attribute record with its list of child attributes; data-class equality
 * compares every listed property.
 */
package com.elrivio.cheliang.bean

/**
 * Properties typed Any accept values of any type.
 */
data class CommidityAttributeDetail(
    val attributeFirstWord: String,
    val attributeName: String,
    val attributeType: Int,
    val childAttribute: List<ChildAttribute>,
    val commodityCategoryId: Int,
    val id: Int,
    val inputContext: Any,
    val isAuditType: Int,
    val isManualInput: Int,
    val parentAttributeName: Any,
    val parentId: Int,
    val pictureUrls: Any,
    val selectId: Any
)
