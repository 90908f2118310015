/*
 * Shows the settings menu: two rows that open the server and language screens, the app version,
 * and the current language and server names. Row taps go to the host activity through Delegate,
 * which is stored in onAttach and dropped in onDetach, so the host decides which screen opens. The
 * language and server labels are filled during setup and again in onResume, so a value changed on
 * another screen shows when this one returns to the front. The title is looked up in a translation
 * table keyed by the stored language.
 */
package com.drariria.ffrkwiki.fragment.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.shamanland.fonticon.FontIconDrawable;

public class SystemSettingFragment extends BaseFragment {

    public interface Delegate {
        void onSystemSettingServer(SystemSettingFragment fragment);
        void onSystemSettingLanguage(SystemSettingFragment fragment);
    }

    private Delegate mDelegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_settings;
    }

    @Override
    protected void doInitialUISetup(final View rootView) {
        Drawable arrowRight = FontIconDrawable.inflate(getActivity(), R.xml.ic_arrow_right);
        ImageView ivCheckmark1 = (ImageView) rootView.findViewById(R.id.iv_checkmark_1);
        ivCheckmark1.setImageDrawable(arrowRight);
        ImageView ivCheckmark2 = (ImageView) rootView.findViewById(R.id.iv_checkmark_2);
        ivCheckmark2.setImageDrawable(arrowRight);
        rootView.findViewById(R.id.ll_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps after detach are ignored, because mDelegate is null then.
                if (mDelegate != null) {
                    mDelegate.onSystemSettingServer(SystemSettingFragment.this);
                }
            }
        });
        rootView.findViewById(R.id.ll_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onSystemSettingLanguage(SystemSettingFragment.this);
                }
            }
        });
        // Fallback shown if the package manager cannot find this app's own package; the exception
        // is swallowed so setup continues.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        ((TextView) rootView.findViewById(R.id.tv_version)).setText(versionName);
        ((TextView) rootView.findViewById(R.id.tv_language)).setText(PreferenceHelper.getLanguage().getFullName());
        ((TextView) rootView.findViewById(R.id.tv_server)).setText(PreferenceHelper.getServer().getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws at attach if the host does not implement Delegate.
        if (activity instanceof Delegate) {
            mDelegate = (Delegate) activity;
        } else {
            throw new ClassCastException("MainActivity must implement SystemSettingFragment.Delegate");
        }
    }

    @Override
    public void onDetach() {
        mDelegate = null;
        super.onDetach();
    }

    /**
     * Re-reads both preferences each time the fragment resumes. The version label is set only
     * once, during setup.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView) getRootView().findViewById(R.id.tv_language)).setText(PreferenceHelper.getLanguage().getFullName());
        ((TextView) getRootView().findViewById(R.id.tv_server)).setText(PreferenceHelper.getServer().getName());
    }

    @Override
    protected String getTitle() {
        // Returns whatever mSetting maps to the current Lang, so the title follows the language
        // preference as read at call time.
        return TranslationHelper.getTranslationResources().mSetting.get(PreferenceHelper.getLanguage());
    }
}
