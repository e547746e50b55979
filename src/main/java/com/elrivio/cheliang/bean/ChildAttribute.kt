/*
 * Holds one attribute record as an immutable value, linked to a parent through parentId and
 * parentAttributeName.
 */
package com.elrivio.cheliang.bean

/**
 * Five fields are typed Any, so callers must cast them before use.
 */
data class ChildAttribute(
    val attributeFirstWord: String,
    val attributeName: String,
    val attributeType: Int,
    val childAttribute: Any,
    val commodityCategoryId: Int,
    val id: Int,
    val inputContext: Any,
    val isAuditType: Int,
    val isManualInput: Int,
    val parentAttributeName: String,
    val parentId: Int,
    val pictureUrls: Any,
    val selectId: Any
)
