/*
 * Base for the character list and grid adapters: it keeps an inflater built from the given context
 * and the caller's character list, and answers count, item and id from that list, so subclasses
 * only supply getView. A null list reports zero items, and each item's id is simply its position.
 */
package com.drariria.ffrkwiki.controller.character;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.drariria.ffrkwiki.model.Character;

import java.util.List;

public abstract class BaseCharacterAdapter extends BaseAdapter {
    //region Static Fields
    private static final String TAG = BaseCharacterAdapter.class.getSimpleName();
    //endregion

    //region Member Fields
    protected LayoutInflater mInflater = null;
    protected List<Character> mCharacters = null;
    //endregion

    //region Constructors
    public BaseCharacterAdapter(Context context, List<Character> characters) {
        mInflater = LayoutInflater.from(context);
        mCharacters = characters;
    }
    //endregion

    //region Adapter Handling
    @Override
    public int getCount() {
        if (mCharacters == null) {
            return 0;
        } else {
            return mCharacters.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return mCharacters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //endregion

}
