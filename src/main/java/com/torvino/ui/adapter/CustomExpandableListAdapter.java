/*
 * Shows named groups as an expandable list in which each group has at most one child row, and that
 * row holds all of the group's tags as removable chips in a flow layout. The title list sets the
 * group order, and each title looks up its tag list in the map; the update methods can replace
 * both later. A group row is either a fixed section heading or offers an add control, and each
 * chip offers a delete control; both report through TagListener while the adapter leaves the map
 * unchanged. The screen width read at construction caps the width of long chips after they are
 * measured.
 */
package com.torvino.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cunoraz.tagview.Tag;
import com.torvino.R;
import com.torvino.util.HorizontalFlowLayout;
import com.torvino.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private String TAG = CustomExpandableListAdapter.class.getSimpleName();
    private Context context;
    private List<String> expandableListTitle;
    /**
     * Tag lists keyed by group title. Every title in the title list needs an entry here, and its
     * value must be an ArrayList because getChildView casts it to one.
     */
    private Map<String, List<Tag>> expandableListDetail;
    LayoutInflater layoutInflater;
    /**
     * Must be set before rows are clicked, since both the chip delete handler and the add handlers
     * call it directly.
     */
    public TagListener mTagListener;
    /**
     * Screen size in pixels, read once in the constructor and used later to limit chip widths.
     */
    Point mDisplayPoint;

    public interface TagListener {
        /**
         * Called after a chip's view has been removed from its row; the map still holds the tag,
         * so the receiver decides how the data changes.
         */
        public void onTagDeleted(String title, String tag, int listPosition);

        /**
         * Called from a regular group's add button or its arrow, whichever of the two is shown.
         */
        public void onAddTagClick(String title, int listPosition);
    }

    public CustomExpandableListAdapter(TagListener tagListener, Context context, List<String> expandableListTitle,
                                       Map<String, List<Tag>> expandableListDetail) {
        this.mTagListener = tagListener;
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mDisplayPoint = new Point();
        display.getSize(mDisplayPoint);

        Logger.info(TAG, "CustomExpandableListAdapter---width--height-->" + mDisplayPoint.x + "===" + mDisplayPoint.y);

    }

    /**
     * Swaps the map without notifying observers, so visible rows keep showing the old tags until
     * something triggers a rebind.
     */
    public void updateData(Map<String, List<Tag>> expandableListDetail) {
        this.expandableListDetail = expandableListDetail;
    }

    public void updateDataWithNotify(Map<String, List<Tag>> expandableListDetail) {
        this.expandableListDetail = expandableListDetail;
        notifyDataSetChanged();
    }

    /**
     * Replaces the order and the data together so each title stays paired with its map entry, then
     * redraws.
     */
    public void updateDataAndTitleWithNotify(List<String> expandableListTitle, Map<String, List<Tag>> expandableListDetail) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Returns the group's whole tag list and ignores expandedListPosition, because
        // getChildrenCount never allows more than one child per group.
        return expandableListDetail.get(expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // In practice this is always 0, since each group has at most one child.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ChildViewHolder childViewHolder;
        // A new row stores its holder in the view tag, so a reused row skips the findViewById
        // lookup.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.expandable_list_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mTagView = (HorizontalFlowLayout) rowView.findViewById(R.id.tag_group);
            rowView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) rowView.getTag();
        }
        final ArrayList<Tag> tagList = (ArrayList<Tag>) getChild(listPosition, expandedListPosition);
        // A recycled row still holds chips from the group it showed before, so every bind rebuilds
        // the chips from the current list.
        childViewHolder.mTagView.removeAllViews();
        for (Tag tag : tagList) {
            final View boView = layoutInflater.inflate(R.layout.layout_black_out_dates, null);
            final TextView blackOutTxt = (TextView) boView.findViewById(R.id.txt_black_out);
            View blackOutCloseImg = boView.findViewById(R.id.txt_close_black_out);
            // Removes only this chip's view, then passes the group title (looked up again from
            // listPosition at click time), the tag text and the group position to the listener.
            blackOutCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String listTitle = (String) getGroup(listPosition);
                    Logger.info(TAG, "getChildView->>" + listTitle);
                    childViewHolder.mTagView.removeView(boView);
                    mTagListener.onTagDeleted(listTitle, tag.text, listPosition);
                }
            });
            blackOutTxt.setText(tag.text);
            childViewHolder.mTagView.addView(boView);

            Logger.info(TAG, "blackOutTxt--" + " " + "---->>"
                    + tag.text);
            // Once measured, narrow tags that would be wider than the screen and re-add them
            blackOutTxt.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "blackOutTxt--" + " " + "width" + "---->>"
                            + blackOutTxt.getWidth() + "---" + blackOutTxt.getText().toString());
                    // Example: on a screen 1080 px wide the limit is 880, so a chip text 900 px
                    // wide is given width 850 (1080 - 230, since 1080 is over 1000 but not over
                    // 1200). On a 720 px screen it would get 610, and on a 1440 px screen 1330.
                    // Chips at or under the limit are left as measured.
                    if (blackOutTxt.getWidth() > (mDisplayPoint.x - 200)) {
                        int newX = mDisplayPoint.x - 110;
                        if (mDisplayPoint.x > 1200) {
                            newX = mDisplayPoint.x - 110;
                        } else if (mDisplayPoint.x > 1000) {
                            newX = mDisplayPoint.x - 230;
                        }
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(newX, LinearLayout.LayoutParams.WRAP_CONTENT);
                        blackOutTxt.setLayoutParams(lparams);
                        childViewHolder.mTagView.removeView(boView);
                        childViewHolder.mTagView.addView(boView);
                    }
                }
            });
        }

        return rowView;
    }

    private void createTags() {


    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Yields 1 when the group has any tags and 0 otherwise, so a group without tags has
        // nothing to expand.
        return (expandableListDetail.get(expandableListTitle.get(listPosition)).size() > 0) ? 1 : 0;
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final View rowView;
        final GroupViewHolder groupViewHolder;
        // Group rows cache their four views in the view tag the same way child rows do.
        if (convertView == null) {
            rowView = layoutInflater.inflate(R.layout.expandable_list_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mParentView = rowView.findViewById(R.id.group_parent);
            groupViewHolder.mGroupTitle = (TextView) rowView.findViewById(R.id.listTitle);
            groupViewHolder.mAddTagBtn = (TextView) rowView.findViewById(R.id.txt_add_tags);
            groupViewHolder.mImgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
            rowView.setTag(groupViewHolder);
        } else {
            rowView = convertView;
            groupViewHolder = (GroupViewHolder) rowView.getTag();
        }


        final String listTitle = (String) getGroup(listPosition);

        // Four heading titles, compared ignoring case with string resources, are drawn as fixed
        // section headers: they get the unselected background and have both the arrow and the add
        // button hidden.
        if (listTitle.equalsIgnoreCase(context.getString(R.string.connecting_you))
                || listTitle.equalsIgnoreCase(context.getString(R.string.developing_you))
                || listTitle.equalsIgnoreCase(context.getString(R.string.developing_your_business))
                || listTitle.equalsIgnoreCase(context.getString(R.string.contributing_your_membership))) {
            groupViewHolder.mParentView.setBackgroundResource(R.color.profile_btn_unselected);
            groupViewHolder.mImgArrow.setVisibility(View.INVISIBLE);
            groupViewHolder.mAddTagBtn.setVisibility(View.INVISIBLE);
        } else {
            // Every branch sets both the arrow and the add button, because a recycled row may
            // carry either state over from another group.
            groupViewHolder.mParentView.setBackgroundResource(R.color.list_select_color);
            List<Tag> tagList = expandableListDetail.get(listTitle);
            // A group with tags shows the add button and an empty group shows the arrow; either
            // control leads to onAddTagClick with this group's title and position.
            if (!tagList.isEmpty()) {
                groupViewHolder.mAddTagBtn.setVisibility(View.VISIBLE);
                groupViewHolder.mImgArrow.setVisibility(View.INVISIBLE);
                groupViewHolder.mAddTagBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTagListener.onAddTagClick(listTitle, listPosition);
                    }
                });
            } else {
                groupViewHolder.mAddTagBtn.setVisibility(View.INVISIBLE);
                groupViewHolder.mImgArrow.setVisibility(View.VISIBLE);
                groupViewHolder.mImgArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTagListener.onAddTagClick(listTitle, listPosition);
                    }
                });
            }
        }
        groupViewHolder.mGroupTitle.setText(listTitle);
        return rowView;
    }

    static class GroupViewHolder {
        TextView mGroupTitle;
        View mParentView;
        TextView mAddTagBtn;
        ImageView mImgArrow;
    }

    static class ChildViewHolder {
        HorizontalFlowLayout mTagView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay attached to the same group when the data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

}
