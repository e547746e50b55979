/*
 * Exposes the personal-centre calls (feedback, profile edits, logistics code, published items,
 * account records, addresses, Alipay binding) as LiveData for the UI. Each method starts a
 * coroutine through BaseViewModel's launch and awaits one repository call. It then hands the
 * response to executeResponse with two handlers: one stores response.data in a LiveData, and the
 * other posts a failure value to toastMessage. List results go to their own LiveData, while every
 * other result shares resultData.
 */
package com.elrivio.cheliang.ui.userset.model

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.bean.AccountBean
import com.elrivio.cheliang.bean.AddressBean
import com.elrivio.cheliang.bean.UserPublishBean
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PersonalViewModel : BaseViewModel() {
    /**
     * Shared by feedback, profile, logistics, address add, update and delete, and Alipay binding,
     * so the value alone does not say which call produced it; typed Any because their data types
     * differ.
     */
    val resultData = MutableLiveData<Any>()
    val addressList = MutableLiveData<List<AddressBean>>()
    val publishList = MutableLiveData<List<UserPublishBean>>()
    val accountList = MutableLiveData<List<AccountBean>>()//用户收益流水记录
    /**
     * Holds either an Int or a String, so observers must check the type before showing it.
     */
    val toastMessage = MutableLiveData<Any>()

    /**
     * Created on the first call to any method and reused for every later call from this ViewModel.
     */
    internal val repository: PersonalRespository by lazy { PersonalRespository() }


    //用户帮助与反馈
    fun saveFeedBack(params: Map<String, String>) {
        launch({
            val response = repository.saveFeedback(params)
            executeResponse(response, { resultData.value = response.data }, {
                // Code 600 is posted as the number itself, so toastMessage receives the Int 600;
                // any other code, for example 500, posts response.msg as text instead.
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    //修改个人信息
    fun saveUserDetail(params: Map<String, String>) {
        launch({
            val response = repository.saveUserDetail(params)
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    //物流码获取
    fun saveLogisticsCode(params: Map<String, String>) {
        launch({
            val response = repository.saveLogisticsCode(params)
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }


    /**
     * 获取用户单子
     */
    fun getUserPublish(userId: Int) {
        launch({
            val response = repository.getUserPublish(userId)
            // Each call replaces the whole list rather than appending to it.
            executeResponse(response, { publishList.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    /**
     * 获取用户账户信息
     */
    fun getUserAccoutInfo(userId: Int) {
        launch({
            val response = repository.getUserAccoutInfo(userId)
            // Account records get their own LiveData, so they never overwrite resultData or the
            // other lists.
            executeResponse(response, { accountList.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    /**
     * 获取用户地址
     */
    fun getUserAddress(userId: Int) {
        launch({
            val response = repository.getUserAddress(userId)
            // Only this call and its observers update addressList; adding, editing or deleting an
            // address writes to resultData, so the list stays stale until this is called again.
            executeResponse(response, { addressList.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    /**
     * 添加用户地址
     */
    fun addUserAddress(params: Map<String, String>) {
        launch({
            // Only this method and bindAliAccountPay switch to Dispatchers.IO; the other methods
            // call the repository directly inside launch.
            val response = withContext(Dispatchers.IO) {
                repository.addUserAddress(params)
            }
            // After withContext returns, the coroutine resumes in the launching context rather
            // than on IO; this matters because LiveData's value setter requires the main thread.
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }


    /**
     * 修改用户地址
     */
    fun updateUserAddress(params: Map<String, String>) {
        launch({
            val response = repository.updateUserAddress(params)
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }

    /**
     * 绑定支付宝账号
     */
    fun bindAliAccountPay(userId: Int, money: String) {
        launch({
            val response = withContext(Dispatchers.IO) {
                // The userId and money are passed through unchanged, so money is not parsed or
                // checked here.
                repository.bindAliAccountPay(userId, money)
            }
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }


    /**
     * 删除地址
     */
    fun deleteAddress(id: Int) {
        launch({
            val response = repository.deleteUserAddress(id)
            // The deleted id is not removed from addressList here.
            executeResponse(response, { resultData.value = response.data }, {
                if(response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            })
        })
    }
}
