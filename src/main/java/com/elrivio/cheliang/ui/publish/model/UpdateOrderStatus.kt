/*
 * Performs the repository's order-status update on the IO dispatcher and resumes on the caller's
 * context before writing dataResult or errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.updateOrderStatus(params: Map<String, String>) {
    val data = withContext(Dispatchers.IO){
        repository.updateOrderStatus(params)
    }
    data.executeResponse({
        dataResult.value = data.data
    },{
        // errorMessage receives the Int code when it equals 600, otherwise the msg string.
        if (data.code==600){
            errorMessage.value = data.code
        }else{
            errorMessage.value = data.msg
        }
    })
}
