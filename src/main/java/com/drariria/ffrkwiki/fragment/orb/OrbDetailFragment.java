/*
 * Shows one orb's details as a single page. Name, price, description, icon and rarity are bound
 * straight away from the translated orb. The reward and collect dungeon lists are bound only when
 * a "load_data" local broadcast carries this fragment's page position. GetOrbDetailTask turns each
 * list string into DungeonData, and its callback inflates one row per dungeon, or an empty row if
 * there are none. The receiver is registered in onAttach and unregistered in onDetach, and the
 * collect list's callback hides the progress indicator.
 */
package com.drariria.ffrkwiki.fragment.orb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.OrbDao;
import com.drariria.ffrkwiki.controller.orb.GetOrbDetailTask;
import com.drariria.ffrkwiki.fragment.BaseItemDetailFragment;
import com.drariria.ffrkwiki.model.Orb;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

import java.util.List;

public class OrbDetailFragment extends BaseItemDetailFragment {
    /**
     * Passes no language and PAGE_POSITION_INVALID, so the receiver ignores load broadcasts for
     * this instance.
     */
    public static OrbDetailFragment newInstance(String id) {
        return OrbDetailFragment.newInstance(id, null);
    }

    /**
     * Logs an analytics detail-view event, then stores the id, the optional language and the page
     * position as arguments that onCreate reads back. The language is left out when null, so
     * onCreate falls back to the stored preference.
     */
    public static OrbDetailFragment newInstance(String orb, String lang, int pos) {
        GoogleAnalyticsManager.sendViewDetailEvent("Orb", orb);

        OrbDetailFragment cdf = new OrbDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("item_id", orb);
        if (lang != null) {
            arguments.putString("lang", lang);
        }
        arguments.putInt("page", pos);
        Log.v("BaseFragment", "ID: " + orb);
        cdf.setArguments(arguments);
        return cdf;
    }

    public static OrbDetailFragment newInstance(String orb, String lang) {
        return newInstance(orb, lang, PAGE_POSITION_INVALID);
    }

    private String mOrbId;
    private Orb mOrb;
    /**
     * Binds both dungeon lists when the broadcast's "position" extra matches this page; a missing
     * extra reads as -1.
     */
    private BroadcastReceiver mDataLoadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Instances without a page position never load on broadcast.
            if (OrbDetailFragment.this.mPosition == PAGE_POSITION_INVALID) {
                return;
            }
            int position = intent.getIntExtra("position", -1);
            if (position == OrbDetailFragment.this.mPosition) {
                bindRewards(getRootView());
                bindCollects(getRootView());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrbId = getArguments().getString("item_id");
        String lang = getArguments().getString("lang");
        if (lang == null) {
            lang = PreferenceHelper.getLanguage().getName();
            Log.e("BaseFragment", "Lang: " + lang);
        }
        mPosition = getArguments().getInt("page");
        // Turns the language name into the Lang used for all translated labels and for the DAO
        // lookup.
        mPreferedLanguage =  Lang.valueByName(lang);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orb_detail;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // Binds only the basic info; the dungeon lists wait for the page's load broadcast.
        mOrb = OrbDao.getTranslatedOrbWithId(mOrbId, mPreferedLanguage);
        Log.v("BaseFragment", new StringBuilder().append("ORB ").append(mOrbId).append(" IS: ").append(mOrb == null ? "NULL" : "NOT NULL").toString());
        bindInfo(rootView);
    }

    @Override
    protected void refreshLayout(View rootView) {
        super.refreshLayout(rootView);

        // Reloads the orb in the current language and rebinds its info. Dungeon lists are rebuilt
        // only when both containers already hold rows, so pages not yet loaded stay empty until
        // their broadcast arrives.
        mOrb = OrbDao.getTranslatedOrbWithId(mOrbId, mPreferedLanguage);
        bindInfo(rootView);
        LinearLayout llRewardContainer =  (LinearLayout)rootView.findViewById(R.id.ll_rewards_container);
        LinearLayout llCollectContainer = (LinearLayout)rootView.findViewById(R.id.ll_collect_container);
        if (llRewardContainer.getChildCount() != 0 && llCollectContainer.getChildCount() != 0) {
            bindRewards(rootView);
            bindCollects(rootView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listens for "load_data" for as long as the fragment is attached; onDetach unregisters
        // this same receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mDataLoadBroadcastReceiver, new IntentFilter("load_data"));
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDataLoadBroadcastReceiver);
        super.onDetach();
    }

    // ----------------- BIND METHODS BEGIN HERE ----------------

    private void bindInfo(View rootView) {
        ((TextView)rootView.findViewById(R.id.tv_h_rarity)).setText(TranslationHelper.getTranslationResources().mRarity.get(mPreferedLanguage));
        ((TextView)rootView.findViewById(R.id.tv_h_price)).setText(TranslationHelper.getTranslationResources().mPrice.get(mPreferedLanguage));

        ((TextView)rootView.findViewById(R.id.tv_name)).setText(mOrb.getName());
        ((TextView)rootView.findViewById(R.id.tv_price)).setText(String.valueOf(mOrb.getSellPrice()));
        ((TextView)rootView.findViewById(R.id.tv_description)).setText(mOrb.getDescription());
        // Icon is fetched by orb id through ServiceManager straight into the image view.
        ServiceManager.getOrbIcon(mOrbId,(ImageView)rootView.findViewById(R.id.iv_icon));

        int rarity = mOrb.getRarity();
        // Rarity is 1-based: rarity 3 uses RARITY_RES_IDS[2]. Zero or less shows a transparent
        // image.
        if (rarity > 0) {
            ((ImageView)rootView.findViewById(R.id.iv_rarity)).setImageResource(Constant.RARITY_RES_IDS[rarity-1]);
        } else {
            ((ImageView)rootView.findViewById(R.id.iv_rarity)).setImageResource(android.R.color.transparent);
        }
    }

    private void bindRewards(View rootView) {
        LinearLayout llRewardContainer =  (LinearLayout)rootView.findViewById(R.id.ll_rewards_container);
        // Passes the raw reward list string; GetOrbDetailTask does the parsing.
        parseAndBindDungeon(llRewardContainer, mOrb.getDungeonRewardList());
    }

    private void bindCollects(View rootView) {
        LinearLayout llCollectContainer = (LinearLayout)rootView.findViewById(R.id.ll_collect_container);
        parseAndBindDungeon(llCollectContainer, mOrb.getDungeonCollectList());
    }

    private void parseAndBindDungeon(final LinearLayout targetContainer, String dungeonList) {
        // Clears old rows first, so rebinding after a refresh or a repeated broadcast does not
        // duplicate them.
        targetContainer.removeAllViews();
        // A null list gets the empty row and hides progress at once, because no task will run to
        // do it.
        if (dungeonList == null) {
            addEmptyView(targetContainer);
            Util.requestShowProgress(getActivity(), false);
        } else {
            GetOrbDetailTask task = new GetOrbDetailTask(dungeonList, OrbDetailFragment.this.mPreferedLanguage, new GetOrbDetailTask.OnFinishListener() {
                @Override
                public void onFinished(List<GetOrbDetailTask.DungeonData> data) {
                    bindDungeon(data, targetContainer);

                    // we want to cancel progress in 2nd task performed
                    if (targetContainer.getId() == R.id.ll_collect_container) {
                        // Only the collect container's callback hides progress, after a 500 ms
                        // delay; the reward callback leaves it showing.
                        Util.requestShowProgress(getActivity(), false, 500L);
                    }
                }
            });
            task.execute();
        }
    }

    private void bindDungeon(List<GetOrbDetailTask.DungeonData> data, LinearLayout targetContainer) {
        // The task finishes asynchronously and the fragment may be gone by then, so binding is
        // skipped in that case.
        if (!isAdded() || isDetached()) return;

        long t = System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(getRootView().getContext());

        // An empty list gets the empty row, and the loop then adds nothing.
        int s = data.size();
        if (s == 0) {
            addEmptyView(targetContainer);
        }
        for (int i = 0; i < s; i++) {
            View itemLayout = inflater.inflate(R.layout.view_orb_detail_dungeon_item, targetContainer, false);
            ItemViewHolder holder = new ItemViewHolder(itemLayout);

            GetOrbDetailTask.DungeonData dungeon = data.get(i);
            holder.tvName.setText(Util.normalizeString(dungeon.getName()));
            // The world index is used directly as a 0-based array index, unlike rarity.
            holder.ivWorld.setImageResource(Constant.WORLD_RES_IDS[dungeon.getWorld()]);
            String type;
            // Type comes from the first character of the dungeon id: '2' is Classic, '3' is Elite,
            // and anything else is Event; for example an id starting with '3' shows "Elite".
            switch (dungeon.getId().charAt(0)){
                case '2':
                    type = "Classic";
                    break;
                case '3':
                    type = "Elite";
                    break;
                default:
                    type = "Event";
                    break;
            }
            holder.tvType.setText(type);
            targetContainer.addView(itemLayout);
        }
        Log.e("BaseFragment", "Bind data took: " + (System.currentTimeMillis()-t) + "ms");
    }

    /**
     * Inflates with attachToRoot false so the container's layout params apply, then adds the row
     * explicitly.
     */
    private void addEmptyView(LinearLayout llContainer) {
        LayoutInflater inflater = LayoutInflater.from(getRootView().getContext());
        View itemLayout = inflater.inflate(R.layout.view_orb_detail_dungeon_empty_item, llContainer, false);
        llContainer.addView(itemLayout);
    }

    /**
     * Holds the three views of one dungeon row, looked up once for each inflated row.
     */
    private class ItemViewHolder {
        ImageView ivWorld;
        TextView tvName;
        TextView tvType;

        public ItemViewHolder(View root) {
            ivWorld = (ImageView) root.findViewById(R.id.iv_world);
            tvName = (TextView)root.findViewById(R.id.tv_dungeon_name);
            tvType = (TextView)root.findViewById(R.id.tv_dungeon_type);
        }
    }
}
