/*
 * Plays view animations: fade in and fade out and a timed slide from a DIP start value to a DIP
 * end value, which report their lifecycle to one optional AnimationStateListener, plus two helpers
 * that slide a view in from below or out downward with their own listeners. Register the listener
 * before starting an animation if its start event is needed; it is read when each callback fires.
 * showHideFloatingBtn also changes the view's margins and visibility when the slide ends, so the
 * view must sit in a LinearLayout.
 */
package com.dranonia.tonglite.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class MyAnimationUtil {

    protected AnimationStateListener mAnimationStateListener = null;
    Animation mAnimation = null;

    public void AniFadeIn(Context context, View view){
        // Attached with setAnimation rather than startAnimation, and no invalidate is requested
        // here.
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        setAnimationListener(anim);
        view.setAnimation(anim);
    }

    public void AniFadeOut(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        setAnimationListener(anim);
        view.setAnimation(anim);
    }

    /** 슬라이드메뉴 show hide 용 */
    public void slideExpandAnimation(Context context, View view, int fromValueDIP, int toValueDIP){
        // Both DIP values go through CommonUtil.getConvertDIP before SlideAnimation is built from
        // them.
        int toValuePX = CommonUtil.getConvertDIP(context, toValueDIP);
        int fromValuePX = CommonUtil.getConvertDIP(context, fromValueDIP);

        SlideAnimation anim = new SlideAnimation(view, fromValuePX, toValuePX);
        // Runs for 400 ms with an accelerating curve, reporting through the shared listener.
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
        anim.setDuration(400);
        setAnimationListener(anim);

        view.startAnimation(anim);
        view.invalidate();
    }

    public void translateLeftHide(Context context, final View view, boolean isShow){
        LogUtil.test("showHideFloatingBtn -> " + isShow);
        TranslateAnimation anim = null;
        if(isShow)
        {
            view.setVisibility(View.VISIBLE);
            // Show: the view becomes visible first, then rises from 1.4 times its own height below
            // into place over 2000 ms.
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,1.4f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f);
            anim.setDuration(2000);
        }
        else
        {
            // Hide: drops 1.4 times its height over 800 ms; fill-after holds it there, but its
            // visibility is not changed.
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,1.4f);
            anim.setDuration(800);
            anim.setFillAfter(true);
        }
        anim.setFillEnabled(true);
        // This empty listener means mAnimationStateListener gets no events from this animation.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        view.startAnimation(anim);
    }

    /** 플로팅 버튼 show hide 용 */
    public void showHideFloatingBtn(Context context, final View view, final boolean isShow){
        LogUtil.test("showHideFloatingBtn -> " + isShow);
        TranslateAnimation anim = null;
        if(isShow)
        {
            view.setVisibility(View.VISIBLE);
            // Same motion and timing as translateLeftHide, but without fill-after on hide.
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF , 0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,1.4f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f);
            anim.setDuration(2000);
        }
        else
        {
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,0.0f, TranslateAnimation.RELATIVE_TO_SELF ,1.4f);
            anim.setDuration(800);
        }
        anim.setFillEnabled(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide ends, the margins are set for the final state; the cast throws
                // unless the parent is a LinearLayout.
                int marginBottomPx = 0;
                LinearLayout.LayoutParams mlp = null;
                if(isShow){
                    // Shown: 10 dp right and bottom margins.
                    marginBottomPx = CommonUtil.getConvertDIP(context, 10);
                    mlp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    mlp.setMargins(0, 0, marginBottomPx, marginBottomPx);
                    view.setLayoutParams(mlp);
                } else{
                    // Hidden: a -53 dp bottom margin and GONE, so the view no longer takes layout
                    // space.
                    marginBottomPx = CommonUtil.getConvertDIP(context, 53);
                    mlp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    mlp.setMargins(0, 0, 0, -marginBottomPx);
                    view.setLayoutParams(mlp);
                    view.setVisibility(View.GONE);
                }
            }
        });

        view.startAnimation(anim);
    }

    private void setAnimationListener(Animation anim)
    {
        // Forwards each event only if a listener is set when that event fires.
        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
                if(mAnimationStateListener != null) {
                    mAnimationStateListener.onAnimStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(mAnimationStateListener != null) {
                    mAnimationStateListener.onAnimRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mAnimationStateListener != null) {
                    mAnimationStateListener.onAnimEnd(animation);
                }
            }
        });
    }

    public void setAnimationStateListener(AnimationStateListener listener){
        this.mAnimationStateListener = listener;
    }

    public interface AnimationStateListener{
        void onAnimStart(Animation animation);
        void onAnimRepeat(Animation animation);
        void onAnimEnd(Animation animation);
    }
}
