/*
 * Two-level expandable list for the order detail. Each order is a group with exactly one child,
 * and that child is a fresh nested ExpandableListView whose SecondLevelAdapter lists the order's
 * sub-orders. The nested view measures itself at full height, so the outer list shows all of its
 * rows instead of a scrolled slice.
 */
package neuron.solutions.pk.treetsniper.features.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.Order;

/**
 * First level of the order detail's list: each group is an order, and its one child is a second
 * level list of the order's sub-orders and their products (SecondLevelAdapter).
 */
public class ParentLevelAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<Order> mListDataHeader;

    public ParentLevelAdapter(Context context, List<Order> listDataHeader) {
        mContext = context;
        mListDataHeader = listDataHeader;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the whole sub-order list is shown as a single nested view, not as one
        // row per sub-order.
        return 1;
    }

    @Override
    public Order getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the order's whole sub-order list; childPosition is ignored because 0 is the only
        // child position.
        return mListDataHeader.get(groupPosition).getSuborder();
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
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_group, parent, false);
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        Order order = getGroup(groupPosition);
        // The Integer total prints as its digits. Order 12 with total 1500 reads Order # 12, then
        // Total: 1500 PKR on a second line; a null total prints as null.
        lblListHeader.setText(String.format("Order # %s\nTotal: %s PKR", order.getMainOrderId(), order.getOrderTotal()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new nested list and adapter are built on every call, so
        // nothing from a previous order's child view carries over.
        SecondLevelExpandableListView secondLevel = new SecondLevelExpandableListView(mContext);
        secondLevel.setAdapter(new SecondLevelAdapter(mContext, mListDataHeader.get(groupPosition).getSuborder()));
        // Removes the default expand arrow from the nested groups.
        secondLevel.setGroupIndicator(null);
        return secondLevel;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A nested list measured at its full height, so that all its rows show inside the outer one.
     */
    static class SecondLevelExpandableListView extends ExpandableListView {

        SecondLevelExpandableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec packs the mode into the top two bits. Integer.MAX_VALUE >> 2 (536870911)
            // is a size far beyond any screen that still fits below them, so AT_MOST lets the list
            // measure every row and take their full height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
