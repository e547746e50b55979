package com.elrivio.cheliang.ui.publish.model

/**
 * @Description: 获取订单详情
 */
suspend fun PublisViewModel.getOrderDetailRequest(publishPostId: String) = repository.getOrderDetail(publishPostId)
