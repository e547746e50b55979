/*
 * Fetches the commodity category list on Dispatchers.IO, then publishes it to classifications or
 * reports the failure through errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.getCommodityCategorysBlock() {
    val response = withContext(Dispatchers.IO) {
        repository.getCommodityCategorys()
    }
    response.executeResponse({
        (this.classifications as MutableLiveData<Any?>).value = response.data
    }, {
        // Code 600 is passed on as the number itself instead of the message
        if (response.code == 600) {
            // errorMessage is given either this numeric code or the string message, so its value
            // type must accept both.
            this.errorMessage.value = response.code
        } else {
            this.errorMessage.value = response.msg
        }
    })
}
