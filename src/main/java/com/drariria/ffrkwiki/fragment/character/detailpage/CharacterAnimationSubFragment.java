/*
 * Character animation sub page. newInstance packs the character and optional language into
 * arguments like the other sub pages, but the page only inflates its layout and binds nothing, and
 * reload just defers to the empty base method.
 */
package com.drariria.ffrkwiki.fragment.character.detailpage;

import android.os.Bundle;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Character;

public class CharacterAnimationSubFragment extends BaseDetailSubFragment {

    private static final String ARG_CHARACTER = "character";

    public static CharacterAnimationSubFragment newInstance(Character character, String lang) {
        CharacterAnimationSubFragment fragment = new CharacterAnimationSubFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHARACTER, character);
        // A null language leaves the key out, so the base onCreate falls back to the preference
        // language.
        if (lang != null) {
            args.putString(ARG_LANG, lang);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_fragment_character_animation;
    }

    @Override
    protected void doInitialUISetup(View rootView) {

    }

    @Override
    public void reload(View rootView) {
        super.reload(rootView);
    }
}
