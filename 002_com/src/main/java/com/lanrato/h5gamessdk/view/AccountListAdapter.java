/*
 * Backs the saved-account drop-down. getView inflates a row or reuses one, sets the account name,
 * and wires the delete button to report the row's current position to the listener. The adapter
 * never edits the list; the listener owns the removal and must trigger the redraw.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.model.Account;

import java.util.List;

/**
 * Rows of the saved-account drop-down: the account name and a delete button. The list is the
 * caller's own, so a removal there is shown after notifyItemRemovedChanged.
 */
public class AccountListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; a null list is allowed and counts as empty in getCount.
     */
    private final List<Account> accounts;
    private final OnDeleteClickListener onDeleteClickListener;

    public AccountListAdapter(Context context, List<Account> accounts, OnDeleteClickListener onDeleteClickListener) {
        this.context = context;
        this.accounts = accounts;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Account getItem(int position) {
        // No bounds check; the list view asks only for positions below getCount, so the list must
        // not shrink without a redraw.
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal every row below it takes a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old click listener until the statement below replaces it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceMan.getLayoutId(context, "sq_h5_sdk_item_account_list"), parent, false);
        }
        TextView accountView = convertView.findViewById(ResourceMan.getResourceId(context, "tv_account"));
        accountView.setText(getItem(position).getName());
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        convertView.findViewById(ResourceMan.getResourceId(context, "delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The row at position was removed from the list; redraw the rows.
     */
    public void notifyItemRemovedChanged(int position) {
        // position is ignored and every row is redrawn, so the caller must already have removed
        // the item from the list when it calls this.
        notifyDataSetChanged();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
