package com.elrivio.cheliang.ui.userset.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each request runs the repository off the main thread and posts success data or an error to
 * LiveData.
 */
class PersonalViewModel : BaseViewModel() {

    /**
     * Created on the first request.
     */
    private val repository by lazy { PersonalRespository() }

    /**
     * 商品发布
     */
    fun getUserPublish(userId: Int) {
        viewModelScope.launch {
            // withContext suspends until the IO call returns, then resumes on viewModelScope's
            // main dispatcher, where setting LiveData.value is allowed.
            val response = withContext(Dispatchers.IO) {
                repository.getUserPublish(userId)
            }
            response.executeResponse(
                { (publishList as MutableLiveData<Any?>).value = response.data },
                {
                    // For code 600 the numeric code itself, not msg, is posted to toastMessage, so
                    // its observer must accept an Int as well as text.
                    if (response.code == 600) {
                        toastMessage.value = response.code
                    } else {
                        toastMessage.value = response.msg
                    }
                }
            )
        }
    }

    fun saveFeedBack(params: Map<String, Any?>) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                repository.saveFeedBack(params)
            }
            response.executeResponse(
                { resultData.value = response.data },
                {
                    if (response.code == 600) {
                        toastMessage.value = response.code
                    } else {
                        toastMessage.value = response.msg
                    }
                }
            )
        }
    }

    /**
     * 保存物流信息
     */
    fun saveLogisticsCode(params: Map<String, Any?>) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                repository.saveLogisticsCode(params)
            }
            response.executeResponse(
                { resultData.value = response.data },
                {
                    if (response.code == 600) {
                        toastMessage.value = response.code
                    } else {
                        toastMessage.value = response.msg
                    }
                }
            )
        }
    }
}
