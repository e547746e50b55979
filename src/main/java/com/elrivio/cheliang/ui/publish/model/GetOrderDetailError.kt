package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.bean.OrderDetailsBean
import com.elrivio.cheliang.bean.ResponseData

/**
 * Reads only code and msg; response.data is ignored.
 */
fun PublisViewModel.getOrderDetailError(response: ResponseData<OrderDetailsBean>) {
	// Code 600 is posted as the number itself, any other failure as its message
	if (response.code == 600) {
		errorMessage.postValue(response.code)
	} else {
		errorMessage.postValue(response.msg)
	}
}
