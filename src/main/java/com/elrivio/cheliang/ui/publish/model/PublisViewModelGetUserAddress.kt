/*
 * Loads the given user's addresses on the IO dispatcher, then, back on the caller's context, posts
 * them to addresses or posts an error to errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.getUserAddressLaunch(userId: Int) {
    val data = withContext(Dispatchers.IO) {
        repository.getUserAddress(userId)                                       // on IO thread
    }
    data.executeResponse (
        success = { addresses.value = data.data },
        error = {
            if (data.code == 600) {
                // Code 600 posts the number itself, while other failures post the msg text.
                errorMessage.value = data.code
            } else {
                errorMessage.value = data.msg
            }
        }
    )
}
