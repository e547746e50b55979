/*
 * Stores a response's data payload in the view model's messageList, whatever the response code.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.bean.MessageListBean
import com.elrivio.cheliang.bean.ResponseData

suspend fun PublisViewModel.informationsSuccess(response: ResponseData<MessageListBean>) {
    messageList.value = response.data
}
