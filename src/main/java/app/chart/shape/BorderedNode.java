/*
 * Extends RoundedRectShape with an inner border that insets the layout bound and an outer border
 * painted as solid bands along the canvas edges. setBoundX and setBoundY record the unpadded
 * bound. layout rewrites the parent's bound as that bound minus the inner border, converted
 * through TreeLayout, and then runs the parent layout. draw lets the parent paint first and lays
 * the outer bands over it with a paint of its own.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fendaria.graphcontainer.ui.GraphMarker;
import com.fendaria.graphcontainer.ui.SquareBorder;

import kotlin.jvm.internal.Intrinsics;

public final class BorderedNode extends RoundedRectShape implements GraphMarker {
    /**
     * Unpadded X bound, starting at 0..1000 (Range mask 3). setBoundX copies the incoming min and
     * max into it, so each layout pass insets from these values rather than from a bound it
     * already shrank.
     */
    private final Range baseBoundX = new Range(0.0F, 0.0F, 3);
    /**
     * Same as baseBoundX but for Y. If setBoundY is never called, layout insets from 0..1000.
     */
    private final Range baseBoundY = new Range(0.0F, 0.0F, 3);
    /**
     * Outer border sides are used directly as pixel thicknesses in draw and play no part in
     * layout.
     */
    private SquareBorder outerBorder;
    private Paint borderPaint;
    /**
     * Inner border sides set the inset applied in layout; a side of 0 adds no inset.
     */
    private SquareBorder innerBorder;

    public SquareBorder getOuterBorder() {
        return this.outerBorder;
    }

    public void setOuterBorder(SquareBorder squareBorder) {
        Intrinsics.checkNotNullParameter(squareBorder, "squareBorder");
        this.outerBorder = squareBorder;
    }

    public void setInnerBorder(SquareBorder squareBorder) {
        Intrinsics.checkNotNullParameter(squareBorder, "squareBorder");
        this.innerBorder = squareBorder;
    }

    @Override
    public void setBoundX(Range boundX) {
        Intrinsics.checkNotNullParameter(boundX, "boundX");
        // Copies the values, not the Range itself, so later changes that layout makes to the bound
        // leave this record intact.
        this.baseBoundX.setMin(boundX.getMin());
        this.baseBoundX.setMax(boundX.getMax());
        super.setBoundX(boundX);
    }

    /**
     * Returns the inner border object itself, not a copy.
     */
    public SquareBorder applyStroke() {
        return innerBorder;
    }
    public BorderedNode() {
        // Both borders begin from the SquareBorder mask-15 constructor; setOuterBorder and
        // setInnerBorder replace them.
        this.outerBorder = new SquareBorder(0, 0, 0, 0, 15);
        this.innerBorder = new SquareBorder(0, 0, 0, 0, 15);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        // FILL style makes each drawRect call in draw paint a solid band.
        this.borderPaint.setStyle(Paint.Style.FILL);
        // The border colour defaults to white. borderPaint is separate from the node paint.
        this.setBorderColor(Color.WHITE);
    }

    @Override
    protected void layout(int maxWidth, int maxHeight) {
        // Each padding stays 0 unless its border side is nonzero, which skips the conversion call
        // for that side.
        float leftPadding = 0.0F;
        float rightPadding = 0.0F;
        float bottomPadding = 0.0F;
        float topPadding = 0.0F;
        if (this.innerBorder.getLeft() != 0) {
            leftPadding = TreeLayout.INSTANCE.toPermille(maxWidth, this.innerBorder.getLeft());
        }

        if (this.innerBorder.getRight() != 0) {
            rightPadding = TreeLayout.INSTANCE.toPermille(maxWidth, this.innerBorder.getRight());
        }
        // The X bound is rewritten only when a horizontal padding is nonzero; otherwise it keeps
        // its current values.
        if (0.0F != leftPadding || 0.0F != rightPadding) {
            // The raw left and right border values, not the converted paddings, are compared with
            // maxWidth. When they meet or exceed it, the X bound collapses to 0..0.
            if (this.innerBorder.getLeft() + this.innerBorder.getRight() >= maxWidth) {
                super.getBoundX().setMin(0.0F);
                super.getBoundX().setMax(0.0F);
            } else {
                // Example: a base X of 0..1000 with converted paddings of 50 and 30 gives a bound
                // of 50..970.
                super.getBoundX().setMin(this.baseBoundX.getMin() + leftPadding);
                super.getBoundX().setMax(this.baseBoundX.getMax() - rightPadding);
            }
        }

        if (this.innerBorder.getBottom() != 0) {
            // Vertical sides are converted with ratioToPermille, while horizontal ones use
            // toPermille.
            bottomPadding = TreeLayout.INSTANCE.ratioToPermille(maxHeight, this.innerBorder.getBottom());
        }
        if (this.innerBorder.getTop() != 0) {
            topPadding = TreeLayout.INSTANCE.ratioToPermille(maxHeight, this.innerBorder.getTop());
        }

        // Unlike X, Y has no collapse check, so the base span is inset as is.
        if (bottomPadding != 0.0F || topPadding != 0.0F) {
            super.getBoundY().setMin(this.baseBoundY.getMin() + bottomPadding);
            super.getBoundY().setMax(this.baseBoundY.getMax() - topPadding);
        }

        // The parent layout runs last so that it sees the inset bounds.
        super.layout(maxWidth, maxHeight);
        return;
    }

    public final void setBorderColor(int color) {
        this.borderPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The parent draws first, so the border bands are painted over its content.
        super.draw(canvas);


        // bottom
        if (this.outerBorder.getBottom() > 0) {
            // Example: a canvas height of 400 and a bottom of 6 fill y from 394 to 400 across the
            // full width. A side of 0 or less draws nothing.
            canvas.drawRect(0.0F, canvas.getHeight() - this.outerBorder.getBottom(), canvas.getWidth(), canvas.getHeight(), this.borderPaint);
        }
        // top
        if (this.outerBorder.getTop() > 0) {
            canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), this.outerBorder.getTop(), this.borderPaint);
        }

        // left
        if (this.outerBorder.getLeft() > 0) {
            canvas.drawRect(0.0F, 0.0F, this.outerBorder.getLeft(), canvas.getHeight(), this.borderPaint);
        }

        // right
        if (this.outerBorder.getRight() > 0) {
            canvas.drawRect(canvas.getWidth() - this.outerBorder.getRight(), 0.0F, canvas.getWidth(), canvas.getHeight(), this.borderPaint);
        }

        return;
    }

    @Override
    public void setBoundY(Range boundY) {
        Intrinsics.checkNotNullParameter(boundY, "boundY");
        this.baseBoundY.setMin(boundY.getMin());
        this.baseBoundY.setMax(boundY.getMax());
        super.setBoundY(boundY);
    }

    @Override
    public boolean computeVisible() {
        // Visibility depends only on the flag set through setVisible.
        return this.isVisible();
    }
}
