/*
 * Launch screen that plays a bundled animated image once and then, after a fixed wait, opens
 * either the main screen or the login screen. The choice depends on the "loginFlag" boolean in
 * shared preferences, which the login screens set to true after a successful login. initView
 * starts the animation and schedules the jump on the image view. jumpToNextPage then finishes this
 * activity, so back does not return to it.
 */
package com.elrivio.cheliang.ui.launch;

import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.SharedPrefUtils;

/**
 *  包名:    com.elrivio.cheliang.ui.launch.LaunchActivity
 *  功能:    启动页
 */

public class LaunchActivity extends BaseActivity {

    /**
     * ButterKnife fills this through LaunchActivity_ViewBinding before initView uses it.
     */
    @BindView(R.id.iv_launch)
    ImageView mLaunch;

    @Override
    public int getLayoutId() {
        // The layout must contain an ImageView with id iv_launch, which the generated binding
        // requires.
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {
        // Black status bar with fitsSystemWindows, so the content starts below the status bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorBlack).autoDarkModeEnable(true).init();

        // The drawable is decoded as a GifDrawable, and the RESOURCE strategy caches the decoded
        // resource on disk for later launches.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(this).asGif().load(R.drawable.launch).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestBuilder.listener(new RequestListener<GifDrawable>() {
            //加载完成，动图只播放一次
            @Override
            public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The resource is changed before Glide hands it to the target, so the limit holds
                // from the first frame.
                resource.setLoopCount(1);
                // Returning false lets Glide carry on and put the drawable into mLaunch; true
                // would mean the listener had handled it.
                return false;
            }
            //加载失败
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // False keeps Glide's default failure handling; the jump below is scheduled
                // whatever the load result.
                return false;
            }
        }).into(mLaunch);

        //判断是否登录，决定跳转地点
        Logger.error("是否登录---"+SharedPrefUtils.getInstance().getBoolean("loginFlag"));
        // The jump runs 4000 ms (4 s) later on the main thread through the view's handler, whether
        // or not the animation has finished.
        mLaunch.postDelayed(this::jumpToNextPage,4000);
    }

    @Override
    public void initData() {
    }

    /**
     * Called only through the delayed post above.
     */
    private void jumpToNextPage() {
        // Left by back during the delay: the app is closed, so there is no jump.
        if (isFinishing()) return;
        // The flag is read again here rather than reused from the log line, so a value written
        // during the delay is taken into account.
        if (SharedPrefUtils.getInstance().getBoolean("loginFlag"))
            openActivity(MainActivity.class);
        else
            openActivity(LoginActivity.class);
        // Finishing removes the launch screen from the back stack.
        finish();
    }
}
