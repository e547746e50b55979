// Stand-in for the XPopup library.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;
    private final ViewPager pager;

    public ImageViewerPopupView(Context context, ImageView srcView, int currentPosition, List<?> urls,
                                boolean isInfinite, int placeholderColor, int placeholderStrokeColor,
                                int placeholderRadius, boolean isShowIndicator,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        setBackgroundColor(Color.BLACK);
        int size = urls.size();
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return isInfinite ? size * 1000 : size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (placeholderColor != -1) {
                    GradientDrawable placeholder = new GradientDrawable();
                    placeholder.setColor(placeholderColor);
                    if (placeholderStrokeColor != -1) {
                        placeholder.setStroke(2, placeholderStrokeColor);
                    }
                    if (placeholderRadius != -1) {
                        placeholder.setCornerRadius(placeholderRadius);
                    }
                    imageView.setBackground(placeholder);
                }
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageLoader.loadImage(position % size, urls.get(position % size), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(isInfinite ? size * 500 + currentPosition : currentPosition, false);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setText((currentPosition + 1) + "/" + size);
        indicator.setVisibility(isShowIndicator ? VISIBLE : GONE);
        addView(indicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position % size + 1) + "/" + size);
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position % size);
                }
            }
        });
    }

    public void updateSrcView(ImageView srcView) {
        if (isShow()) {
            setSrcViewVisible(VISIBLE);
        }
        this.srcView = srcView;
        if (isShow()) {
            setSrcViewVisible(INVISIBLE);
        }
    }

    private void setSrcViewVisible(int visibility) {
        if (srcView != null) {
            srcView.setVisibility(visibility);
        }
    }

    @Override
    protected boolean hasShadowBg() {
        return false;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onShow() {
        // Only hides the source view while shown, with no zoom transition from srcView as the
        // library plays.
        setSrcViewVisible(INVISIBLE);
    }

    @Override
    protected void onDismiss() {
        setSrcViewVisible(VISIBLE);
    }
}
