package com.elrivio.cheliang;

/** Styleable arrays that the app's own views read; indices follow R.styleable order. */
public final class AttrStyleables {
    public static final int[] SuperTextView = R.styleable.SuperTextView;

    private AttrStyleables() {
    }
}
