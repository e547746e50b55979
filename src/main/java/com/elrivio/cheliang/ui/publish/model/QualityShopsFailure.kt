/*
 * Reports a failed quality-shops request through errorMessage, using the same code-600 rule as the
 * list fetchers.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.bean.BusinessRecommendListBean
import com.elrivio.cheliang.bean.ResponseData

internal fun PublisViewModel.qualityShopsFailure(response: ResponseData<List<BusinessRecommendListBean>>) {
    if (response.code == 600) {
        errorMessage.postValue(response.code)
    } else {
        errorMessage.postValue(response.msg)
    }
}
