package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.loadCommodityCategorys() {
    // The request runs on the IO dispatcher. The result is handled back on the caller's
    // dispatcher.
    val data = withContext(Dispatchers.IO) {
        commodityCategorysResponse()
    }
    executeResponse(
        data
    , { commodityCategorysSuccess(data) }, {
        commodityCategorysFailure(data)
    }
    )
}
