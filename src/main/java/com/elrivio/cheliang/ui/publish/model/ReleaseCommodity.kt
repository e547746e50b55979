package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

internal suspend fun PublisViewModel.releaseCommodity(json: RequestBody) {
    val data = withContext(Dispatchers.IO){
        repositoryOf().releaseCommodity(json)
    }
    data.executeResponse({
        dataResult.value = data.data
    },{
        // Code 600 goes to errorMessage as the code itself, so observers get a number rather than
        // msg.
        if (data.code==600){
            errorMessage.value = data.code
        }else{
            errorMessage.value = data.msg
        }
    })
}
