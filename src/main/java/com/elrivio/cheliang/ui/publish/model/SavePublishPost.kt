/*
 * Sends the post parameters to the repository's save call on the IO dispatcher, then publishes the
 * result to dataResult or errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.savePublishPost(params: Map<String, String>) {
    val data = withContext(Dispatchers.IO){
        repository.savePublishPost(params)
    }
    data.executeResponse({
        dataResult.value = data.data
    },{
        // For code 600 the numeric code itself goes into errorMessage; any other code posts its
        // msg text.
        if (data.code==600){
            errorMessage.value = data.code
        }else{
            errorMessage.value = data.msg
        }
    })
}
