/*
 * Fills a list with BLE devices, one row each with a name, an icon, a progress bar and a status
 * icon. Whether a device is selected comes from PreferenceUtils, checked against the dock or the
 * remote address list according to selectionMode. The status icon shows only for a selected device
 * whose kind the checker reports as connected. The progress bar shows only for selected rows while
 * showProgress is on. The setters only store values and do not refresh the list, so the caller
 * must redraw it for a change to show.
 */
package com.torrodor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrodor.ble.BleDevice;
import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.integration.LayoutIds;
import com.torrodor.integration.LayoutIds2;
import com.torrodor.integration.PreferenceUtils;
import com.torrodor.integration.ResourceMenuIds;

import java.util.List;

/**
 * The lint check is suppressed because rows are inflated with a null parent.
 */
@SuppressLint("InflateParams")
public final class ItemListAdapter extends BaseAdapter {

    /**
     * getCount returns 0 for a null list, so getView, which reads the list without a null check,
     * is not reached in that case.
     */
    private List<BleDevice> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no placeholder image is set.
     */
    private int placeholderResId = -1;
    private BluetoothDockManager checker;
    /**
     * 0 checks dock selection and 1 checks remote selection. Any other value leaves every row
     * unselected.
     */
    private int selectionMode = 0;
    private boolean showProgress = false;

    public ItemListAdapter(Context context, List<BleDevice> items, BluetoothDockManager checker) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.checker = checker;
    }

    public void setPlaceholderResId(int resId) {
        this.placeholderResId = resId;
    }

    public void setShowProgress(boolean enabled) {
        this.showProgress = enabled;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // pick view
        ViewHolder holder;
        if (view == null) {
            // With a null parent, the root layout params from the XML are not applied to the row.
            view = inflater.inflate(LayoutIds2.deviceItem, null);
            holder = new ViewHolder(this);
            view.setTag(holder);
            // cache
            holder.icon = (ImageView) view.findViewById(LayoutIds.deviceIcon);
            holder.title = (TextView) view.findViewById(LayoutIds.deviceName);
            holder.progress = (ProgressBar) view.findViewById(LayoutIds.deviceProgress);
            holder.status = (ImageView) view.findViewById(LayoutIds.deviceStatus);
            // prepare default image place holder
            if (placeholderResId != -1) {
                holder.icon.setImageResource(placeholderResId);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // prepare data
        BleDevice item = items.get(position);
        // display view
        String name = item.getName();
        holder.title.setText(name);
        // ask the preferences whether this item is selected for the current mode
        boolean isSelected = false;
        if (selectionMode == 0) {
            isSelected = PreferenceUtils.isDockAddressSelected(context, item.getId());
        }
        else if (selectionMode == 1) {
            isSelected = PreferenceUtils.isRemoteAddressSelected(context, item.getId());
        }

        if (isSelected) {
            // There are three outcomes. Selected and connected shows the status icon; selected but
            // not connected hides it with GONE; not selected uses INVISIBLE, which keeps its
            // space. All three set the same text color.
            if (checker != null && ((selectionMode == 0 && checker.isDockConnected()) || (selectionMode == 1 && checker.isRemoteConnected()))) {
                holder.title.setTextColor(context.getResources().getColor(ResourceMenuIds.menuId));
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.title.setTextColor(context.getResources().getColor(ResourceMenuIds.menuId));
                holder.status.setVisibility(View.GONE);
            }
        } else {
            holder.status.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(context.getResources().getColor(ResourceMenuIds.menuId));
        }

        if (showProgress && isSelected) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }

        return view;
    }

}
