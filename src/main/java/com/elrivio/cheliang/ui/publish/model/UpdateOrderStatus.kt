package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.updateOrderStatus(params: MutableMap<String, Any>) {
    val data = withContext(Dispatchers.IO){
        repositoryOf().updateOrderStatus(params)
    }
    data.executeResponse({
        dataResult.value = data.data
    },{
        // errorMessage can hold either the code or msg, so observers must handle both kinds of
        // value.
        if (data.code==600){
            errorMessage.value = data.code
        }else{
            errorMessage.value = data.msg
        }
    })
}
