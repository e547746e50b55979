package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description: 获取信息列表
 */

suspend fun PublisViewModel.getInformationsTask(userId: String, infoType: String, pageId: String) {
	// The request runs on Dispatchers.IO; the handling below resumes on the caller's dispatcher.
	val response = withContext(Dispatchers.IO) {
		repository.getInformations(userId, infoType, pageId)
	}
	// On success the whole response is passed on, not just its data.
	response.executeResponse({ informationsSuccess(response) }, {
		// Code 600 is posted as the number itself, any other failure as its message
		if (response.code == 600) {
			errorMessage.postValue(response.code)
		} else {
			errorMessage.postValue(response.msg)
		}
	})
}
