/*
 * Fills a grid cell per character with its icon and one text line whose content depends on the
 * current sort property. The sort property starts as sort-by-name and is refreshed from
 * preferences each time notifyDataSetChanged runs, so a change of sort only shows after that call.
 * getView reuses a recycled cell's view holder when one is passed in, resets the icon to
 * transparent and then asks ServiceManager to load the character's icon into it.
 */
package com.drariria.ffrkwiki.controller.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.List;

public class CharacterGridAdapter extends BaseCharacterAdapter {
    //region Static Fields
    private static final String TAG = CharacterGridAdapter.class.getSimpleName();
    //endregion

    //region Member Fields
    private int mSortPropIndex = Config.SORT_NAME;
    //endregion

    //region Constructors
    public CharacterGridAdapter(Context context, List<Character> characters) {
        super(context, characters);
    }
    //endregion

    //region Adapter Handling
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder as its tag, so inflating and looking up child
        // views happens only for new cells.
        View root = convertView;
        ItemViewHolder holder;
        if (root == null) {
            root = mInflater.inflate(R.layout.view_charater_grid_item, parent, false);
            holder = new ItemViewHolder(root);
            root.setTag(holder);
        } else {
            holder = (ItemViewHolder) root.getTag();
        }

        Character character = mCharacters.get(position);

        String addedInfo = getAddedInfo(character);
        holder.tvInfo.setText(addedInfo);

        // set icons
        holder.ivIcon.setImageResource(android.R.color.transparent);
        ServiceManager.getCharacterIcon(character.getId(), holder.ivIcon);
        return root;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reads the sort index stored under "equipment_sort_prop", falling back to sort-by-name,
        // before the base class tells the grid to redraw, so every redrawn cell uses the new
        // value.
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex(
                "equipment_sort_prop", Config.SORT_NAME);
        super.notifyDataSetChanged();
    }
    //endregion

    //region Private Method
    private String getAddedInfo(Character character) {
        String addedInfo;

        // Maps the sort index to the matching maximum stat, so a cell under sort-by-HP shows the
        // character's maximum HP; any index without a case falls back to the name.
        switch (mSortPropIndex) {
            case Config.SORT_NAME:
                addedInfo = String.valueOf(character.getName());
                break;
            case Config.SORT_TOTAL:
                addedInfo = String.valueOf(character.getTotal());
                break;
            case Config.SORT_HP:
                addedInfo = String.valueOf(character.getHpMax());
                break;
            case Config.SORT_ATK:
                addedInfo = String.valueOf(character.getAttackMax());
                break;
            case Config.SORT_DEF:
                addedInfo = String.valueOf(character.getDefenseMax());
                break;
            case Config.SORT_MAG:
                addedInfo = String.valueOf(character.getMagicMax());
                break;
            case Config.SORT_RES:
                addedInfo = String.valueOf(character.getResistanceMax());
                break;
            case Config.SORT_MND:
                addedInfo = String.valueOf(character.getMindMax());
                break;
            case Config.SORT_ACC:
                addedInfo = String.valueOf(character.getAccuracyMax());
                break;
            case Config.SORT_EVA:
                addedInfo = String.valueOf(character.getEvasionMax());
                break;
            case Config.SORT_SPD:
                addedInfo = String.valueOf(character.getSpeedMax());
                break;
            default:
                addedInfo = character.getName();
                break;
        }
        return addedInfo;
    }
    //endregion

    //region ViewHolder
    private class ItemViewHolder {
        //region Member Fields
        ImageView ivIcon;
        /**
         * Bound to the layout's title view, which here shows the sort-dependent value rather than
         * always the name.
         */
        TextView tvInfo;
        //endregion

        //region Constructors
        ItemViewHolder(View root) {
            ivIcon = (ImageView) root.findViewById(R.id.iv_icon);
            tvInfo = (TextView) root.findViewById(R.id.tv_title);
        }
        //endregion
    }
    //endregion
}
