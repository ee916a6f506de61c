/*
 * Feeds an ExpandableListView from two shared collections: the ordered group titles and a map from
 * each title to its list of child strings. Every child lookup goes from the title list by
 * position, then to the map by that title, then to the child list by position. So each title must
 * be a key of the map, and the list and the map must change together. Row views are inflated once
 * and then recycled through convertView, and ids are plain positions.
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The readings of a day: each group is a reading's date and time, its children the sensor lines (a child may be null).
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Group order comes only from this list; the map is never iterated, so map keys that are not
     * in the list are never shown.
     */
    private final List<String> expandableListTitle;
    private final HashMap<String, List<String>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions within their group and shift when items move, which matches
        // hasStableIds returning false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is given; a reused row already holds the
        // expandedListItem view, and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
        expandedListTextView.setText((String) getChild(listPosition, expandedListPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).size();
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
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        listTitleTextView.setText((String) getGroup(listPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
