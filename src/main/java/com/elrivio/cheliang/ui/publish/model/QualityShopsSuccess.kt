/*
 * Publishes a successful quality-shops response's list to businessRecommends through postValue,
 * which delivers it on the main thread whatever thread calls this.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.bean.BusinessRecommendListBean
import com.elrivio.cheliang.bean.ResponseData

internal fun PublisViewModel.qualityShopsSuccess(response: ResponseData<List<BusinessRecommendListBean>>) {
    (businessRecommends as MutableLiveData<Any?>).postValue(response.data)
}
