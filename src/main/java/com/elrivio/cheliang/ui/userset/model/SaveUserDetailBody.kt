/*
 * Saves user-detail parameters through the repository, then publishes the returned data or a toast
 * value on the view model.
 */
package com.elrivio.cheliang.ui.userset.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveUserDetailBody(
    viewModel: PersonalViewModel,
    params: Map<String, String>
) {
    // The request runs on the IO dispatcher, and withContext returns its result to the calling
    // coroutine's context.
    val data = withContext(Dispatchers.IO) {
        viewModel.repository.saveUserDetail(params)
    }
    data.executeResponse({
        viewModel.resultData.value = data.data
    }, {
        // A code of 600 posts the number itself to toastMessage. All other codes post msg instead.
        if(data.code == 600) {
            viewModel.toastMessage.value = data.code
        }else {
            viewModel.toastMessage.value = data.msg
        }
    })
}
