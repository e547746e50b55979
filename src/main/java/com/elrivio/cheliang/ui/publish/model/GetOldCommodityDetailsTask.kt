package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.util.executeResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description: 获取二手转卖商品详情
 */

suspend fun PublisViewModel.getOldCommodityDetailsTask(oldCommodityId: String) {
	// The request runs on Dispatchers.IO; the handling below resumes on the caller's dispatcher.
	val response = withContext(Dispatchers.IO) {
		repository.getOldCommodityDetails(oldCommodityId)
	}
	// This cast throws ClassCastException unless getShopDetails() returns a MutableLiveData.
	response.executeResponse({ (shopDetails as MutableLiveData<Any?>).postValue(response.data) }, {
		// Code 600 is posted as the number itself, any other failure as its message
		if (response.code == 600) {
			errorMessage.postValue(response.code)
		} else {
			errorMessage.postValue(response.msg)
		}
	})
}
