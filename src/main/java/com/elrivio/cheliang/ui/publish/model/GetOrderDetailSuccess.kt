/*
 * Posts the data of a successful order-details response into the view model's orderDetails
 * LiveData.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.bean.OrderDetailsBean
import com.elrivio.cheliang.bean.ResponseData

/**
 * The cast lets postValue deliver the data to observers on the main thread, even when called from
 * a background thread.
 */
fun PublisViewModel.getOrderDetailSuccess(response:ResponseData<OrderDetailsBean>){
	(orderDetails as MutableLiveData<Any?>).postValue(response.data)
}
