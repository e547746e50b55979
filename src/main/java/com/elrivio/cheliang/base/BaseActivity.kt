/*
 * Base screen that subclasses complete through getLayoutId, initView and initData. onCreate sets
 * the layout, stores the activity as mContext, binds Butter Knife views and sets an immersive
 * status bar, then calls initView and initData in that order; onDestroy unbinds the views. The
 * other methods are helpers: a loading popup, toasts, a chain of openActivity methods that all end
 * in openActivityWithBundleForResult, a jump to LoginActivity and reading the saved User.
 */
package com.elrivio.cheliang.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.lxj.xpopup.XPopup
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.impl.LoadingPopupView
import com.elrivio.cheliang.CheLiangApp
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.ui.login.LoginActivity
import com.elrivio.cheliang.util.SharedPrefUtils
import com.elrivio.cheliang.util.ToastUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Butter knife 存根
     */
    private var unbinder: Unbinder? = null

    /**
     * 上下文
     */
    protected lateinit var mContext: Context

    /**
     * 获取布局文件 ID
     *
     * @return layout 布局 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化視圖
     */
    abstract fun initView()

    /**
     * 初始化數據
     */
    abstract fun initData()

    /**
     * Holds only the most recent popup, so calling showLoading twice leaves the first popup open
     * after dismissLoading.
     */
    private var loadingPopup: LoadingPopupView? = null

    /**
     * 關閉loading
     */
    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    fun getUserInfo(): User {
        // Parses the JSON stored under the key user into a fresh User on every call.
        return Gson().fromJson(SharedPrefUtils.getInstance().getString("user"), User::class.java)
    }


    /**
     * 打開loading
     */
    fun showLoading() {
        // Uses mContext, so this can only be called after onCreate has set it.
        loadingPopup = XPopup.Builder(mContext).asLoading("加载中......")
        loadingPopup?.show()

    }

    /**
     * 打开loading
     */
    fun showLoadingWithTitle(title: String) {
        loadingPopup = XPopup.Builder(mContext).asLoading(title)
        loadingPopup?.show()
    }

    protected fun showToast(show: String) {
        ToastUtils.show(show);
    }

    protected fun openActivity(clazz: Class<*>) {
        openActivityForResult(clazz, -1)
    }

    protected fun openActivityForResult(cls: Class<*>, requestCode: Int) {
        openActivityWithBundleForResult(cls, null, requestCode)
    }

    fun openActivityWithBundle(clazz: Class<*>, bundle: Bundle) {
        openActivityWithBundleForResult(clazz, bundle, -1)
    }


    protected fun openActivityWithBundleForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // The wrapper methods pass -1, and any negative code starts the screen without expecting a
        // result; 0 or above goes through startActivityForResult.
        if (requestCode < 0) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    fun navigateToLogin() {
        (Intent(CheLiangApp.CONTEXT, LoginActivity::class.java)).let {
            // CLEAR_TASK removes the activities already in the task, leaving the login screen
            // alone; it only takes effect together with NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
    }

    /**
     * On create
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(getLayoutId())
        mContext = this
        unbinder = ButterKnife.bind(this)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init()

        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on onCreate having bound the views; unbinding releases the view references.
        unbinder!!.unbind()
    }

    /**
     * 切换软键盘的显示状态
     *
     * @param view 想要操作的输入框
     */
    fun toggleSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 toggle the keyboard: it is shown if hidden and hidden if shown.
        imm.toggleSoftInput(0, 0)
    }
}
