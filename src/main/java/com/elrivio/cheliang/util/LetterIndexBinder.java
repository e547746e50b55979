/*
 * Connects a letter index bar to a ListView: touching a letter shows it in a hint view and scrolls
 * the list to that letter's first row, and lifting the finger hides the hint. The caller's
 * letter-to-position map is read on every touch, so it must match the adapter's current data.
 */
package com.elrivio.cheliang.util;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.cheliang.util.widght.view.LetterIndexView;

import java.util.Map;

public class LetterIndexBinder {

    private final ListView listView;
    private final TextView hintView;
    private final Map<String, Integer> letterPositions;

    public LetterIndexBinder(ListView listView, LetterIndexView mIndexView,
                             TextView hintView, Map<String, Integer> letterPositions) {
        this.listView = listView;
        this.hintView = hintView;
        this.letterPositions = letterPositions;
        // Binding happens as soon as the object is built, because the listener is installed here.
        mIndexView.setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    private class LetterTouchListener implements LetterIndexView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingEnded() {
            // INVISIBLE keeps the hint's layout space while hiding it.
            hintView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTouchingLetterChanged(String letter) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(letter);

            int position = -1;

            // The "↑" entry jumps to the first data row; letters absent from the map leave the
            // list where it is.
            if ("↑".equals(letter)) {
                position = 0;
            } else if (letterPositions.containsKey(letter)) {
                position = letterPositions.get(letter);
            }

            if (position < 0) {
                return;
            }

            // Map positions count data rows only, so header views are added, e.g. position 5 with
            // one header selects index 6; indices outside the list's count are ignored.
            int index = position + listView.getHeaderViewsCount();
            if (index >= 0 && index < listView.getCount()) {
                // An offset of 0 puts the selected row flush with the top of the list.
                listView.setSelectionFromTop(index, 0);
            }
        }
    }

}
