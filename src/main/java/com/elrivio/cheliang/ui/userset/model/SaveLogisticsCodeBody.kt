/*
 * Saves logistics-code parameters through the repository, then publishes the returned data or a
 * toast value on the view model.
 */
package com.elrivio.cheliang.ui.userset.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveLogisticsCodeBody(
    viewModel: PersonalViewModel,
    params: Map<String, String>
) {
    // Only the repository call runs on the IO dispatcher. The assignments below run back in the
    // caller's context.
    val data = withContext(Dispatchers.IO) {
        viewModel.repository.saveLogisticsCode(params)
    }
    data.executeResponse({
        viewModel.resultData.value = data.data
    }, {
        // Code 600 shows the numeric code itself as the toast. Any other code shows the message
        // text.
        if(data.code == 600) {
            viewModel.toastMessage.value = data.code
        }else {
            viewModel.toastMessage.value = data.msg
        }
    })
}
