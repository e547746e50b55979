/*
 * Presents attribute groups as an expandable list in which each group expands into a single row
 * holding a tag flow of that group's child attributes. Tapping a tag flips its check flag on the
 * bean itself and redraws the tags. It then rebuilds four parallel selection lists by scanning
 * every group and reports the child and group ids to the listener; names are read afterwards
 * through the getters. Selection state lives in the beans, so it survives view recycling and is
 * shared with whoever holds the groups list passed to the constructor.
 */
package com.elrivio.cheliang.ui.shopping.attribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.CategoryAttributesBean;
import com.elrivio.cheliang.util.widght.flowlayout.FlowLayout;
import com.elrivio.cheliang.util.widght.flowlayout.TagAdapter;
import com.elrivio.cheliang.util.widght.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AttributeAdapter extends BaseExpandableListAdapter {

    private ArrayList<CategoryAttributesBean.NotOriginalAttributesBean> groups = new ArrayList<>();
    /**
     * The four lists are parallel: index i of each describes the same checked child, so a group's
     * id and name repeat once per checked child. For example, two checked tags in group A and one
     * in B give group ids [A, A, B].
     */
    List<String> selectedChildIds= new ArrayList<>();
    List<String> selectedGroupIds= new ArrayList<>();
    List<String> selectedChildNames= new ArrayList<>();
    List<String> selectedGroupNames= new ArrayList<>();
    OnSelectListener listener;

    private LayoutInflater inflater;
    private Context context;


    public AttributeAdapter(Context context, ArrayList<CategoryAttributesBean.NotOriginalAttributesBean> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child row, which shows all of the group's children as tags.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).getAttributeName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child row per group, childPosition is 0 here, so this returns the first child's
        // name.
        return groups.get(groupPosition).getChildren().get(childPosition).getAttributeName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // A recycled view already carries its holder in its tag; a new view gets a holder created
        // and attached.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_group, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.arrow = (ImageView) convertView.findViewById(R.id.group_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // isExpanded is the expanded flag, so the arrow image shows whether the group is open.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.click_arrow_bottom);
        } else {
            holder.arrow.setImageResource(R.drawable.click_arrow);
        }
        holder.title.setText(groups.get(groupPosition).getAttributeName());
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if ((convertView == null)) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_child, parent, false);
            holder.tagLayout = (TagFlowLayout) convertView.findViewById(R.id.child_list);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        TagFlowLayout tagLayout = holder.tagLayout;
        // A new tag adapter and click listener are set on every bind, so a recycled row always
        // reflects the group it now shows.
        bindChildTags(tagLayout,groupPosition,childPosition);
        return convertView;
    }

    private void bindChildTags(final  TagFlowLayout tagLayout, final int groupPosition, final int childPosition) {
        tagLayout.setAdapter(new TagAdapter<CategoryAttributesBean.NotOriginalAttributesBean.ChildrenBean>(groups.get(groupPosition).getChildren()) {

            @Override
            public View getView(FlowLayout flowLayout, int position, CategoryAttributesBean.NotOriginalAttributesBean.ChildrenBean childrenBean) {
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_option_tv, null);
                TextView tv = (TextView) convertView.findViewById(R.id.option_tv);
                tv.setText(groups.get(groupPosition).getChildren().get(position).getAttributeName());
                // The background follows the bean's check flag, so redrawing after a toggle
                // updates the highlight.
                if (groups.get(groupPosition).getChildren().get(position).isCheck()) {
                    tv.setBackgroundResource(R.drawable.bg_comm_btn);

                } else {
                    tv.setBackgroundResource(R.drawable.option_bg);
                }
                return convertView;
            }
});
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowLayout) {
                // Toggles the tapped child's flag in place; a second tap returns it to unchecked.
                groups.get(groupPosition).getChildren().get(position).setCheck(!groups.get(groupPosition).getChildren().get(position).isCheck());
                tagLayout.getAdapter().notifyDataChanged();
                // All four lists are cleared and rebuilt from every group, not just this one, so
                // they always match the check flags across the whole adapter.
                selectedChildIds.clear();
                selectedGroupIds.clear();
                selectedChildNames.clear();
                selectedGroupNames.clear();
                for (int i = 0; i < groups.size(); i++) {
                    for (int i2 = 0; i2 < groups.get(i).getChildren().size(); i2++) {
                        if (groups.get(i).getChildren().get(i2).isCheck()) {
                            // Ids become strings through concatenation with an empty string.
                            selectedChildIds.add(groups.get(i).getChildren().get(i2).getCategoryAttributeId()+"");
                            selectedGroupIds.add(groups.get(i).getCategoryAttributeId()+"");
                            selectedChildNames.add(groups.get(i).getChildren().get(i2).getAttributeName());
                            selectedGroupNames.add(groups.get(i).getAttributeName());
                        }
                    }
                }
                if (listener != null) {
                    listener.onSelected(selectedChildIds,selectedGroupIds);
                }
                return true;
            }
        });

    }

    /**
     * Returns the live list, which the next tag click clears and refills; copy it to keep a
     * snapshot.
     */
    public List<String> getSelectedChildNames() {
        return selectedChildNames;
    }
    public List<String> getSelectedGroupNames() {
        return selectedGroupNames;
    }
    public void  setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        /**
         * Receives only the id lists, and both are the adapter's own lists that are rebuilt on
         * each click.
         */
        void onSelected(List<String> childIds,List<String> groupIds );
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class GroupHolder {
        TextView title;
        ImageView arrow;
    }

    private class ChildHolder {

        TagFlowLayout tagLayout;
    }
}
