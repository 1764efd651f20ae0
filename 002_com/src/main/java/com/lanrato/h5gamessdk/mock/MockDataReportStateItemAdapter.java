/*
 * Supplies list rows that show the state of each mock report: a success or failure icon once the
 * item is reported, a name taken from a string resource, and a re-report button when the item
 * carries a click listener. getView reuses convertView when the list passes one in, and gets the
 * row's ViewHolder back from the view's tag. Otherwise it creates a new holder, which inflates the
 * layout and looks up its three child views by resource name through ResourceMan. In both cases
 * the holder's show method binds the current item.
 */
package com.lanrato.h5gamessdk.mock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;

import java.util.List;

public class MockDataReportStateItemAdapter extends BaseAdapter {

    /**
     * The list is stored by reference, not copied, so changes the caller makes appear once the
     * list view is told its data changed. The position indexes straight into this list.
     */
    private final List<MockDataReportStateItem> items;

    public MockDataReportStateItemAdapter(List<MockDataReportStateItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MockDataReportStateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id stays the same only while items keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MockDataReportStateItem item = getItem(position);

        ViewHolder viewHolder;
        View resultView;
        // A null convertView means no recycled row is available. The tag set in this branch is
        // what lets the else branch get the holder back when the row is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder(parent);
            resultView = viewHolder.getItemView();
            resultView.setTag(viewHolder);
        } else {
            resultView = convertView;
            viewHolder = (ViewHolder) resultView.getTag();
        }
        viewHolder.show(item);
        return resultView;
    }

    private static class ViewHolder {

        private final View itemView;
        private final ImageView reportStateIconView;
        private final TextView nameView;
        private final Button rereportButton;

        public ViewHolder(ViewGroup parent) {
            Context context = parent.getContext();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // without adding it, because the list view adds rows itself.
            itemView = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_mock_data_report_state_item"),
                    parent, false);

            reportStateIconView = itemView.findViewById(ResourceMan.getResourceId(context, "report_state_icon"));
            nameView = itemView.findViewById(ResourceMan.getResourceId(context,"name"));
            rereportButton = itemView.findViewById(ResourceMan.getResourceId(context,"re_report"));
        }

        public View getItemView() {
            return itemView;
        }

        public void show(MockDataReportStateItem item) {
            Context context = reportStateIconView.getContext();
            // There are three states: reported and successful, reported and failed, and not
            // reported. The last one clears the icon.
            if (item.reported) {
                if (item.isSuccess) {
                    reportStateIconView.setImageResource(
                            ResourceMan.getDrawableId(context, "sq_h5_sdk_mock_data_report_state_success"));
                } else {
                    reportStateIconView.setImageResource(
                            ResourceMan.getDrawableId(context, "sq_h5_sdk_mock_data_report_state_fail"));
                }
            } else {
                // Resource id 0 removes any icon left over from the item a recycled row showed
                // before.
                reportStateIconView.setImageResource(0);
            }
            // nameResId is a string resource id, so setText(int) resolves it through the view's
            // resources instead of printing a number.
            nameView.setText(item.nameResId);
            if (item.onClickListener != null) {
                rereportButton.setVisibility(View.VISIBLE);
                rereportButton.setOnClickListener(item.onClickListener);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
                // same whether or not re-reporting is offered.
                rereportButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
