/*
 * ViewModel base that starts coroutines in viewModelScope and reports failures through
 * exceptionLiveData. launch wraps a block in tryCatch, which runs it inside coroutineScope and
 * posts any caught Exception for observers.
 */
package com.elrivio.cheliang.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    //出现异常通知
    val exceptionLiveData = MutableLiveData<Exception>()

    /**
     * 创建协程
     * @param block 协程的block块
     */
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope is cancelled when the ViewModel is cleared, which stops any blocks still
        // running.
        viewModelScope.launch {
            block()
        }
    }

    fun launch(tryBlock: suspend CoroutineScope.() -> Unit) {
        launchOnUI {
            // Passing true means a CancellationException is also caught and posted rather than
            // rethrown.
            tryCatch(
                tryBlock,
                {},
                {},
                true
            )
        }
    }

    private suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean = false
    ) {
        /**
         * coroutineScope作用：创建一个协程作用域
         * coroutineScope的特点：会等待其协程体以及所有子协程结束，主要的使用场景是分解一个挂起函数的任务，并行执行。
         * coroutineScope中任一一个协程发生异常会导致所有子协程结束
         */
        coroutineScope {
            try {
                tryBlock()
            } catch (e: Exception) {
                // Only Exception subclasses reach this check; an Error passes through uncaught.
                if (e is CancellationException && !handleCancellationExceptionManually) {
                    throw e
                } else {
                    // Setting value needs the main thread; viewModelScope runs on the main
                    // dispatcher, and the catch resumes there.
                    exceptionLiveData.value = e
                    catchBlock(e)
                }
            } finally {
                finallyBlock()
            }
        }
    }
}
