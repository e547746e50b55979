/*
 * Bottom sheet that lists the given strings as choices under a title and an optional tip, and
 * reports the tapped row's index to an OnPayTypeSelectListener. The constructor only stores the
 * data. onCreate() binds the title and tip and builds the list, and getMaxHeight() caps how tall
 * the content can grow. A tap on a row notifies and closes the popup only when a listener is set;
 * the cancel and back views close it without notifying anyone.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.util.XPopupUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayTypePopup extends BottomPopupView {


    private String title = "";
    private String tips = "";
    private List<String> items = new ArrayList<>();
    private TextView tipsView;
    private TextView titleView;
    private TextView cancelView;
    private ImageView backView;
    RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    OnPayTypeSelectListener dismissListener;


    /**
     * Stores the caller's list reference, not a copy, and the adapter is later built on that same
     * reference.
     */
    public ChoosePayTypePopup(Context context, List<String> list, String title, String tips) {
        super(context);
        this.tips = tips;
        this.items = list;
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancelView = findViewById(R.id.dialog_common_cancel);
        recyclerView = findViewById(R.id.dialog_common_listview);
        backView = findViewById(R.id.dialog_common_back);
        titleView = findViewById(R.id.type_title);
        tipsView = findViewById(R.id.tips);
        titleView.setText(title);
        tipsView.setText(tips);
        // An empty or null tip hides the tips row entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        }
        initList();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_choosepaytype;
    }

    /**
     * Empty override, so the superclass onDismiss() never runs for this popup.
     */
    @Override
    protected void onDismiss() {

    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_common_item, items) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.dialog_common_item_title, item);
                // Only a row reading exactly "再想想" gets the colore9 colour. Every other row is set
                // back to black, which matters because a recycled holder can still carry the
                // previous row's colour.
                if ("再想想".equals(item)) {
                    holder.setTextColor(R.id.dialog_common_item_title, ContextCompat.getColor(ChoosePayTypePopup.this.getContext(), R.color.colore9));
                } else {
                    holder.setTextColor(R.id.dialog_common_item_title, ContextCompat.getColor(ChoosePayTypePopup.this.getContext(), R.color.black));

                }
                // The divider line is hidden under the last row only; with three items that is
                // position 2.
                if (holder.getAdapterPosition() == items.size() - 1) {
                    holder.setVisible(R.id.layout_line, false);
                } else {
                    holder.setVisible(R.id.layout_line, true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        //点击监听
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, tapping an item neither notifies nor calls dismiss().
                if (dismissListener != null) {
                    // The listener receives the row index, not its text, so the caller must look
                    // the text up in the list it passed to the constructor.
                    dismissListener.onItemSelected(position);
                    dismiss();
                }
            }
        });

        //取消弹窗
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Back behaves like cancel: it dismisses without telling the listener.
        backView.setOnClickListener(this::onBackClick);
    }


    /**
     * The listener is read at tap time, so it can be set any time before the user taps a row.
     */
    public void setOnDisMissListen(OnPayTypeSelectListener listener) {
        dismissListener = listener;
    }


    /**
     * 内容区域所能达到的最大高度，用来限制显示的`RecyclerView`高度
     */
    @Override
    protected int getMaxHeight() {
        // Caps the content at 85% of the window height, e.g. 2000 gives 1700.
        return  (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }


    public interface OnPayTypeSelectListener {
        void onItemSelected(int postion);
    }
}
