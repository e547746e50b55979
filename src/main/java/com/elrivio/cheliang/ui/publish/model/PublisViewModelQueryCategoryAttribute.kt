/*
 * Fetches category attributes on the IO dispatcher and hands the response to executeResponse,
 * whose first callback fills commodityAttribute and whose second fills errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun PublisViewModel.queryCategoryAttribute(params: Map<String, String>) {
    launchOnUI {
        val data = withContext(Dispatchers.IO) {
            repository.queryCategoryAttribute(params)
        }
        data.executeResponse({
            (commodityAttribute as MutableLiveData<Any?>).value = data.data
        }, {
            // Code 600 sends the number itself to errorMessage; other codes send data.msg.
            if (data.code == 600)
                errorMessage.value = data.code
            else
                errorMessage.value = data.msg
        })
    }
}
