/*
 * Base fragment that inflates a subclass layout, optionally creates a ViewModel that observes the
 * fragment lifecycle, binds views with ButterKnife and then runs the subclass setup hooks.
 * onViewCreated fixes the order: initViewModel, binding, initData, initView, initListener.
 * Teardown is split across two callbacks. onDestroyView unbinds the views and clears the cache,
 * and onDestroy removes the ViewModel observer if one was created.
 */
package com.elrivio.cheliang.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import com.elrivio.cheliang.util.ToastUtils
import java.util.HashMap

/**
 * explain：基础的fragment
 */
abstract class BaseViewModelFragment<VM: BaseViewModel> : Fragment() {

    /**
     * Emptied on every onDestroyView through clearCache; the null-safe clear means a cache that
     * was never created is simply skipped.
     */
    private var viewCache: HashMap<Any, Any>? = null
    private var unbinder: Unbinder? = null
    protected lateinit var viewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    // 初始化viewModel
    open fun initViewModel() {
        val viewModelClazz = getViewModelClass()
        // With a null class viewModel stays unset, and any read of it throws
        // UninitializedPropertyAccessException.
        if (null != viewModelClazz) {
            viewModel = ViewModelProvider(this).get(viewModelClazz)
            lifecycle.addObserver(viewModel)
        }
    }
    /**
     * Subclasses override this to return their ViewModel class; the default null means no
     * ViewModel is created.
     */
    open fun getViewModelClass(): Class<VM>? {
        return null
    }

    protected fun openActivity(cls: Class<*>) {
        launchActivity(cls, null, -1)
    }

    protected fun startActivityWithBundle(cls: Class<*>, mBundle: Bundle) {
        launchActivity(cls, mBundle, -1)
    }

    /**
     * A requestCode below zero starts the activity without a result. For example, openActivity
     * passes -1 and so uses startActivity, while 0 or more uses startActivityForResult.
     */
    protected fun launchActivity(
        cls: Class<*>,
        bundle: Bundle?,
        requestCode: Int
    ) {
        val intent = Intent()
        // activity!! throws NullPointerException if the fragment is not attached to an activity.
        intent.setClass(activity!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (requestCode < 0) { //如果是小于0，就不需要启动的Activity返回数据
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        // 未提供ViewModel类时不会初始化
        if (::viewModel.isInitialized) {
            lifecycle.removeObserver(viewModel)
        }
        super.onDestroy()
    }

    /**
     * The fragment can outlive its view, so bindings are released here rather than in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != unbinder) {
            unbinder!!.unbind()
        }
        clearCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Order matters: viewModel must exist and ButterKnife views must be bound before initData
        // and initView run.
        initViewModel()
        unbinder = ButterKnife.bind(this, view)
        initData()
        initView()
        initListener()
        super.onViewCreated(view, savedInstanceState)
    }

    open fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
     * recreated view does not add a duplicate toast observer.
     */
    open fun initListener(){
        // A request that throws (e.g. no network) is shown as a toast, as the screens show a failure's msg.
        if (::viewModel.isInitialized) viewModel.exceptionLiveData.observe(viewLifecycleOwner) { ToastUtils.show(it.message ?: it.toString()) }
    }
}
