/*
 * Sends address-update parameters through the repository, then publishes the returned data or a
 * toast value on the view model.
 */
package com.elrivio.cheliang.ui.userset.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateUserAddressBody(
    viewModel: PersonalViewModel,
    params: Map<String, String>
) {
    // The blocking repository work is moved to the IO dispatcher. The view-model writes then
    // happen in the caller's context.
    val data = withContext(Dispatchers.IO) {
        viewModel.repository.updateUserAddress(params)
    }
    data.executeResponse({
        viewModel.resultData.value = data.data
    }, {
        // For code 600 the toast receives the code. Any other value receives the message string.
        if(data.code == 600) {
            viewModel.toastMessage.value = data.code
        }else {
            viewModel.toastMessage.value = data.msg
        }
    })
}
