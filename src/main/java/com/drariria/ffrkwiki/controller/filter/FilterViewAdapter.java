/*
 * Lists filter checkboxes, each with an icon, whose checked state is stored in preferences under
 * the item's key rather than in the adapter. getView reads the stored value to set the box, then
 * installs a listener that writes each user toggle back to that key. clearChecks writes false to
 * every key and then redraws.
 */
package com.drariria.ffrkwiki.controller.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.filter.FilterViewCheckboxItem;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterViewAdapter extends BaseAdapter {

    /**
     * Filled by copying the constructor's list, so later changes to the caller's list are not
     * seen.
     */
    private List<FilterViewCheckboxItem> mCheckboxItems = new ArrayList<>();
    private LayoutInflater mInflater;

    public FilterViewAdapter(Context context, List<FilterViewCheckboxItem> item) {
        mInflater = LayoutInflater.from(context);
        mCheckboxItems.addAll(item);
    }

    @Override
    public int getCount() {
        return mCheckboxItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mCheckboxItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        FilterCheckboxViewHolder holder;
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.view_checkbox_with_icon, parent, false);
            holder = new FilterCheckboxViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (FilterCheckboxViewHolder) rootView.getTag();
        }

        final FilterViewCheckboxItem item = mCheckboxItems.get(position);
        // A null drawable leaves whatever button drawable the view already has.
        if (item.getButtonDrawable() != null) {
            holder.checkbox.setButtonDrawable(item.getButtonDrawable());
        }
        // detach the recycled view's listener so it does not write to the previous item's key
        holder.checkbox.setOnCheckedChangeListener(null);
        // The stored value is re-read on every bind, so a recycled row reflects the current item's
        // key rather than the previous one.
        holder.checkbox.setChecked(PreferenceHelper.getBooleanValueByKey(item.getPreferenceKey(),
                item.getDefaultValue()));
        holder.ivIcon.setImageResource(item.getIconResId());
        // The final item is captured, so each toggle writes only to the key of the item bound to
        // this row at that moment.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey(item.getPreferenceKey(), isChecked);
            }
        });

        return rootView;
    }

    public void clearChecks() {
        for (int i = mCheckboxItems.size() - 1; i >= 0; i--) {
            PreferenceHelper.setBooleanValueByKey(mCheckboxItems.get(i).getPreferenceKey(), false);
        }
        // Redrawing makes the visible rows re-read the keys just set to false, so they appear
        // unchecked.
        notifyDataSetChanged();
    }

    private class FilterCheckboxViewHolder {
        CheckBox checkbox;
        ImageView ivIcon;

        FilterCheckboxViewHolder(View rootView) {
            checkbox = (CheckBox) rootView.findViewById(R.id.ckb);
            ivIcon = (ImageView) rootView.findViewById(R.id.imgLeftIcon);
        }
    }
}
