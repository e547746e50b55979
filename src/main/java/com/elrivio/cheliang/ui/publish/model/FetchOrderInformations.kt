/*
 * Loads a page of a user's latest messages off the main thread into transactionNews; because
 * fetchPublishUserOrders also writes there, whichever call posts last wins.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 最新消息列表
 */
internal suspend fun PublisViewModel.fetchOrderInformations(userId: String, pageId: String) {

    val response = withContext(Dispatchers.IO) { repository.getOrderInformations(userId, pageId) }
    // On failure, code 600 posts the number itself and other codes post the message text.
    response.executeResponse({ (transactionNews as MutableLiveData<Any?>).postValue(response.data) },
        { if (response.code == 600) errorMessage.postValue(response.code) else errorMessage.postValue(response.msg) })
}
