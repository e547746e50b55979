/*
 * Sends the payment parameters through the repository on the IO dispatcher, then posts the
 * returned data to payResult or an error to errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.payLaunch(params: Map<String, String>) {
    val data = withContext(Dispatchers.IO) {
        repository.pay(params)                                       // on IO thread
    }
    // Success writes payResult through a cast to MutableLiveData<Any?>, so payResult must be that
    // kind of object at runtime.
    data.executeResponse (
        success = { (payResult as MutableLiveData<Any?>).value = data.data },
        error = {
            if (data.code == 600) {
                errorMessage.value = data.code
            } else {
                errorMessage.value = data.msg
            }
        }
    )
}
