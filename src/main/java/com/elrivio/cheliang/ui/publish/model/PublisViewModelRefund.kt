/*
 * Sends params as a refund request on the IO dispatcher and passes the response to executeResponse
 * with result and error callbacks.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun PublisViewModel.refund(params: Map<String, String>) {
    launchOnUI {
        val data = withContext(Dispatchers.IO) {
            repository.refund(params)
        }
        data.executeResponse({
            dataResult.value = data.data
        }, {
            // errorMessage receives an Int for 600 and data.msg otherwise.
            if (data.code == 600)
                errorMessage.value = data.code
            else
                errorMessage.value = data.msg
        })
    }
}
