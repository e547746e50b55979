/*
 * request runs the given suspending call on Dispatchers.IO and returns its ResponseData in the
 * caller's coroutine context.
 */
package com.elrivio.cheliang.base

import com.elrivio.cheliang.bean.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * description: 数据仓库的基类
 */
open class BaseRepository {

    suspend inline fun <T> request(crossinline call: suspend () -> ResponseData<T>): ResponseData<T> =
        withContext(Dispatchers.IO) { call() }
}
