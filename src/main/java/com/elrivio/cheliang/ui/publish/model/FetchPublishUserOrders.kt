/*
 * Loads a page of the user's published messages off the main thread into transactionNews, which
 * fetchOrderInformations also fills, so the later post overwrites the earlier one.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发布的消息列表
 */
internal suspend fun PublisViewModel.fetchPublishUserOrders(userId: String, pageId: String) {

    val response = withContext(Dispatchers.IO) { repository.getPublishUserOrders(userId, pageId) }
    // Failures follow the same rule: code 600 posts the number, other codes post the message.
    response.executeResponse({ (transactionNews as MutableLiveData<Any?>).postValue(response.data) },
        { if (response.code == 600) errorMessage.postValue(response.code) else errorMessage.postValue(response.msg) })
}
