/*
 * Listener that both payment classes use to report a payment's outcome.
 */
package com.elrivio.cheliang.pay

interface PayCallback {
    fun onSuccess()
    fun onCancel()
    fun onError(code: Int)
}
