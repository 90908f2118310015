/*
 * Fills a grid of equipment cells, each showing the item's icon and one caption that depends on
 * the user's saved equipment sort property. getView inflates or recycles a cell, caches its views
 * in a holder, asks getAddedInfo for the caption and hands the icon view to ServiceManager with
 * the item's id. The adapter never reorders the list; it shows the caller's list in its own order.
 * Calling notifyDataSetChanged re-reads the sort property from preferences before redrawing, and
 * that call is what switches the captions.
 */
package com.drariria.ffrkwiki.controller.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.List;

public class EquipmentGridAdapter extends BaseAdapter {

    private static final String TAG = "EquipmentGridAdapter";

    protected LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, so edits to that list show up after the next
     * notifyDataSetChanged; getCount reports a null list as zero items.
     */
    protected List<Equipment> mEquipments;
    /**
     * Stays at name until the first notifyDataSetChanged loads the saved choice.
     */
    private int mSortPropIndex = Config.SORT_NAME;

    public EquipmentGridAdapter(Context context, List<Equipment> equipments) {
        mInflater = LayoutInflater.from(context);
        mEquipments = equipments;
    }

    @Override
    public int getCount() {
        return mEquipments == null ? 0 : mEquipments.size();
    }

    @Override
    public Object getItem(int position) {
        return mEquipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the equipment, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ItemViewHolder holder;
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.view_common_grid_item, parent, false);
            holder = new ItemViewHolder(rootView);
            // The background is the same for every cell, so it is set only when a view is first
            // inflated, and recycled views keep it.
            holder.ivIcon.setBackgroundResource(R.drawable.ic_eq_bg);
            rootView.setTag(holder);
        } else {
            holder = (ItemViewHolder) rootView.getTag();
        }

        Equipment equipment = mEquipments.get(position);
        String info = getAddedInfo(equipment);
        holder.tvInfo.setText(info);
        // Clearing first keeps a recycled cell from showing the previous item's picture before
        // this id's icon is applied.
        holder.ivIcon.setImageResource(android.R.color.transparent);
        ServiceManager.getEquipmentIcon(equipment.getId(), holder.ivIcon);

        return rootView;
    }

    /**
     * Picks the stat that matches the sort index. For example, with SORT_ATK an item whose max
     * attack is 120 is captioned "120". Rarity and unknown indexes fall back to the name.
     */
    private String getAddedInfo(Equipment equipment) {
        String text;
        switch (mSortPropIndex) {
            case Config.SORT_NAME: // by name
            case Config.SORT_RARITY:
                text = String.valueOf(equipment.getName());
                break;
            case Config.SORT_ATK: // by atk
                text = String.valueOf(equipment.getAttackMax());
                break;
            case Config.SORT_DEF: // by def
                text = String.valueOf(equipment.getDefenseMax());
                break;
            case Config.SORT_MAG: // by mag
                text = String.valueOf(equipment.getMagicMax());
                break;
            case Config.SORT_RES: // by res
                text = String.valueOf(equipment.getResistanceMax());
                break;
            case Config.SORT_MND: // by mnd
                text = String.valueOf(equipment.getMindMax());
                break;
            case Config.SORT_ACC: // by acc
                text = String.valueOf(equipment.getAccuracyMax());
                break;
            case Config.SORT_EVA: // by evasion
                text = String.valueOf(equipment.getEvasionMax());
                break;
            case Config.SORT_SPD: // by speed
                text = String.valueOf(equipment.getSpeedMax());
                break;
            default:
                text = equipment.getName();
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
    public synchronized void notifyDataSetChanged() {
        // Reads the sort choice before the base call so the views it redraws already use the new
        // caption.
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex(
                "equipment_sort_prop", Config.SORT_NAME);
        super.notifyDataSetChanged();
    }
}
