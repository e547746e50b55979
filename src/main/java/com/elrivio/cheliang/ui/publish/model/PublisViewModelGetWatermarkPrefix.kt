/*
 * Fetches the watermark prefix on the IO dispatcher, then, back on the caller's context, posts it
 * to watermark or posts an error to errorMessage.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublisViewModel.getWatermarkPrefixLaunch() {
    val data = withContext(Dispatchers.IO) {
        repository.getWatermarkPrefix()                                       // on IO thread
    }
    data.executeResponse (
        success = { watermark.value = data.data },
        error = {
            if (data.code == 600) {
                // For code 600, observers receive the numeric code rather than a message.
                errorMessage.value = data.code
            } else {
                errorMessage.value = data.msg
            }
        }
    )
}
