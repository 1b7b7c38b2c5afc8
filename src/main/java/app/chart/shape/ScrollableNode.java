/*
 * Scrolls the node's horizontal bound by offsets accumulated between frames and lays its children
 * out inside the result. scrollBy only adds to a pending amount. draw converts that amount with
 * TreeLayout.toPermille, shifts the X bound within scrollLimits and clears the amount. It then
 * derives layout bounds, gives them to every child as padded bounds, runs TreeLayout.layout and
 * draws the children.
 */
package app.chart.shape;

import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;

public class ScrollableNode extends GraphNode {
    /**
     * Defaults to 0..1000; setScrollLimits changes both ends.
     */
    private final Range scrollLimits = new Range(0.0F, 0.0F, 3);
    private float pendingScroll;

    public final void scrollBy(float value) {
        // Calls made between draws add up, and nothing moves until the next draw.
        this.pendingScroll += value;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float pendingScroll = this.pendingScroll;
        // This is the live bound object, so the changes below apply to the Range last passed to
        // setBoundX.
        Range bound = this.getBoundX();
        Range limits = this.scrollLimits;
        float scrollOffset = TreeLayout.INSTANCE.toPermille(width, pendingScroll);
        float minDesiredSize = bound.getMin() + scrollOffset;
        float maxDesiredSize = bound.getMax() + scrollOffset;
        // Clamp the scrolled range to the limits while keeping its width.
        if (minDesiredSize <= limits.getMin()) {
            // Example with limits of 0..1000: a bound of 100..400 and an offset of -150 would give
            // min -50, so the bound snaps to 0..300.
            if (bound.getMin() != limits.getMin()) {
                float oldMin = bound.getMin();
                bound.setMin(limits.getMin());
                bound.setMax(limits.getMin() + bound.getMax() - oldMin);
            }
        } else if (maxDesiredSize >= limits.getMax()) {
            // Example: a bound of 100..400 and an offset of 650 would give max 1050, so the bound
            // snaps to 700..1000, keeping its width of 300.
            if (bound.getMax() != limits.getMax()) {
                bound.setMin(limits.getMax() + bound.getMin() - bound.getMax());
                bound.setMax(limits.getMax());
            }
        } else {
            bound.setMin(minDesiredSize);
            bound.setMax(maxDesiredSize);
        }

        // Cleared even when clamped, so scrolling past a limit is dropped rather than kept for
        // later.
        this.pendingScroll = 0.0F;
        TreeLayout.INSTANCE.convertBoundAbsolute(this.getLayoutBoundX(), this.getPaddedBoundX(), this.getBoundX());
        TreeLayout.INSTANCE.convertBound(this.getLayoutBoundY(), this.getPaddedBoundY(), this.getBoundY());
        // Only the X layout bound is aligned to the parent.
        TreeLayout.INSTANCE.alignToParent(this.getLayoutBoundX(), this.getPaddedBoundX());

        int i = 0;
        // Every child gets the same layout Range objects, not copies, and must be a GraphNode
        // because of the casts.
        for(int n = this.getChildren().size(); i < n; ++i) {
            ((GraphNode)this.getChildren().get(i)).setPaddedBoundX(this.getLayoutBoundX());
            ((GraphNode)this.getChildren().get(i)).setPaddedBoundY(this.getLayoutBoundY());
        }
        // Layout runs before super.draw so that children draw with the new bounds.
        TreeLayout.INSTANCE.layout(width, height, this);
        super.draw(canvas);
    }

    @Override
    public boolean computeVisible() {
        return this.isVisible();
    }

    public final void setScrollLimits(float min, float max) {
        this.scrollLimits.setMin(min);
        this.scrollLimits.setMax(max);
    }
}
