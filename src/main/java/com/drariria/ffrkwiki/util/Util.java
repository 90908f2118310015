/*
 * Gathers UI helpers: dp conversion, drawable cleanup across a view tree, local broadcasts that
 * ask screens to show progress or load page data, HTML link text, MD5 digests and entity
 * normalization. The delayed broadcast variants post through one main-looper Handler, so they run
 * on the main thread whichever thread called them. Zero-delay requests are sent at once on the
 * caller's thread.
 */
package com.drariria.ffrkwiki.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.security.MessageDigest;

public class Util {
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    public static int dpToPixel(Context ctx, int value) {
    	Resources r = ctx.getResources();
    	// The cast truncates: 10 dp at density 1.5 gives 15 px, but 3 dp gives 4.5, which becomes
    	// 4.
    	return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
    }
    
    public static void unbindDrawables(View view) {
        if (view != null) {
            try {
                // if we have a background then unbind it
                if (view.getBackground() != null) {
                    // Clearing the callback detaches the drawable from the view before the
                    // background is reset with resource 0.
                    view.getBackground().setCallback(null);
                    view.setBackgroundResource(0);
                }
                // if this is a ViewGroup then continue deeper
                if (view instanceof ViewGroup) {
                    // Children are unbound depth-first before removeAllViews detaches them, so the
                    // whole subtree is walked; any exception stops the walk with no signal.
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                    ((ViewGroup) view).removeAllViews();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void requestShowProgress(Context context, boolean isShow) {
        Intent intent = new Intent(Constant.ACTION_SHOW_PROGRESS);
        intent.putExtra(Constant.BK_WILL_SHOW_PROGRESS, isShow);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Sends the progress request on the main thread after the given delay
    public static void requestShowProgress(final Context context,
                                           final boolean show, long delayed) {
        // Only a delay of exactly 0 sends at once; any other value, negative included, goes
        // through the Handler.
        if (delayed == 0) {
            requestShowProgress(context, show);
        } else {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestShowProgress(context, show);
                }
            }, delayed);
        }
    }

    public static void requestLoadDataOnPage(Context context, String tag, int pos) {
        Intent intent = new Intent(Constant.ACTION_NOTIFY_LOAD_DATA);
        intent.putExtra(Constant.BK_TAG, tag);
        // Receivers get the tag and page position under BK_TAG and BK_POSITION.
        intent.putExtra(Constant.BK_POSITION, pos);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void requestLoadDataOnPage(
            final Context context, final String tag, final int pos, long delayed) {
        if (delayed == 0) {
            requestLoadDataOnPage(context, tag, pos);
        } else {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLoadDataOnPage(context, tag, pos);
                }
            }, delayed);
        }
    }

    // 텍스트를 <a> 즉 Link 로 세팅.
    public static Spanned getLinkText(String source) {
        // The source is inserted as raw HTML, so any markup in it is parsed rather than shown;
        // href "#" makes the text render as a link with no real target.
        return Html.fromHtml(String.format("<a href=\"#\">%s</a>", source));
    }

    /**
     * 문자열의 MD5 해시를 구한다.
     * @param toEncrypt 해시할 문자열
     * @return 소문자 16진수 해시 문자열, 실패 시 빈 문자열
     */
    @SuppressWarnings("unused")
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest md = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so how non-ASCII input hashes depends on
            // that charset.
            final byte[] bytes = toEncrypt.getBytes();
            md.update(bytes, 0, bytes.length);
            final byte[] digested = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digested.length; i++) {
                // %02X writes each byte as two uppercase hex digits, with negative bytes shown as
                // their unsigned value; the 16 digest bytes give 32 characters before lowercasing.
                sb.append(String.format("%02X", digested[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception exc) {
            return "";
        }
    }

    /**
     * Null gives "". Replacing &#39; before &amp; avoids decoding twice, e.g. "&amp;#39;" becomes
     * "&#39;", not "'".
     */
    public static String normalizeString(String original) {
        if (original == null) {
            return "";
        } else {
            return original.replace("&#39;", "'").replace("&amp;", "&");
        }
    }
}
