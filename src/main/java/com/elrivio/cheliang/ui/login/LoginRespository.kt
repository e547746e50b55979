package com.elrivio.cheliang.ui.login

import com.elrivio.cheliang.base.BaseRepository
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.http.RetrofitHelper

/**
 * Every call goes through the shared request helper, so all results arrive wrapped in
 * ResponseData.
 */
class LoginRespository : BaseRepository() {
    suspend fun login(map: MutableMap<String, String>): ResponseData<User> {
        return request{ RetrofitHelper.getService().login(map) }
    }

    /**
     * Sends an SMS to mobile; the payload type is left as Any.
     */
    suspend fun verify(mobile: String): ResponseData<Any> {
        return request { RetrofitHelper.getService().sendCarSms(mobile) }
    }

    suspend fun bindMobileLogin(map: MutableMap<String, String>): ResponseData<User> {
        return request { RetrofitHelper.getService().bindMobileLogin(map) }
    }
}
