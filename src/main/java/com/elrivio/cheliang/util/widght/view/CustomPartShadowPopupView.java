/*
 * Drop-down popup with a shadowed backdrop that lists two fixed refund choices in a RecyclerView.
 * A tap hands the chosen text and its index to an OnMenuItemClickListener. onCreate() looks up the
 * list, adds the two strings, then builds the adapter on that same list. Tapping a row does not
 * itself call dismiss().
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.DensityUtil;
import com.elrivio.cheliang.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CustomPartShadowPopupView extends PartShadowPopupView {
    RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private List<String> items = new ArrayList<>();
    OnMenuItemClickListener itemClickListener;

    public CustomPartShadowPopupView(Context context) {
        super(context);
    }


    /**
     * Requires recyclerView to have been looked up first, which onCreate() does before calling this.
     */
    private void initRecycler() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_classification, items) {

            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.classification_tv, item);
                TextView textView = holder.getView(R.id.classification_tv);
                // Text size and padding are set on each bound row: size 14, with 10 for top
                // padding and 0 for bottom, both passed through DensityUtil.dp2px.
                textView.setTextSize(14);
                textView.setPadding(0, DensityUtil.dp2px(CustomPartShadowPopupView.this.getContext(), 10), 0, DensityUtil.dp2px(CustomPartShadowPopupView.this.getContext(), 0));
            }

        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 10, R.color.colorWhite, true));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // Passes the row's string as well as its position, so position 1 comes with
                    // "我要退款并退货".
                    itemClickListener.onMenuItemClick(items.get(position), position);
                }
            }
        });

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.index_menu_pop);
        // The strings are appended to the existing list so the adapter created next sees both.
        // Position 0 is refund only, and position 1 is refund with return.
        items.add("我要退款（无需退货）");
        items.add("我要退款并退货");
        initRecycler();

    }

    /**
     * Read at tap time, so it may be set before or after the popup is created.
     */
    public void setOnitemClick(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String item, int position);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }


}
