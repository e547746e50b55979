package com.elrivio.cheliang.base

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity(), LifecycleObserver {

    lateinit var viewModel: VM

    /**
     * 初始化ViewModel，如果需要使用ViewModel的生命周期触发，必须重写此方法
     */
    open fun getViewModelClass(): Class<VM>? {
        // Returning null leaves viewModel uninitialized, and reading it then throws.
        return null
    }

    open fun initViewModel() {
        getViewModelClass()?.let {
            viewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(viewModel)
        }
    }

    /**
     * 注册UI事件
     */
    open fun initObservers() {
        // A request that throws (e.g. no network) is shown as a toast, as the screens show a failure's msg.
        if (::viewModel.isInitialized) viewModel.exceptionLiveData.observe(this) { showToast(it.message ?: it.toString()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because initView and initData run from there and may use
        // viewModel.
        initViewModel()
        super.onCreate(savedInstanceState)
        // Runs after initData.
        initObservers()
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
