/*
 * Binds a list of abilities to grid cells, each showing an icon, a rarity badge and a caption.
 * getView reuses cells through ItemViewHolder, sets a background chosen by rarity and leaves the
 * icon to ServiceManager. The caption depends on mSortPropIndex, which is read from preferences
 * only when notifyDataSetChanged is called.
 */
package com.drariria.ffrkwiki.controller.ability;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Ability;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.List;

public class AbilityGridAdapter extends BaseAdapter {

    private static final String TAG = "AbilityGridAdapter";

    /**
     * Chooses the caption text in getAddedInfo. It starts as the name sort and changes only inside
     * notifyDataSetChanged.
     */
    private int mSortPropIndex = Config.SORT_NAME;
    protected List<Ability> mAbilities;
    protected LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list reference, so changes made to that list show up once
     * notifyDataSetChanged is called.
     */
    public AbilityGridAdapter(Context context, List<Ability> abilities) {
        mInflater = LayoutInflater.from(context);
        mAbilities = abilities;
    }

    @Override
    public int getCount() {
        return mAbilities.size();
    }

    @Override
    public Object getItem(int i) {
        return mAbilities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across reordering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rootView = view;

        ItemViewHolder holder;
        // A new cell is inflated only when there is no view to recycle. A recycled view brings
        // back its holder from the tag, which saves the findViewById calls.
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.view_common_grid_item_with_star, viewGroup, false);
            holder = new ItemViewHolder(rootView);
            holder.ivIcon.setBackgroundResource(R.drawable.ic_ab_bg);
            rootView.setTag(holder);
        } else {
            holder = (ItemViewHolder) rootView.getTag();
        }

        // Get the current ability
        Ability ability = mAbilities.get(i);

        // Set the image
        holder.ivIcon.setImageResource(android.R.color.transparent);
        // A recycled cell still holds the previous ability's look, so the image is cleared just
        // above and the background is set again on every bind.
        holder.ivIcon.setBackgroundResource(getBackgroundResource(ability.getRarity()));
        holder.tvInfo.setText(getAddedInfo(ability));
        // Rarity is 1-based: rarity 1 uses index 0. Values outside 1 to the array length fall
        // outside the array.
        holder.ivRarity.setImageResource(Constant.RARITY_RES_IDS[ability.getRarity() - 1]);

        // The icon request is made on every bind and targets the recycled ImageView directly.
        ServiceManager.getAbilityIcon(ability.getId(), holder.ivIcon);

        return rootView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The stored sort choice is read here, before the base call redraws, so the new captions
        // appear in the same refresh.
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex("ability_sort_prop", Config.SORT_NAME);
        super.notifyDataSetChanged();
    }

    /**
     * Rarities 1 to 5 each get their own frame. Any other value, including 0, falls back to the
     * generic ability background.
     */
    private int getBackgroundResource(int rarity) {
        switch (rarity) {
            case 1:
                return R.drawable.ic_ab1;
            case 2:
                return R.drawable.ic_ab2;
            case 3:
                return R.drawable.ic_ab3;
            case 4:
                return R.drawable.ic_ab4;
            case 5:
                return R.drawable.ic_ab5;
            default:
                return R.drawable.ic_ab_bg;
        }
    }

    private String getAddedInfo(Ability ability) {
        // The rarity sort shows the number, for example "4". The name sort and any unknown index
        // show the name.
        switch (mSortPropIndex) {
            case Config.SORT_NAME:
                return ability.getName();

            case Config.SORT_RARITY:
                return String.valueOf(ability.getRarity());

            default:
                return ability.getName();
        }
    }

    /**
     * Caches the view
     */
    private class ItemViewHolder {
        ImageView ivIcon;
        TextView tvInfo;
        ImageView ivRarity;

        ItemViewHolder(View rootView) {
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            tvInfo = (TextView) rootView.findViewById(R.id.tv_title);
            ivRarity = (ImageView) rootView.findViewById(R.id.iv_rarity);
        }
    }
}
