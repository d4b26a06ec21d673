/*
 * Supplies a two-level expandable list in which each group is a Suborder and each child is one of
 * that Suborder's Products. Group rows show the company title, the total and an icon picked from
 * the status string. Their change_status area opens UpdateOrderStatusActivity with the sub-order
 * id and the Suborder as extras. Child rows show a product's title, quantity and price. All counts
 * and items are read by position from the list given to the constructor, so getGroup and getChild
 * rely on positions that the list view took from getGroupCount and getChildrenCount.
 */
package neuron.solutions.pk.treetsniper.features.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.Product;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.Suborder;
import neuron.solutions.pk.treetsniper.features.order.update.UpdateOrderStatusActivity;

public class SecondLevelAdapter extends BaseExpandableListAdapter
{


    private final Context mContext;
    /**
     * Held as given and read by position on every call, so the list should not change while the
     * adapter is attached.
     */
    private final List<Suborder> mListDataHeader;

    /**
     * Constructor to initialize the objects
     *
     * @param context
     * @param listDataHeader
     */
    public SecondLevelAdapter(Context context, List<Suborder> listDataHeader)
    {
        mContext = context;
        mListDataHeader = listDataHeader;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Any exception, such as a Suborder whose products list is null, counts as zero children,
        // so that group expands to nothing instead of crashing the list.
        try
        {
            return mListDataHeader.get(groupPosition).getProducts().size();
        }
        catch (Exception e)
        {
            return 0;
        }

    }

    @Override
    public Suborder getGroup(int groupPosition)
    {
        return mListDataHeader.get(groupPosition);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // No bounds or null check here; valid positions come from getChildrenCount above.
        return mListDataHeader.get(groupPosition).getProducts().get(childPosition);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount()
    {
        return mListDataHeader.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled row is reused when one is passed in, and a new one is inflated only
        // otherwise; if no inflater is available, convertView stays null and null is returned.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
                convertView = inflater.inflate(R.layout.drawer_list_group_second, parent, false);
        }

        if (convertView != null)
        {

            TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
            ImageView lblListImage = convertView.findViewById(R.id.lblListImage);
            TextView total = convertView.findViewById(R.id.total);
            lblListHeader.setText(mListDataHeader.get(groupPosition).getCompTitle());
            total.setText("Total:\n"+mListDataHeader.get(groupPosition).getTotal());


            LinearLayout change_status = convertView.findViewById(R.id.change_status);

            // The status is lowercased, so "Delivered" and "delivered" both match. An unlisted
            // status, such as "pending", shows no icon, as the layout has none.
            switch (mListDataHeader.get(groupPosition).getStatus().toLowerCase())
            {
                case "received":
                    //showing the status of order
                    lblListImage.setImageResource(R.drawable.ic_status_r);
                    break;
                case "in_process":
                    //showing the status of order
                    lblListImage.setImageResource(R.drawable.ic_status_ip);
                    break;
                case "in_delivery":
                    //showing the status of order
                    lblListImage.setImageResource(R.drawable.ic_status_id);
                    break;
                case "delivered":
                    //showing the status of order
                    lblListImage.setImageResource(R.drawable.ic_status_d);
                    break;
                default:
                    // Clearing the image matters for recycled rows, which would otherwise keep the
                    // icon of the group they showed before.
                    lblListImage.setImageDrawable(null);
                    break;
            }

            // A new listener is set on each bind, so a click uses the current groupPosition and
            // not the one from the row's earlier use.
            change_status.setOnClickListener(v ->
            {

                Intent intent = new Intent(mContext, UpdateOrderStatusActivity.class);
                intent.putExtra("sub_order_id", mListDataHeader.get(groupPosition).getSub_order_id());
                intent.putExtra("order", mListDataHeader.get(groupPosition));

                // NEW_TASK lets startActivity succeed when mContext is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });


        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getChildView(int, int,
     * boolean, android.view.View, android.view.ViewGroup)
     */

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null)
                convertView = inflater.inflate(R.layout.reciept_layout, parent, false);


        }

        if (convertView != null)
        {
            TextView txtListChild = convertView.findViewById(R.id.title);


            Product Product_item = (Product) getChild(groupPosition, childPosition);

            if (Product_item.getCat_id() != null)
                Log.e("ParentLevelAdapter: ", "man " + Product_item.getCat_id());

            // For example, title Rice, quantity 2 and price 300 give "Rice", then a new line
            // reading "Quantity: 2     -  Price 300 PKR".
            txtListChild.setText(String.format("%s\nQuantity: %s     -  Price %s PKR", Product_item.getTitle(), Product_item.getQuantity(), Product_item.getPrice()));
        }

        return convertView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children report as selectable, so the list view lets their rows take clicks.
        return true;
    }


}
