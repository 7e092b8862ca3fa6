/*
 * Draws an arrow at the centre of the view, turned to match the direction of the current
 * RouteInstruction, and optionally writes the instruction's text near the bottom edge.
 * onSizeChanged computes the centre and builds the arrow path, and onDraw uses both, so a size
 * must be assigned before the first draw. The instruction is kept across instance-state saves by
 * wrapping it in a parcelable saved state together with the parent view's state.
 */
package com.miberen.mapapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.miberen.mapapp.ColorRes;
import com.miberen.mapapp.DimenRes;
import com.miberen.mapapp.routing.RouteInstruction;

public final class RouteSignView extends View {

    /**
     * Paints the arrow's interior; strokePaint then outlines the same path.
     */
    private final Paint fillPaint;

    private final Paint strokePaint;

    private RouteInstruction routeInstruction;

    private boolean showRouteInstructionText;

    private final Paint textPaint;

    private int width;

    private int height;

    private float centerX;

    private float centerY;

    /**
     * Rebuilt whenever the view size changes, scaled to the smaller side.
     */
    private Path arrowPath;

    public RouteSignView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(ContextCompat.getColor(ctx, ColorRes.routeSignFill));
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeWidth(getResources().getDimension(DimenRes.routeSignStrokeWidth));

        // Copying fillPaint keeps its anti-aliasing, round joins and stroke width, so only the
        // style and colour differ for the outline.
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(ctx, ColorRes.routeSignStroke));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(DimenRes.routeSignTextSize));
        // Centre alignment makes the x passed to drawText the midpoint of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Maps a turn direction to the rotation angle of the arrow.
     *
     * @param direction turn direction from -3 to 3.
     * @return One of -135, -90, -45, 0, 45, 90 or 135; 0 for any other direction.
     */
    private float angleForTurn(int direction) {
        // Each step is 45 degrees, so direction 2 gives 90 and -3 gives -135; 0 and any value
        // outside -3..3 leave the arrow unrotated.
        float r = 0f;
        switch (direction) {
            case -3:
                r = -135.0F;
                break;
            case -2:
                r = -90f;
                break;
            case -1:
                r = -45f;
                break;
            case 1:
                r = 45f;
                break;
            case 2:
                r = 90f;
                break;
            case 3:
                r = 135.0F;
                break;
        }

        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translating first makes the rotation turn the arrow about the view centre; restore comes
        // before the text so the text is drawn upright.
        canvas.save();
        canvas.translate(centerX, centerY);

        if (null != routeInstruction) {
            canvas.rotate(angleForTurn(routeInstruction.getDirection() ) );
        }

        canvas.drawPath(arrowPath, fillPaint);
        canvas.drawPath(arrowPath, strokePaint);

        canvas.restore();

        if (showRouteInstructionText && null != routeInstruction) {
            String text = routeInstruction.getText();
            // The baseline sits one text size above the bottom: with height 200 and text size 30
            // it is at y 170.
            canvas.drawText(text, centerX, height - textPaint.getTextSize(), textPaint);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof RouteSignSavedState) {
            final RouteSignSavedState savedState = (RouteSignSavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // A saved state without an instruction leaves the current one in place.
            if (null != savedState.getRouteInstruction())
                this.routeInstruction = savedState.getRouteInstruction();
        } else super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A wrapper is made only when there is an instruction to keep; otherwise the parent state
        // is returned as is, and restore hands it straight to the parent.
        return (null != superState && null != routeInstruction) ? new RouteSignSavedState(superState, routeInstruction) : superState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        centerX = w / 2f;
        centerY = h / 2f;
        float minSize = Math.min(w, h);
        // For a 200 by 120 view the arrow is 114 wide.
        final float arrowWidth = minSize * 0.95f;
        arrowPath = ArrowPathFactory.INSTANCE.createArrowPath(arrowWidth);
    }

    /**
     * Set the <code>RouteInstruction</code> to use.
     *
     * @param instruction RouteInstruction.
     */
    public void setRouteInstruction(RouteInstruction instruction) {
        // No redraw is requested here, so the new instruction shows on the next onDraw.
        routeInstruction = instruction;
    }

    /**
     * Set to <code>true</code> to show the 'instructionText' as well.
     *
     * @param toggle <code>true</code> or <code>false</code>
     */
    public void setShowRouteInstructionText(boolean toggle) {
        showRouteInstructionText = toggle;
    }

    private static final class RouteSignSavedState extends BaseSavedState {
        private final RouteInstruction routeInstruction;

        public RouteSignSavedState(Parcelable superState, RouteInstruction inst) {
            super(superState);
            this.routeInstruction = inst;
        }

        public RouteInstruction getRouteInstruction() {
            return routeInstruction;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent state, matching the read order in the Parcel constructor
            // below.
            out.writeParcelable(routeInstruction, 0);
        }

        private RouteSignSavedState(Parcel in) {
            super(in);
            // This class's own class loader is used to rebuild the RouteInstruction from the
            // parcel.
            this.routeInstruction = (RouteInstruction) in.readParcelable(getClass().getClassLoader());
        }

        /**
         * The framework uses this creator to rebuild the saved state from a parcel.
         */
        public static final Creator<RouteSignSavedState> CREATOR = new Creator<RouteSignSavedState>() {
            @Override
            public RouteSignSavedState createFromParcel(Parcel in) {
                return new RouteSignSavedState(in);
            }

            @Override
            public RouteSignSavedState[] newArray(int size) {
                return new RouteSignSavedState[size];
            }
        };
    }
}
