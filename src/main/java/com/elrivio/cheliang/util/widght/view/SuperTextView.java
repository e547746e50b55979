/*
 * Single-row item built in code: a RelativeLayout holding a left icon, left, center and right
 * texts and a right icon, styled from SuperTextView XML attributes, with optional 0.5dp divider
 * lines at the top and/or bottom. The constructor converts dp defaults to pixels, reads
 * attributes, creates the two line paints and then adds the five child views, whose positions are
 * tied together by sibling ids. Fluent setters change texts and icons afterwards, and a click
 * listener on the whole row reports this view.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.DensityUtil;
import com.elrivio.cheliang.util.GlideImageLoader;

public class SuperTextView extends RelativeLayout {
    // 原生字体大小
    private int defaultTextSize = 14;

    // 原生字体颜色
    private int defaultTextColor = 0xFF333333;
    // 左侧文字
    private String leftText;
    // 中间文字
    private String centerText;
    // 右侧文字
    private String rightText;

    private int leftTextColor;

    private int rightTextColor;

    private int leftTextSize;

    private int rightTextSize;

    private int centerTextSize;
    // 左侧 icon
    private Drawable leftIcon;

    // 分割线的颜色
    private int lineColor = 0xFFF8F8F8;

    /**
     * textMargin starts as 10dp, converted to pixels in the constructor, then is overwritten by
     * the stvMargin integer; imageMargin stays in dp and is converted only when the left image is
     * laid out.
     */
    private int textMargin = 10;
    private int imageMargin = 0;

    // 右侧 icon
    private Drawable rightIcon;

    /**
     * 80dp once converted; used only by setLeftIcon and setLeftIconUrl, which both force a square
     * icon of this size.
     */
    private int iconSize = 80;

    private Paint topPaint;

    private Paint bottomPaint;

    private boolean drawTopLine;

    private boolean drawBottomLine;

    /**
     * Divider choice from stvDividerMode: 1 top, 2 bottom (the default), 3 both, any other value
     * none.
     */
    private int lineMode;

    private OnSuperTextClickListener listener;

    private TextView leftView;
    private TextView rightView;
    private TextView centerView;

    private ImageView leftImage;
    private ImageView rightImage;

    private LayoutParams leftParams;
    private LayoutParams centerParams;
    private LayoutParams rightParams;

    private LayoutParams leftImageParams;
    private LayoutParams rightImageParams;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These conversions must precede initAttributes, because the converted defaultTextSize is
        // the fallback pixel size for all three text sizes there.
        defaultTextSize = DensityUtil.dp2px(context, defaultTextSize);
        textMargin = DensityUtil.dp2px(context, textMargin);
        iconSize = DensityUtil.dp2px(context, iconSize);
        initAttributes(context, attrs);
        initPaints();
        initViews();
    }

    private void initPaints() {
        topPaint = new Paint();
        topPaint.setColor(lineColor);
        topPaint.setAntiAlias(true);
        topPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));

        bottomPaint = new Paint();
        bottomPaint.setColor(lineColor);
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        if (a != null) {
            leftText = a.getString(R.styleable.SuperTextView_stvLeftTextString);
            rightText = a.getString(R.styleable.SuperTextView_stvRightTextString);
            // Read as a plain integer and later passed straight to setMargins, so stvMargin is
            // applied as pixels; the default is 10.
            textMargin = a.getInteger(R.styleable.SuperTextView_stvMargin, 10);
            imageMargin = a.getInteger(R.styleable.SuperTextView_stvLeftIconMargin, imageMargin);
            centerText = a.getString(R.styleable.SuperTextView_stvCenterTextString);
            // Sizes are kept in pixels; the init methods convert them back with px2sp because
            // TextView.setTextSize(float) takes sp.
            leftTextSize = a.getDimensionPixelSize(R.styleable.SuperTextView_stvLeftTextSize, defaultTextSize);
            rightTextSize = a.getDimensionPixelSize(R.styleable.SuperTextView_stvRightTextSize, defaultTextSize);
            centerTextSize = a.getDimensionPixelSize(R.styleable.SuperTextView_stvCenterTextSize, defaultTextSize);

            leftTextColor = a.getColor(R.styleable.SuperTextView_stvLeftTextColor, defaultTextColor);
            a.getColor(R.styleable.SuperTextView_stvCenterTextColor, defaultTextColor);
            rightTextColor = a.getColor(R.styleable.SuperTextView_stvRightTextColor, defaultTextColor);

            leftIcon = a.getDrawable(R.styleable.SuperTextView_stvLeftIcon);
            rightIcon = a.getDrawable(R.styleable.SuperTextView_stvRightIcon);

            lineMode = a.getInt(R.styleable.SuperTextView_stvDividerMode, 2);

        }
        // Recycled only after every value has been copied into fields.
        a.recycle();
    }

    private void initViews() {
        // The row always gets the white background from R.color.colorWhite, whatever the
        // attributes say.
        setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
        // Images are created first, but the RIGHT_OF and LEFT_OF rules only name sibling ids,
        // which RelativeLayout resolves at layout time among all five children added here.
        initLeftImage();
        initRightImage();
        initLeftView();
        initCenterView();
        initRightView();

    }

    private void initLeftView() {
        leftView = new TextView(getContext());
        leftView.setId(R.id.leftViewId);

        leftParams = ensureParams(leftParams);
        // Sits right of the left image, vertically centered, with textMargin pixels on both sides.
        leftParams.addRule(RelativeLayout.RIGHT_OF, R.id.leftImgId);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftParams.setMargins(textMargin, 0, textMargin,0);
        leftView.setLayoutParams(leftParams);

        leftView.setText(leftText);
        leftView.setTextColor(leftTextColor);
        leftView.setTextSize(DensityUtil.px2sp(getContext(), leftTextSize));
        addView(leftView);
    }

    private LayoutParams ensureParams(LayoutParams params) {
        // Each params field is still null the first time its init method runs, so a fresh
        // WRAP_CONTENT object is made; a non-null one would be reused with its existing rules.
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    private void initCenterView() {
        centerView = new TextView(getContext());
        centerView.setId(R.id.centerViewId);

        centerParams = ensureParams(centerParams);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Stretched between the left and right texts; its text color is always defaultTextColor.
        centerParams.addRule(RelativeLayout.RIGHT_OF, R.id.leftViewId);
        centerParams.addRule(RelativeLayout.LEFT_OF, R.id.rightViewId);
        centerParams.setMargins(textMargin,0,textMargin,0);
        centerView.setLayoutParams(centerParams);

        centerView.setText(centerText);
        centerView.setTextColor(defaultTextColor);
        centerView.setTextSize(DensityUtil.px2sp(getContext(), centerTextSize));
        addView(centerView);
    }

    private void initRightView() {
        rightView = new TextView(getContext());
        rightView.setId(R.id.rightViewId);

        rightParams = ensureParams(rightParams);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Placed left of the right image, so the right text moves inward as the right icon grows.
        rightParams.addRule(RelativeLayout.LEFT_OF, R.id.rightImgId);
        rightParams.setMargins(textMargin, 0, textMargin, 0);
        rightView.setLayoutParams(rightParams);

        rightView.setText(rightText);
        rightView.setTextColor(rightTextColor);
        rightView.setTextSize(DensityUtil.px2sp(getContext(), rightTextSize));
        addView(rightView);
    }

    private void initLeftImage() {
        leftImage = new ImageView(getContext());
        leftImageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // imageMargin is in dp here; with the default 0 the icon has no right margin until
        // setLeftIcon replaces the margins.
        leftImageParams.rightMargin = DensityUtil.dp2px(getContext(), imageMargin);
        leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftImage.setId(R.id.leftImgId);
        leftImage.setLayoutParams(leftImageParams);
        if (leftIcon != null) {
            leftImage.setImageDrawable(leftIcon);
        }
        addView(leftImage);
    }

    private void initRightImage() {
        rightImage = new ImageView(getContext());
        rightImageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightImage.setId(R.id.rightImgId);
        rightImage.setLayoutParams(rightImageParams);
        if (rightIcon != null) {
            rightImage.setImageDrawable(rightIcon);
        }
        addView(rightImage);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Recomputed on each draw from lineMode, and painted after the children so the lines lie
        // over them; e.g. mode 3 draws both, mode 2 only the bottom.
        drawTopLine = 1 == lineMode || 3 == lineMode;
        drawBottomLine = 2 == lineMode || 3 == lineMode;
        if (drawTopLine) {
            drawTopLine(canvas);
        }
        if (drawBottomLine) {
            drawBottomLine(canvas);
        }
    }

    private void drawTopLine(Canvas canvas) {
        drawLine(canvas, true, 0, 0, 0, topPaint);
    }

    private void drawBottomLine(Canvas canvas) {
        drawLine(canvas, false, 0, 0, 0, bottomPaint);
    }

    private void drawLine(Canvas canvas, boolean isTopLine, int marginHorizontal, int leftMargin, int rightMargin, Paint paint) {
        // A non-zero marginHorizontal overrides both side margins; both callers pass zeros, so
        // each line runs the full width at y 0 or y getHeight().
        if (marginHorizontal != 0) {
            leftMargin = marginHorizontal;
            rightMargin = marginHorizontal;
        }
        canvas.drawLine(
                leftMargin, isTopLine ? 0 : getHeight(),
                getWidth() - rightMargin, isTopLine ? 0 : getHeight(), paint);
    }

    private void onItemClick(View view) {
        if (listener != null) {
            listener.onSuperTextClick(this);
        }
    }

    public SuperTextView setLeftText(CharSequence leftText) {
        // The null check never fails after construction, since initViews always creates leftView.
        if (leftView != null) {
            leftView.setText(leftText);
        }
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public SuperTextView setLeftIcon(Drawable drawable) {
        // Forces a square iconSize box and replaces all margins with a right margin of textMargin,
        // dropping the imageMargin set in initLeftImage.
        leftImageParams.height = leftImageParams.width = iconSize;
        leftImageParams.setMargins(0,0,textMargin,0);
        leftImage.setLayoutParams(leftImageParams);
        leftImage.setImageDrawable(drawable);
        return this;
    }

    public SuperTextView setLeftIconUrl(String path) {
        leftImageParams.height = leftImageParams.width = iconSize;
        leftImageParams.setMargins(0,0,textMargin,0);
        leftImage.setLayoutParams(leftImageParams);
        // Applies the same sizing as setLeftIcon, then hands the path and the view to
        // GlideImageLoader to load the image.
        GlideImageLoader.loadCroppedImage(path, leftImage);
        return this;
    }

    public SuperTextView setCenterText(CharSequence centerText) {
        if (centerView != null) {
            centerView.setText(centerText);
        }
        return this;
    }

    public SuperTextView setRightText(CharSequence rightText) {
        if (rightView != null) {
            rightView.setText(rightText);
        }
        return this;
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        // 50 is used as raw pixels, unlike iconSize, so the right icon's on-screen size varies
        // with screen density.
        rightImageParams.width = 50;
        rightImageParams.height = 50;
        rightImage.setLayoutParams(rightImageParams);
        rightImage.setImageDrawable(drawable);
        return this;
    }

    public SuperTextView setLeftTextBold() {
        // leftView is created in the constructor, so this works on any constructed instance.
        leftView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public SuperTextView setOnSuperTextClickListener(SuperTextView.OnSuperTextClickListener listener) {
        this.listener = listener;
        // The row's click handler is installed only for a non-null listener; passing null later
        // clears the field, and onItemClick then does nothing because of its null check.
        if (listener != null) {
            this.setOnClickListener(view -> onItemClick(view));
        }
        return this;
    }

    public interface OnSuperTextClickListener {
        void onSuperTextClick(SuperTextView superTextView);
    }

}
