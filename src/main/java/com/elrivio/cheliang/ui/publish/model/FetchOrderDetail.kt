/*
 * Fetches one published post's detail on the IO dispatcher and passes the response to the view
 * model's detail success or error handler.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发布的消息的详情
 */
internal suspend fun PublisViewModel.fetchOrderDetail(publishPostId: String) {
    val response = withContext(Dispatchers.IO) { getOrderDetailRequest(publishPostId) }
    response.executeResponse({ getOrderDetailSuccess(response) }, { getOrderDetailError(response) })
}
