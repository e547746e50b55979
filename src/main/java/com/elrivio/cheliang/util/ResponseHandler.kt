/*
 * Dispatches a server response to one of two suspending callbacks by its code. It exists as a
 * plain function and as an extension that delegates to it.
 */
package com.elrivio.cheliang.util

import com.elrivio.cheliang.bean.ResponseData

/**
 * Runs success when the server answered code 0, error for any other code (600: login expired).
 */
suspend fun <T> executeResponse(response: ResponseData<T>, success: suspend () -> Unit, error: suspend () -> Unit) {
    if (response.code == 0) success() else error()
}

/**
 * The receiver of an extension becomes its first parameter, so both functions would compile to the
 * same static signature. The extension therefore gets a different JVM name.
 */
@JvmName("executeThisResponse")
suspend fun <T> ResponseData<T>.executeResponse(success: suspend () -> Unit, error: suspend () -> Unit) =
    executeResponse(this, success, error)
