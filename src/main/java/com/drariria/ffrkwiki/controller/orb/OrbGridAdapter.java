/*
 * Fills a grid of orb cells, each with an icon and a caption chosen by the saved orb sort
 * property, in the list's own order. getView recycles cells through a holder, asks getAddedInfo
 * for the caption and passes the icon view to ServiceManager with the orb's id.
 * notifyDataSetChanged re-reads the sort choice from preferences before redrawing, and that is how
 * caption changes take effect.
 */
package com.drariria.ffrkwiki.controller.orb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Orb;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.List;

public class OrbGridAdapter extends BaseAdapter {

    private static final String TAG = "OrbGridAdapter";

    /**
     * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged;
     * getCount requires it to be non-null.
     */
    protected List<Orb> mOrbList;
    protected LayoutInflater mInflater;

    /**
     * Stays at name until the first notifyDataSetChanged loads the saved value.
     */
    private int mSortPropIndex = Config.SORT_NAME;

    public OrbGridAdapter(Context context, List<Orb> orbs) {
        mInflater = LayoutInflater.from(context);
        mOrbList = orbs;
    }

    @Override
    public int getCount() {
        return mOrbList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ItemViewHolder holder;
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.view_common_grid_item, parent, false);
            holder = new ItemViewHolder(rootView);
            // Set once at inflation because every cell shares it; recycled views keep it.
            holder.ivIcon.setBackgroundResource(R.drawable.ic_ab_bg);

            rootView.setTag(holder);
        } else {
            holder = (ItemViewHolder) rootView.getTag();
        }

        Orb orb = mOrbList.get(position);
        String info = getAddedInfo(orb);

        // Cleared so a recycled cell does not keep the previous orb's picture while this orb's
        // icon is requested.
        holder.ivIcon.setImageResource(android.R.color.transparent);
        holder.tvInfo.setText(info);
        ServiceManager.getOrbIcon(orb.getId(), holder.ivIcon);
        return rootView;
    }

    /**
     * Maps the sort index to the caption. For example, SORT_PRICE on an orb selling for 50 gives
     * "50", and SORT_TYPE shows the type's string form. Rarity and unknown indexes show the name.
     */
    private String getAddedInfo(Orb orb) {
        String text;
        switch (mSortPropIndex) {
            case Config.SORT_NAME: // by name
                text = orb.getName();
                break;
            case Config.SORT_RARITY:
                text = String.valueOf(orb.getName());
                break;
            case Config.SORT_PRICE: // sell price
                text = String.valueOf(orb.getSellPrice());
                break;
            case Config.SORT_TYPE: // sort by category
                text = String.valueOf(orb.getType());
                break;
            default:
                text = orb.getName();
                break;
        }

        return text;
    }

    private class ItemViewHolder {
        ImageView ivIcon;
        TextView tvInfo;

        ItemViewHolder(View rootView) {
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            tvInfo = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Loaded before the base call so the redraw it triggers already uses the new caption.
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex(
                "orb_sort_prop", Config.SORT_NAME);
        super.notifyDataSetChanged();
    }
}
