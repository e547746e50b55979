package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.bean.ResponseData

internal fun PublisViewModel.qualityShopsFailure(response: ResponseData<List<BusinessRecommend>>) {
    // For code 600 the code itself is posted instead of msg, so observers get either kind.
    if (response.code == 600) {
        errorMessage.l(response.code)
    } else {
        errorMessage.l(response.msg)
    }
}
