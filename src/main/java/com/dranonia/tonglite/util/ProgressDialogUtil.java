/*
 * Shows a modal progress dialog with a frame animation and hides it again. Callers hold the Dialog
 * and pass it back on each call: a non-null one is shown again if hidden, and a null one makes a
 * new translucent dialog whose animation starts when it is shown and stops when it is dismissed.
 * The overloads with fewer arguments forward to the two full versions, and dismiss stops the
 * animation and closes the dialog. Every exception is caught and printed, so these methods never
 * throw to the caller.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.dranonia.tonglite.R;

/**
 * 프로그레스 다이얼로그 유틸
 */
public class ProgressDialogUtil {
    /**
     * Log tag shared by every message this class writes.
     */
    private final static String TAG = "progress";

    /**
     * show and return progress Dialog
     *
     * @param context
     * @param dialog
     * @param onCancelListener
     * @return
     */
    public static Dialog show(Context context, Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        //exist Dialog use again

        if (dialog != null) {
            // Reuse path: the given dialog is returned as is, and onCancelListener is not applied
            // to it. If isShowing or show throws, control falls through and a new dialog is built
            // instead.
            try {
                if (!dialog.isShowing()) {
                    LogUtil.i(TAG, "프로그래스 재활용");
                    dialog.show();
                }
                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Creation path, reached when dialog is null or reuse failed. If a step throws, the method
        // still returns whatever dialog holds at that point.
        try {
            LogUtil.i(TAG, "프로그래스 생성");
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            // Window features must be requested before setContentView, so these two calls cannot
            // swap order.
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(R.layout.item_progress_bar);

            // The background must be an AnimationDrawable, because both listeners and dismiss cast
            // it to that type.
            final ImageView mIvAnimation = (ImageView) dialog.findViewById(R.id.progress);
            mIvAnimation.setBackgroundResource(R.drawable.progress);


            // The animation starts here rather than right after setContentView, so it runs only
            // once the dialog is on screen.
            dialog.setOnShowListener(new Dialog.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mIvAnimation != null) {
                        LogUtil.i(TAG, "프로그래스 애니메이션 START");
                        AnimationDrawable _AnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();
                        _AnimationDrawable.start();
                    }
                }
            });

            // A cancel also dismisses the dialog, so back-press cancellation stops the animation
            // through this listener too.
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mIvAnimation != null) {
                        LogUtil.i(TAG, "프로그래스 애니메이션 STOP");
                        AnimationDrawable _AnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();
                        _AnimationDrawable.stop();
                    }
                }
            });
            dialog.show();

            // The listener is attached after show(), so a cancel must come after showing for it to
            // fire. A null listener leaves cancel with no callback.
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dialog;
    }

    /**
     * show and return progress Dialog
     *
     * @param context
     * @param dialog
     * @param onCancelListener
     * @return
     */
    public static Dialog show(Context context, Dialog dialog, DialogInterface.OnCancelListener onCancelListener, boolean cancelalbe) {
        //exist Dialog use again

        if (dialog != null) {
            // Same as the three-argument show, except that the new dialog's cancelable flag comes
            // from cancelalbe instead of always being true.
            try {
                if (!dialog.isShowing()) {
                    LogUtil.i(TAG, "프로그래스 재활용");
                    dialog.show();
                }
                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            LogUtil.i(TAG, "프로그래스 생성");
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // With false, back-press cannot cancel the dialog, so onCancelListener will not be
            // called that way.
            dialog.setCancelable(cancelalbe);
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(R.layout.item_progress_bar);

            final ImageView mIvAnimation = (ImageView) dialog.findViewById(R.id.progress);
            mIvAnimation.setBackgroundResource(R.drawable.progress);


            dialog.setOnShowListener(new Dialog.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mIvAnimation != null) {
                        LogUtil.i(TAG, "프로그래스 애니메이션 START");
                        AnimationDrawable _AnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();
                        _AnimationDrawable.start();
                    }
                }
            });

            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mIvAnimation != null) {
                        LogUtil.i(TAG, "프로그래스 애니메이션 STOP");
                        AnimationDrawable _AnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();
                        _AnimationDrawable.stop();
                    }
                }
            });
            dialog.show();

            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dialog;
    }


    /**
     * No cancel callback, and a newly built dialog is cancelable.
     */
    public static Dialog show(Context context, Dialog dialog) {

        return show(context, dialog, null);

    }

    /**
     * No cancel callback, and a newly built dialog's cancelability is set by cancelalbe.
     */
    public static Dialog show(Context context, Dialog dialog, boolean cancelalbe) {

        return show(context, dialog, null, cancelalbe);

    }


    /**
     * Does nothing for a null dialog or one that is not showing.
     */
    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                LogUtil.e(TAG, "정지");

                // The animation is stopped here directly, before dismiss(), so it also stops for a
                // dialog whose dismiss listener was not set by this class.
                ImageView progress = (ImageView) dialog.findViewById(R.id.progress);
                if (progress != null) {
                    AnimationDrawable _AnimationDrawable = (AnimationDrawable) progress.getBackground();
                    _AnimationDrawable.stop();
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
