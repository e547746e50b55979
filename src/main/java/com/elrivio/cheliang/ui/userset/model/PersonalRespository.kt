/*
 * Gives suspending access to user-profile network endpoints. Each method passes its arguments
 * unchanged to one call on RetrofitHelper.service, wraps that call in request from BaseRepository,
 * and returns the resulting ResponseData. The class keeps no state of its own, so its calls need
 * no set order.
 */
package com.elrivio.cheliang.ui.userset.model

import com.elrivio.cheliang.base.BaseRepository
import com.elrivio.cheliang.bean.AccountBean
import com.elrivio.cheliang.bean.AddressBean
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.bean.UserPublishBean
import com.elrivio.cheliang.http.RetrofitHelper

class PersonalRespository : BaseRepository() {

    /**
     * 保存用户个人信息
     * */
    suspend fun saveUserDetail(params:Map<String,String>):ResponseData<Any>{
        // The params map goes to the service as given, and no keys are added or checked here.
        return request { RetrofitHelper.service.saveUserDetail(params) }
    }

    /**
     * 获取用户地址
     * */
    suspend fun getUserAddress(userId:Int):ResponseData<List<AddressBean>>{
        return request { RetrofitHelper.service.getUserAddress(userId) }
    }
    /**
     * 保存用户地址
     * */
    suspend fun addUserAddress(params:Map<String,String>):ResponseData<Any>{
        // Adding an address uses the service's saveUserAddress call.
        return request { RetrofitHelper.service.saveUserAddress(params) }
    }
    /**
     * 更新用户地址
     * */
    suspend fun updateUserAddress(params:Map<String,String>):ResponseData<Any>{
        return request { RetrofitHelper.service.updateUserAddress(params) }
    }
    /**
     * 删除用户地址
     * */
    suspend fun deleteUserAddress(userAddressId:Int):ResponseData<Any>{
        // Deletion is keyed by the address's own id, not by the user id.
        return request { RetrofitHelper.service.deleteUserAddress(userAddressId) }
    }
    /**
     * 提交建议
     * */
    suspend fun saveFeedback(params:Map<String,String>):ResponseData<Any>{
        // Feedback is sent through the service's saveUserFeedback endpoint.
        return request { RetrofitHelper.service.saveUserFeedback(params) }
    }

    /**
     * 保存物流单号
     * */
    suspend fun saveLogisticsCode(params:Map<String,String>):ResponseData<Any>{
        return request { RetrofitHelper.service.saveLogisticsCode(params) }
    }

    /**
     * 用户发布
     * */
    suspend fun getUserPublish(userId:Int):ResponseData<List<UserPublishBean>>{
        return request { RetrofitHelper.service.getUserPublishPosts(userId) }
    }

    /**
     * 我的钱包
     * */
    suspend fun getUserAccoutInfo(userId:Int):ResponseData<List<AccountBean>>{
        // The wallet result comes back as a list of AccountBean, not as a single account.
        return request { RetrofitHelper.service.getUserAccoutInfo(userId) }
    }
    /**
     * 绑定支付宝
     * */
    suspend fun bindAliAccountPay(userId:Int,money:String):ResponseData<String>{
        // Both userId and the money string are forwarded as given, and the response data is a
        // String.
        return request { RetrofitHelper.service.bindAliAccountPay(userId,money) }
    }

}
