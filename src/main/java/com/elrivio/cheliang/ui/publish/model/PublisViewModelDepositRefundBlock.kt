/*
 * Sends a deposit refund request built from the caller's params map, then writes the returned data
 * to dataResult or the code or message to errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.depositRefundBlock(params: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.depositRefund(params)
    }
    response.executeResponse({
        // dataResult is assigned directly, with no cast.
        this.dataResult.value = response.data
    }, {
        // Code 600 is passed on as the number itself instead of the message
        if (response.code == 600) {
            this.errorMessage.value = response.code
        } else {
            this.errorMessage.value = response.msg
        }
    })
}
