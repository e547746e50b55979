package com.elrivio.cheliang.ui.userset.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalViewModel:BaseViewModel() {
    fun getUserAddress(userId:Int) {
        viewModelScope.launch {
            // Only the repository call runs on the IO pool; the result comes back on
            // viewModelScope's main dispatcher, where setting LiveData.value is allowed.
            val response = withContext(Dispatchers.IO) { repository.getUserAddress(userId) }
            executeResponse(response ,{
                (addressList as MutableLiveData).value=response.data
            },{
                // Code 600 posts the numeric code itself instead of the message, so observers of
                // toastMessage get an Int here and a message value otherwise.
                if (response.code == 600){
                    toastMessage.value=response.code
                }else{
                    toastMessage.value=response.msg
                }
            })
        }
    }
    fun deleteAddress(userAddressId:Int) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.deleteAddress(userAddressId) }
            executeResponse(response ,{
                deleteAddressResult.value=response.data
            },{
                if (response.code == 600){
                    toastMessage.value=response.code
                }else{
                    toastMessage.value=response.msg
                }
            })
        }
    }
    fun getUserAccoutInfo(userId:Int) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.getUserAccoutInfo(userId) }
            executeResponse(response ,{
                (accountList as MutableLiveData).value=response.data
            },{
                if (response.code == 600){
                    toastMessage.value=response.code
                }else{
                    toastMessage.value=response.msg
                }
            })
        }
    }

}
