/*
 * Loads one category's attributes on Dispatchers.IO, then publishes them to categoryAttributes or
 * reports the failure through errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.getCategoryAttributesBlock(commodityCategoryId: String) {
    // withContext resumes on the caller's dispatcher, so the LiveData .value writes below run
    // there rather than on IO.
    val response = withContext(Dispatchers.IO) {
        repository.getCategoryAttributes(commodityCategoryId)
    }
    response.executeResponse({
        (this.categoryAttributes as MutableLiveData<Any?>).value = response.data
    }, {
        // Code 600 is passed on as the number itself instead of the message
        if (response.code == 600) {
            this.errorMessage.value = response.code
        } else {
            this.errorMessage.value = response.msg
        }
    })
}
