/*
 * Lets the user choose between two servers, the global row (Server.EN) and the Japan row
 * (Server.JP), and marks the current one with a checkmark. Setup reads the stored Server from
 * PreferenceHelper. Each row click writes its Server back and then calls setSelectionAt with the
 * matching index, which redraws both checkmarks.
 */
package com.drariria.ffrkwiki.fragment.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Server;
import com.shamanland.fonticon.FontIconDrawable;

public class SystemServerSettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_settings_server;
    }

    @Override
    protected void doInitialUISetup(final View rootView) {
        final Drawable icCheck = FontIconDrawable.inflate(getActivity(), R.xml.ic_check);
        LinearLayout llGlobal = (LinearLayout) rootView.findViewById(R.id.ll_global);
        LinearLayout llJapan = (LinearLayout) rootView.findViewById(R.id.ll_japan);
        Server currentServer = PreferenceHelper.getServer();
        // Any Server other than EN or JP leaves this at 0, so the global row is checked.
        int indexToSelect = 0;
        if (currentServer == Server.EN) {
            indexToSelect = 0;
        } else if (currentServer == Server.JP) {
            indexToSelect = 1;
        }
        setSelectionAt(indexToSelect, icCheck, rootView);
        llGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before the checkmark moves, so the screen reflects
                // what was stored.
                PreferenceHelper.setServer(Server.EN);
                setSelectionAt(0, icCheck, rootView);
            }
        });
        llJapan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.setServer(Server.JP);
                setSelectionAt(1, icCheck, rootView);
            }
        });
    }

    /**
     * Index 0 is the EN checkmark and 1 is the JP one; any other index blanks both. Both views are
     * looked up from rootView again on every call rather than cached.
     */
    private void setSelectionAt(int index, Drawable icCheck, View rootView) {
        ImageView ivCheckmarkEn = (ImageView) rootView.findViewById(R.id.iv_checkmark_en);
        ImageView ivCheckmarkJp = (ImageView) rootView.findViewById(R.id.iv_checkmark_jp);
        final ImageView[] checkMarks = new ImageView[]{ivCheckmarkEn, ivCheckmarkJp};
        for (int i = 0; i < checkMarks.length; i++) {
            if (i == index) {
                checkMarks[i].setImageDrawable(icCheck);
            } else {
                checkMarks[i].setImageResource(android.R.color.transparent);
            }
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_server_title);
    }
}
