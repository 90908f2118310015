// Stand-in for the SlidingMenu library's SlidingMenu: a small working left menu that slides the
// window content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two children: the menu ("behind") view, full size at the bottom, and the content ("above")
 * view on top of it. Opening moves the content right by (width - behind offset). The menu is
 * INVISIBLE while closed. Only full-screen touch mode and whole-window sliding are supported.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private static final int ANIMATION_DURATION = 250;

    private View mAbove;
    private View mBehind;
    private Drawable mShadow;
    private int mShadowWidth;
    private int mBehindOffset;
    private float mFadeDegree;
    private int mTouchMode = TOUCHMODE_FULLSCREEN;
    private boolean mMenuShowing;
    private boolean mSlidingEnabled = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mDownOnContent;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Kept only; every mode behaves as TOUCHMODE_FULLSCREEN (a swipe anywhere moves the menu).
     */
    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    public void setShadowWidthRes(int dimenRes) {
        mShadowWidth = getResources().getDimensionPixelSize(dimenRes);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    public void setShadowDrawable(int drawableRes) {
        mShadow = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * The width of content that stays visible at the right while the menu is open.
     */
    public void setBehindOffsetRes(int dimenRes) {
        mBehindOffset = getResources().getDimensionPixelSize(dimenRes);
        if (mMenuShowing && mAbove != null) {
            mAbove.animate().cancel();
            mAbove.setTranslationX(getOpenOffset());
            updateFade();
        }
    }

    /**
     * 0 keeps the menu fully opaque; 1 fades it out completely while closed.
     */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
        updateFade();
    }

    /**
     * Moves the decor view's first child (the whole window content, action bar included) into
     * this view and puts this view in its place. Call after setContentView.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        if (content.getBackground() == null) {
            // The content must hide the menu under it, so it gets the window background.
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
        }
        mAbove = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout and adds it at once under the content, so its views can be found
     * right after this call.
     */
    public void setMenu(int layoutRes) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mBehind, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        updateFade();
    }

    public void toggle(boolean animate) {
        setMenuShowing(!mMenuShowing, animate);
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /**
     * While disabled a swipe does nothing; toggle and a tap on the content of an open menu
     * still work.
     */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    private void setMenuShowing(boolean showing, boolean animate) {
        mMenuShowing = showing;
        if (mAbove == null) {
            return;
        }
        if (mBehind != null) {
            mBehind.setVisibility(VISIBLE);
        }
        float target = showing ? getOpenOffset() : 0;
        mAbove.animate().cancel();
        if (animate) {
            mAbove.animate()
                    .translationX(target)
                    .setDuration(ANIMATION_DURATION)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            updateFade();
                            invalidate();
                        }
                    })
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideBehindIfClosed();
                        }
                    });
        } else {
            mAbove.setTranslationX(target);
            updateFade();
            hideBehindIfClosed();
            invalidate();
        }
    }

    private void hideBehindIfClosed() {
        // A cancelled opening animation also ends here; the menu stays visible until it is shut.
        if (!mMenuShowing && mBehind != null && mAbove.getTranslationX() == 0) {
            mBehind.setVisibility(INVISIBLE);
        }
    }

    private int getOpenOffset() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void updateFade() {
        if (mBehind == null || mAbove == null) {
            return;
        }
        int openOffset = getOpenOffset();
        float openness = openOffset > 0
                ? Math.min(1f, Math.max(0f, mAbove.getTranslationX() / openOffset))
                : (mMenuShowing ? 1f : 0f);
        mBehind.setAlpha(1f - mFadeDegree * (1f - openness));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMenuShowing && mAbove != null) {
            mAbove.animate().cancel();
            mAbove.setTranslationX(getOpenOffset());
            updateFade();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mShadowWidth > 0 && mAbove != null && mAbove.getTranslationX() > 0) {
            int left = (int) (mAbove.getLeft() + mAbove.getTranslationX());
            mShadow.setBounds(left - mShadowWidth, mAbove.getTop(), left, mAbove.getBottom());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAbove == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // While open, the visible content only takes taps and drags that close the menu.
                return mDownOnContent;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAbove == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return mSlidingEnabled || mMenuShowing;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop
                        || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    // Moved too far to count as a tap that closes the menu.
                    mDownOnContent = false;
                }
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    float x = ev.getX();
                    float tx = mAbove.getTranslationX() + x - mLastX;
                    mAbove.setTranslationX(Math.max(0, Math.min(getOpenOffset(), tx)));
                    mLastX = x;
                    updateFade();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // The swipe direction decides: right opens, left closes.
                    setMenuShowing(ev.getX() > mDownX, true);
                } else if (mMenuShowing && mDownOnContent) {
                    setMenuShowing(false, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setMenuShowing(mAbove.getTranslationX() > getOpenOffset() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
        mDownOnContent = mMenuShowing && mDownX >= mAbove.getLeft() + mAbove.getTranslationX();
    }

    /**
     * Starts a drag once the move passes the touch slop, is mostly horizontal and goes the way
     * the menu can move: right while closed, left while open.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        boolean rightWay = mMenuShowing ? dx < 0 : dx > 0;
        if (rightWay && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            mAbove.animate().cancel();
            if (mBehind != null) {
                mBehind.setVisibility(VISIBLE);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }
}
