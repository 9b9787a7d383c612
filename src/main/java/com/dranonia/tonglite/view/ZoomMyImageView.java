/*
 * An image view that lets the user drag the picture with one finger and pinch-zoom it with two,
 * showing the result through the image matrix. Each time an image is set, and on every layout
 * pass, init takes the current drawable and fits it, centered, into the view. During a gesture,
 * onTouchEvent rebuilds matrix from savedMatrix, the copy taken when the drag or pinch began.
 * matrixTuning then clamps pan and scale in place, centers any axis smaller than the view, and
 * copies the result into savedMatrix2, which is displayed.
 */
package com.dranonia.tonglite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.dranonia.tonglite.util.LogUtil;

public class ZoomMyImageView extends AppCompatImageView {
    // these matrices will be used to move and zoom image

    Matrix matrix = new Matrix();
    /**
     * Snapshot taken at ACTION_DOWN or at an accepted second-finger down; every move rebuilds
     * matrix from it, so offsets are measured from the gesture start.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Last matrix accepted by matrixTuning; it is what the view displays during touch and the
     * fallback when zoom passes 10x.
     */
    Matrix savedMatrix2 = new Matrix();
    // we can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * DRAG after the first finger goes down, ZOOM only when a second finger lands more than 10 px
     * away, and NONE after any finger lifts.
     */
    private int mode = NONE;
    // matrixTuning을 위한
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    // remember some things for zooming
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by it.
     */
    private float oldDist = 1f;
    private Drawable drawable;
    private int mNoImgResId = -1;

    public ZoomMyImageView(final Context context) {
        super(context);

    }

    public ZoomMyImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomMyImageView(final Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoImageResID(int resID) {
        mNoImgResId = resID;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Each image setter re-runs init so a new image is refit to the view instead of keeping
        // the previous image's matrix.
        super.setImageURI(uri);
        init();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        init();
    }

    @Override
    public void setImageResource(int resID) {
        super.setImageResource(resID);
        init();
    }

    /**
     * Starts from a fresh identity matrix, so any pan or zoom is discarded; because onLayout also
     * calls init, this happens on each layout pass.
     */
    protected void init() {
        drawable = getDrawable();
        matrix = new Matrix();
        initImgPos();

    }

    /**
     * Before the view is laid out, its sizes are 0 and the fit scale comes out as 0; onLayout
     * calls init again once the sizes are known.
     */
    public void initImgPos() {
        LogUtil.d("initImgPos()");
        float[] value = new float[9];
        matrix.getValues(value);

        int vWidth = getWidth(); // view's width
        int vHeight = getHeight(); // view's height
        if (drawable == null) {
            return;
        }
        int iWidth = drawable.getIntrinsicWidth(); // img's width
        int iHeight = drawable.getIntrinsicHeight(); // img's height

        LogUtil.e(vWidth + "//" + vHeight + "//" + iWidth + "//" + iHeight);
        float scaleW = value[Matrix.MSCALE_X];
        float scaleH = value[Matrix.MSCALE_Y];
        // The smaller ratio makes the whole image fit. Example: a 1000x500 image in a 500x500 view
        // gives min(0.5, 1.0) = 0.5, a 500x250 result, translated by (0, 125) to center it.
        float scale = Math.min(vWidth / (float) iWidth,
                vHeight / (float) iHeight);
        value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = scale;

        // 뷰 사이즈에 맞는 이미지의 총 사이즈
        int totSizeW = (int) (iWidth * value[Matrix.MSCALE_X]);
        int totSizeH = (int) (iHeight * value[Matrix.MSCALE_Y]);

        // matrix 3,6 값 변경
        value[Matrix.MTRANS_X] = vWidth / 2f - totSizeW / 2f;
        value[Matrix.MTRANS_Y] = vHeight / 2f - totSizeH / 2f;
        printValue(value);

        matrix.setValues(value);
        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {

        LogUtil.e("onTouchEvent VIEW");
        dumpEvent(rawEvent);

        // Masking strips the pointer index from the action so secondary-pointer events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(rawEvent.getX(), rawEvent.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(rawEvent);
                // A second finger within 10 px of the first does not start a zoom, which also
                // keeps the later division away from a near-zero spacing.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, rawEvent);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture; the remaining finger moves nothing until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                restore(matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Resetting to the snapshot before translating makes the offset total rather
                    // than incremental: a drag from x=100 to x=160 is a 60 px shift from the
                    // start.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(rawEvent.getX() - start.x,
                            rawEvent.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(rawEvent);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 200 px apart at the start and 300 px now give a scale
                        // of 1.5 around the midpoint recorded when the pinch began.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        LogUtil.e("mode = " + mode);
        // matrixTuning clamps matrix in place and copies it into savedMatrix2, which is then
        // shown.
        matrixTuning(matrix);

        setImageMatrix(savedMatrix2);
        // Returning true keeps this view receiving the rest of the gesture, including move and
        // pointer events.
        return true; // indicate event was handled
    }

    // Calculate the spacing between two fingers
    private float spacing(final MotionEvent rawEvent) {
        // Only pointers 0 and 1 are measured; spacing is called only on a pointer-down and in ZOOM
        // mode, where two fingers are down.
        final float x = rawEvent.getX(0) - rawEvent.getX(1);
        final float y = rawEvent.getY(0) - rawEvent.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    // Calculate the mid point of the first two fingers
    private void midPoint(final PointF point, final MotionEvent rawEvent) {
        final float x = (rawEvent.getX(0) + rawEvent.getX(1)) / 2;
        final float y = (rawEvent.getY(0) + rawEvent.getY(1)) / 2;

        point.set(x, y);
    }

    /**
     * Works on the nine raw matrix values and writes them back into the same matrix.
     */
    private void matrixTuning(final Matrix matrix) {
        float[] value = new float[9];
        matrix.getValues(value);
        float[] saveValue = new float[9];
        savedMatrix2.getValues(saveValue);

        int vWidth = getWidth(); // view's width
        int vHeight = getHeight(); // view's height
        final Drawable img = getDrawable(); // img
        if (img == null) {
            return;
        }

        int iWidth = img.getIntrinsicWidth(); // img's width
        int iHeight = img.getIntrinsicHeight(); // img's height

        // 뷰 사이즈에 맞는 이미지의 총 사이즈
        int totSizeW = (int) (iWidth * value[Matrix.MSCALE_X]);
        int totSizeH = (int) (iHeight * value[Matrix.MSCALE_Y]);
        // 1. 마우스 이동
        if (value[Matrix.MTRANS_X] < vWidth - totSizeW) { // right
            value[Matrix.MTRANS_X] = vWidth - totSizeW;
        }
        if (value[Matrix.MTRANS_Y] < vHeight - totSizeH) { // down
            value[Matrix.MTRANS_Y] = vHeight - totSizeH;
        }
        // 2. 왼쪽, 위쪽 여백이 생기지 않도록 위치 보정
        if (0 <= value[Matrix.MTRANS_X]) {
            value[Matrix.MTRANS_X] = 0;
        }
        if (0 <= value[Matrix.MTRANS_Y]) {
            value[Matrix.MTRANS_Y] = 0;
        }

        // 10배를 넘으면 이전 상태로 되돌린다.
        if (10 < value[Matrix.MSCALE_X] || 10 < value[Matrix.MSCALE_Y]) {
            value[Matrix.MSCALE_X] = saveValue[Matrix.MSCALE_X];
            value[Matrix.MSCALE_Y] = saveValue[Matrix.MSCALE_Y];

            value[Matrix.MTRANS_X] = saveValue[Matrix.MTRANS_X];
            value[Matrix.MTRANS_Y] = saveValue[Matrix.MTRANS_Y];
        }

        // 3. 이미지 사이즈에 따른 effect
        if (iWidth <= vWidth && iHeight <= vHeight) { // 이미지가 view 보다 작을 때

            // 1이하로 줄이지 못하게 한다.
            if (value[Matrix.MSCALE_X] < 1) {
                value[Matrix.MSCALE_X] = 1;
            }
            if (value[Matrix.MSCALE_Y] < 1) {
                value[Matrix.MSCALE_Y] = 1;
            }

        } else if (totSizeW < vWidth && totSizeH < vHeight) { // 이미지가 view보다 클때
            // 1. 1이 되었을때 , 가로가 짧거나, 세로가 짧거나에 따른 사이즈 변경
            boolean isWidthSmall = iWidth < iHeight;
            if (!isWidthSmall) {
                value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = vWidth
                        / (float) iWidth;
            }
            if (isWidthSmall) {
                value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = vHeight
                        / (float) iHeight;
            }
            // 2. matrix의 사이즈 변경
            int mapPw = (int) (iWidth * value[Matrix.MSCALE_X]);
            int mapPh = (int) (iHeight * value[Matrix.MSCALE_Y]);
            if (mapPw > vWidth) {
                value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = vWidth
                        / (float) iWidth;
            }
            if (mapPh > vHeight) {
                value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = vHeight
                        / (float) iHeight;
            }
        }
        // Sizes are recomputed from the possibly changed scale, so centering uses the final
        // values.
        int matrixSizeW = (int) (iWidth * value[Matrix.MSCALE_X]);
        int matrixSizeH = (int) (iHeight * value[Matrix.MSCALE_Y]);
        // 가로를 가운데

        if (matrixSizeW < vWidth) {
            value[Matrix.MTRANS_X] = vWidth / 2f - matrixSizeW / 2f;
        }
        // 세로를 가운데
        if (matrixSizeH < vHeight) {
            value[Matrix.MTRANS_Y] = vHeight / 2f
                    - matrixSizeH / 2f;
        }

        matrix.setValues(value);
        printValue(value);
        // Stored as the last accepted state, both for display and as the zoom-limit fallback.
        savedMatrix2.set(matrix);
    }

    private void restore(Matrix matrix) {
        setImageMatrix(this.matrix);
    }

    private void printValue(float[] value) {
        String str = "";
        for (int i = 0; i < value.length; i++) {
            str = str + "value[" + i + "]=" + value[i] + " // ";
        }
        LogUtil.d(str);
    }

    // Show an event in the LogCat view, for debugging
    private void dumpEvent(final MotionEvent rawEvent) {
        // Indexed by the masked action code, matching the MotionEvent constants: DOWN is 0, UP is
        // 1, MOVE is 2, and so on.
        final String[] names = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };

        final StringBuilder sb = new StringBuilder();

        final int action = rawEvent.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);

        // POINTER_DOWN_MSG, POINTER_UP_MSG
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // Shifting by ACTION_POINTER_ID_SHIFT extracts the pointer index packed into the upper
            // bits of the action.
            sb.append("(pid ")
                    .append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT)
                    .append(")");
        }

        sb.append("[");
        for (int i = 0; i < rawEvent.getPointerCount(); i++) {
            sb.append("#").append(i)
                    .append("(pid ")
                    .append(rawEvent.getPointerId(i))
                    .append(")=")
                    .append((int) rawEvent.getX(i))
                    .append(",")
                    .append((int) rawEvent.getY(i));

            if (i + 1 < rawEvent.getPointerCount()) {
                sb.append(";");
            }
        }

        sb.append("]");
        LogUtil.d("event", sb.toString());
    }
}
