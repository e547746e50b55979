/*
 * Fetches the commodity rate on the IO dispatcher and writes its data into messageList, the same
 * holder that informationsSuccess fills.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.loadCommodityRate() {
    val data = withContext(Dispatchers.IO) {
        repository.getCommodityRate()
    }
    executeResponse(data, {
        messageList.value = data.data
    }, {
        // Code 600 reports the number, and other failures report msg.
        if (data.code == 600) {
            errorMessage.value = data.code
        } else {
            errorMessage.value = data.msg
        }
    })
}
