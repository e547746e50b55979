/*
 * Posts a commodity release RequestBody on the IO dispatcher and routes the response through
 * executeResponse, filling releaseResult from the first callback or errorMessage from the second.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

fun PublisViewModel.releaseCommodity(json: RequestBody) {
    launchOnUI {
        // The coroutine suspends here until the repository call returns.
        val data = withContext(Dispatchers.IO) {
            repository.releaseCommodity(json)
        }
        data.executeResponse({
            // Success stores data.data in releaseResult; the refund call writes its result to
            // dataResult.
            releaseResult.value = data.data
        }, {
            if (data.code == 600)
                errorMessage.value = data.code
            else
                errorMessage.value = data.msg
        })
    }
}
