/*
 * Loads the commodity categories on the IO dispatcher and publishes them into classifications.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.loadCommodityCategorys() {
    val data = withContext(Dispatchers.IO) {
        repository.getCommodityCategorys()
    }
    executeResponse(
        data
    , { classifications.value = data.data }, {
        // Code 600 stores the numeric code, and any other failure stores the msg text.
        if (data.code == 600) errorMessage.value = data.code else errorMessage.value = data.msg
    }
    )
}
