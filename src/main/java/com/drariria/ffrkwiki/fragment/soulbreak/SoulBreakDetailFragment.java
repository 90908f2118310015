package com.drariria.ffrkwiki.fragment.soulbreak;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.controller.database.SoulBreakDao;
import com.drariria.ffrkwiki.fragment.BaseItemDetailFragment;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

/**
 * This class is to show the SoulBreak detail, including the linked character,
 * the target, the soul gauge and an optional video.
 * <p>
 *
 */
public class SoulBreakDetailFragment extends BaseItemDetailFragment {

    /**
     * Delegate interface.
     * <p>
     * We should seperate different modules of each fragment to ensure the
     * reusability of each fragment. Also, the communication between different
     * fragments should be build up in the Activity. Thus, we should define the
     * delegate interface method in order to simplify this task.
     * <p>
     */
    public interface Delegate {
        /**
         * We will trigger the function view plugin to display the video in the
         * mp4 format.
         * 
         * @param url
         *            The url to the mp4 file.
         */
        void onVideoView(String url);

        /**
         * When user want to get the information related to one character which
         * appear in the soulbreak detail UI, they just clicked on the
         * character's name. Thus, we need to implementing this interface
         * method.
         * <p>
         * We force the character profile fragment to use the language who used
         * in displaying the soulbreak, which means all of these fragment should
         * use the preferred language of the previous fragment.
         * 
         * @param id
         *            the id of the character.
         * @param language
         *            The preferred language for displaying character info
         */
        void onCharacterRefered(String id, String language);
    }

    /**
     * Set in onAttach. The click listeners call it without a null check, so they rely on the
     * fragment still being attached.
     */
    private Delegate mDelegate;

    /** The id with respect to the current soul break. */
    private String mSoulBreakId;
    
    /** The current soulbreak entry in the database. */
    private SoulBreak mSoulBreak;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters for current soul break.
     *
     * @param id
     *            The unique id for retriving the self data from the database.
     * @return A new instance of fragment SoulBreakDetailFragment.
     */
    public static SoulBreakDetailFragment newInstance(String id) {
        // A null language leaves "lang" out of the arguments, and onCreate then falls back to the
        // preferred language.
        return newInstance(id, null);
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters for current soul break.
     *
     * @param soulbreakId
     *            The unique id for retriving the self data from the database.
     * @param customLanguage
     *            The custom language for displaying the soul breaks information
     * @return A new instance of fragment SoulBreakDetailFragment.
     */
    public static SoulBreakDetailFragment newInstance(String soulbreakId, String customLanguage) {
        // The analytics event is sent when the fragment is created, whether or not it is ever
        // shown.
        GoogleAnalyticsManager.sendViewDetailEvent("SoulBreak", soulbreakId);
        SoulBreakDetailFragment cdf = new SoulBreakDetailFragment();
        Bundle args = new Bundle();
        args.putString("item_id", soulbreakId);
        if (customLanguage != null) {
            args.putString("lang", customLanguage);
        }
        Log.v("BaseFragment", "ID: " + soulbreakId);
        cdf.setArguments(args);
        return cdf;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Delegate)) {
            throw new ClassCastException(
                    "Activity must implement AllCharacterFragment.Delegate");
        }

        mDelegate = (Delegate) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, so instances are meant to come from newInstance.
        mSoulBreakId = getArguments().getString("item_id");
        String language = getArguments().getString("lang");
        // No "lang" argument means the globally preferred language is used.
        if (language == null) {
            language = PreferenceHelper.getLanguage().getName();
            Log.e("BaseFragment", "Lang: " + language);
        }
        mPreferedLanguage = Lang.valueByName(language);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soul_break_detail;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // The entry is loaded in the chosen language before binding, because bindInfo and
        // bindAdditionalInfo both read mSoulBreak.
        mSoulBreak = SoulBreakDao.getTranslatedSoulBreakWithId(mSoulBreakId,
                mPreferedLanguage);
        ServiceManager.getSoulBreakIcon(
                mSoulBreakId,
                (ImageView) rootView.findViewById(R.id.iv_sb_icon));
        bindInfo(rootView);
        bindAdditionalInfo(rootView);
    }

    private void bindInfo(View rootView) {
        /* Setup the text views */
        ((TextView) getRootView().findViewById(R.id.tv_sb_text))
                .setText(TranslationHelper.getTranslationResources().mSoulBreak
                        .get(mPreferedLanguage));
        ((TextView) getRootView().findViewById(R.id.tv_sg_text))
                .setText(TranslationHelper.getTranslationResources().mSoulGauge
                        .get(mPreferedLanguage));

        ((TextView) getRootView().findViewById(R.id.tv_target_title))
                .setText(TranslationHelper.getTranslationResources().mTarget
                        .get(mPreferedLanguage));

        ((TextView) rootView.findViewById(R.id.tv_name)).setText(
                Util.normalizeString(mSoulBreak.getName()));
        ((TextView) rootView.findViewById(R.id.tv_sb)).setText(
                Util.normalizeString(mSoulBreak.getName()));
        ((TextView) rootView.findViewById(R.id.tv_effect)).setText(mSoulBreak.getEffect());

        // Only the "name" column is requested, so element 0 is the name. Null means no linked
        // character: the view keeps "None" and gets no click listener.
        final String[] characterDetail =
                CharacterDao.getCharacterDataWithId(mSoulBreak
                        .getCharacterId(), mPreferedLanguage, "name");

        // "None" is set first so a soul break without a character still shows text.
        TextView tvLinkedCharacter = (TextView)rootView.findViewById(R.id.tv_character_name); 
        tvLinkedCharacter.setText(
                        TranslationHelper.getTranslationResources().mNone
                        .get(mPreferedLanguage));
        
        /* Setup character name view */
        if (characterDetail != null) {
            tvLinkedCharacter.setText(Util.getLinkText(characterDetail[0]));
            tvLinkedCharacter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this fragment's language so the character profile opens in the same
                    // language as this detail.
                    mDelegate.onCharacterRefered(mSoulBreak.getCharacterId(),
                            mPreferedLanguage.getName());
                }
            });
        }

        /* Setup target view */
        int target = mSoulBreak.getTarget();
        // Target codes 0, 1 and 2 map to translated labels; any other value leaves the target text
        // empty.
        String targetValue = "";
        if (target == 0) {
            targetValue = TranslationHelper.getTranslationResources().mTarget0.get(mPreferedLanguage);
        }else if (1 == target) {
            targetValue = TranslationHelper.getTranslationResources().mTarget1.get(mPreferedLanguage);
        }else if (2 == target) {
            targetValue = TranslationHelper.getTranslationResources().mTarget2.get(mPreferedLanguage);
        }

        ((TextView) rootView.findViewById(R.id.tv_target)).setText(targetValue);

        /* Setup Soul Gauge progresee bar. */
        ProgressBar pbGauge = (ProgressBar) rootView.findViewById(R.id.pb_gauge);
        // The gauge is stored as text; it is trimmed and parsed, and non-numeric text throws
        // NumberFormatException. Progress is 3 minus the gauge, e.g. "1" gives 2.
        pbGauge.setProgress(3 - Integer.valueOf(mSoulBreak.getSoulGauge().trim()));
    }
    
    /**
     * Bind the video view and additional information (normally is the source
     * of this soul break ability).
     */
    private void bindAdditionalInfo(View rootView){
        /*
         * Setup the additional info view: If no additional info is provided,
         * then we will just display "None" in this TextView.
         */
        TextView tvAdditionInfo = (TextView) rootView.findViewById(R.id.tv_additional_info);
        // "None" is the default, replaced only by non-null, non-empty additional info.
        tvAdditionInfo.setText(TranslationHelper
                .getTranslationResources().mNone.get(mPreferedLanguage));
        if ((mSoulBreak.getAdditionalInfo() != null)
                && (mSoulBreak.getAdditionalInfo().length() > 0)) {
            tvAdditionInfo.setText((mSoulBreak.getAdditionalInfo()));
        }
        
        /*
         * Hide the Video button when no soul break video is provided. Also, if
         * user clicks the button, it should play a mp4 video.
         * 
         * We check if this video is located on youtube. If so, we open it
         * through a VIEW intent instead.
         */
        String videoURL = mSoulBreak.getVideo();
        // A null or empty URL hides the button with GONE, so it takes no layout space.
        if ((videoURL != null) && (videoURL.length() > 0)) {
            (rootView.findViewById(R.id.btn_sb)).setVisibility(View.VISIBLE);
            (rootView.findViewById(R.id.btn_sb))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("BaseFragment", "vv inclicked!!!!");
                            if (!mSoulBreak.getVideo().startsWith(
                                    "https://www.youtube.com")) {
                                playMp4Video();
                            } else {
                                playYoutubeVideo();
                            }
                        }
                    });
        } else {
            (rootView.findViewById(R.id.btn_sb)).setVisibility(View.GONE);
        }
        
    }

    /*
     * Let the delegate play the video
     */
    private void playMp4Video() {
        mDelegate.onVideoView(mSoulBreak.getVideo());
    }

    /*
     * We will use third party application (Youtube) to open the video we want.
     */
    private void playYoutubeVideo() {
        // ACTION_VIEW throws ActivityNotFoundException when no installed app can handle the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mSoulBreak
                .getVideo())));
    }
    
    @Override
    protected void refreshLayout(View rootView) {
        // Reloads the entry in the current language and rebinds the text and video button; the
        // icon set in doInitialUISetup is not reloaded.
        super.refreshLayout(rootView);
        mSoulBreak = SoulBreakDao.getTranslatedSoulBreakWithId(mSoulBreakId, mPreferedLanguage);
        bindInfo(rootView);
        bindAdditionalInfo(rootView);
    }
}
