/*
 * Custom view that strokes two white outlines around its center, each a shape between a square and
 * a circle. onMeasure fixes the center and a radius that keeps the 4-pixel stroke inside the view.
 * For each outline, onDraw picks a size and a bulge per square side, turns the bulge into an arc
 * radius, and draws either the square or four arcs turned 90° apart. With the current final
 * fields, the first outline is a diamond at half the radius and the second the full circle.
 */
package cn.pelrodor.ai.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

public class TranslationView extends View {

    /**
     * Set by onMeasure to the largest radius whose stroke stays inside the view.
     */
    public float radius;
    /**
     * Shared by both outlines and overwritten before each use, so it carries nothing between
     * draws.
     */
    public final RectF arcRect = new RectF();

    /**
     * Each message invalidates the view and posts another after 20 ms. The loop stops once the
     * weakly held view has been collected.
     */
    public static final class InvalidateHandler extends Handler {
        public WeakReference<View> viewRef = null;
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            View v = viewRef.get();
            if (v != null) {
                v.invalidate();
                sendEmptyMessageDelayed(0, 20);
            }
        }
    }

    public final Paint strokePaint;
    public PointF center;
    public RectF bounds;
    public final float arcAngle;
    /**
     * mirrorFirst and mirrorSecond choose the formulas in onDraw. When true, size grows from half
     * to full radius as the factor rises and the bulge grows with it. When false, size shrinks
     * from full to half and the bulge uses one minus the factor.
     */
    public final boolean mirrorFirst;
    public final float startFactor;
    public final float endFactor;
    public final boolean mirrorSecond;
    public final float strokeWidth;

    public TranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mirrorFirst = true;
        startFactor = 1.0f;
        arcAngle = 90.0f;
        endFactor = 1.0f;
        mirrorSecond = true;
        new DecelerateInterpolator(4f);
        new DecelerateInterpolator(2f);
        new DecelerateInterpolator(0.5f);
        new AccelerateInterpolator(4f);
        new AccelerateInterpolator(2f);
        new AccelerateInterpolator(0.5f);

        InvalidateHandler mHandler = new InvalidateHandler();
        mHandler.viewRef = new WeakReference<View>(this);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokeWidth = 4.0f;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Relies on onMeasure having set center and this.radius; center is null before the first
        // measure. The local radius shadows the field.
        float centerX;
        float centerY;
        float radius;
        float startTime;
        float startAngle;
        {
            // The save lets restoreToCount undo the 45° turn and the three 90° turns between arcs.
            // Without it, the second outline would start from the accumulated rotation.
            int save = canvas.save();
            canvas.rotate(45.0f, center.x, center.y);

            // With startTime 0, the true branch gives half the radius and zero bulge, a square.
            // The false branch gives the full radius with bulge r - r/√2, a circle.
            if (mirrorFirst) {
                startTime = 0.0f;
                radius = (float) ((0.5 + 0.5 * startTime) * this.radius);
                float amplitude = (float) (radius - radius / Math.sqrt(2));
                startAngle = startTime * amplitude;
            } else {
                startTime = 0.0f;
                radius = (float) ((1.0 - 0.5 * startTime) * this.radius);
                float amplitude = (float) (radius - radius / Math.sqrt(2));
                startAngle = (1.0f - startTime) * amplitude;
            }
            if (true) {
                // a is half the side of the square inscribed in a circle of this radius, and b is
                // how far each side bulges past it. The next two lines compute the chord-sagitta
                // radius (a² + b²) / 2b.
                double a = radius / Math.sqrt(2);
                float b = startAngle;

                double asin = Math.toDegrees(Math.atan(b / a));
                float arcRadius = (float) (a / Math.cos(Math.toRadians(90.0 - asin - asin)));

                float squareHalf = (float) (radius / Math.sqrt(2));
                // With b = 0, cos(90°) in doubles is about 6e-17 rather than 0, so arcRadius comes
                // out huge but finite and this branch catches it.
                if (arcRadius > 16383.0f) { // arc too flat to draw, fall back to a square
                    centerX = center.x;
                    centerY = center.y;
                    canvas.drawRect(centerX - squareHalf, centerY - squareHalf, centerX + squareHalf, centerY + squareHalf, strokePaint);
                } else {
                    // Worked case r = 100, b = 29.29: a = 70.71 and arcRadius = 100, so areaAngle
                    // = acos(70.71 / 100) = 45°. arcRect is then the view's own circle, and the
                    // four 90° arcs close it.
                    float areaAngle = (float) Math.toDegrees(Math.acos((arcRadius - b) / arcRadius));
                    arcRect.left = center.x - arcRadius;
                    arcRect.top = center.y - squareHalf - b;
                    arcRect.right = center.x + arcRadius;
                    arcRect.bottom = center.y + arcRadius * 2f - b - squareHalf;

                    float offset = -90.0f;
                    {
                        // Canvas angles run clockwise from +x, so -90 points up. Each arc spans
                        // ±areaAngle about the top side, and each 90° rotation moves it to the
                        // next side.
                        float startAngle1 = -areaAngle + offset;
                        float sweepAngle = (areaAngle * 2.0f);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                    }
                }
            }
            canvas.rotate(0.0f, center.x, center.y);
            canvas.restoreToCount(save);
        }
        {
            int save = canvas.save();
            // With arcAngle 90, this turns the second outline -45°, against the first outline's
            // +45°.
            canvas.rotate(-arcAngle + 45.0f, center.x, center.y);
            // With endFactor and startFactor both 1, the true branch gives the full radius and
            // full bulge, so this outline is the circle from the worked case.
            if (mirrorSecond) {
                radius = (float) ((0.5 + 0.5 * endFactor) * this.radius);
                float amplitude = (float) (radius - radius / Math.sqrt(2));
                startAngle = startFactor * amplitude;
            } else {
                radius = (float) ((1.0 - 0.5 * endFactor) * this.radius);
                float amplitude = (float) (radius - radius / Math.sqrt(2));
                startAngle = (1.0f - startFactor) * amplitude;
            }
            if (true) {
                double a = radius / Math.sqrt(2);
                float b = startAngle;

                double asin = Math.toDegrees(Math.atan(b / a));
                float arcRadius = (float) (a / Math.cos(Math.toRadians(90.0 - asin - asin)));

                float squareHalf = (float) (radius / Math.sqrt(2));
                if (arcRadius > 16383.0f) { // arc too flat to draw, fall back to a square
                    centerX = center.x;
                    centerY = center.y;
                    canvas.drawRect(centerX - squareHalf, centerY - squareHalf, centerX + squareHalf, centerY + squareHalf, strokePaint);
                } else {
                    float areaAngle = (float) Math.toDegrees(Math.acos((arcRadius - b) / arcRadius));
                    arcRect.left = center.x - arcRadius;
                    arcRect.top = center.y - squareHalf - b;
                    arcRect.right = center.x + arcRadius;
                    arcRect.bottom = center.y + arcRadius * 2f - b - squareHalf;

                    float offset = -90.0f;
                    {
                        float startAngle1 = -areaAngle + offset;
                        float sweepAngle = (areaAngle * 2.0f);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                        canvas.rotate(90.0f, center.x, center.y);
                        canvas.drawArc(arcRect, startAngle1, sweepAngle, false, strokePaint);
                    }
                }
            }
            canvas.restoreToCount(save);
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (center == null) {
            center = new PointF();
        }
        // Integer division: a 201-pixel width gives center.x = 100.
        center.set(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        if (bounds == null) {
            bounds = new RectF();
        }
        // Half the stroke lies outside the path, so it is subtracted: a 200x300 view gives center
        // (100, 150) and radius 98.
        radius = Math.min(center.x, center.y) - (strokeWidth / 2.0f);
        bounds.left = center.x - radius;
        bounds.top = center.y - radius;
        bounds.right = center.x + radius;
        bounds.bottom = center.y + radius;

        double diagonalFactor = Math.sqrt(2.0D);
    }
}
