package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.bean.ResponseData

/**
 * Reads only code and msg; response.data is ignored.
 */
fun PublisViewModel.getOrderDetailError(response: ResponseData) {
	// Code 600 is posted as the number itself, any other failure as its message
	if (response.code == 600) {
		getErrorMessage().l(response.code)
	} else {
		getErrorMessage().l(response.msg)
	}
}
