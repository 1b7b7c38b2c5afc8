/*
 * Draws one line of text at an offset inside its parent's padded bounds, with optional mirroring,
 * pivot alignment and margins. Positions use a 0 to 1000 scale, as the mirroring about 1000 and
 * 500 and the factor 1000 in the alignment helpers show. draw measures the text lazily and
 * converts width and height through TreeLayout. It then shifts the offset by the pivot and the
 * margins, maps the result into the padded bounds and converts it to canvas pixels. The
 * measurements stay cached until setText or setPaint clears them, and the nested Companion holds
 * the measuring and alignment helpers.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextLabel extends GraphNode
{
    public static final TextLabel.Companion Companion = new TextLabel.Companion();
    private String text = "";
    /**
     * A value of -3 mirrors the X offset to 1000 minus it, and -5 mirrors it to 500 minus it. The
     * default -1, and any other value, uses the offset unchanged. Only exact float equality
     * selects a mode.
     */
    private float positionMode = -1.0F;
    private float topMargin;
    private float leftMargin;
    private float rightMargin;
    private float bottomMargin;
    /**
     * Pivots choose which point of the text the offset places. The defaults, LEFT and BOTTOM,
     * apply no shift.
     */
    private TextLabel.HorizontalPivot horizontalPivot;
    private TextLabel.VerticalPivot verticalPivot;
    private float offsetX;
    private float offsetY;
    /**
     * Cached text size, already converted by TreeLayout. A value of 0 means not measured, so empty
     * text, which measures 0, is measured again on every draw.
     */
    private float textWidth;
    private float textHeight;
    /**
     * Scratch Rect that getTextBounds overwrites at each height measurement.
     */
    private final Rect textBounds;
    /**
     * Canvas pixel position of the last drawn text, set only when the label is visible.
     */
    private float drawX;
    private float drawY;
    /**
     * Position after mapping into the padded bounds, recomputed on every draw even when the label
     * is invisible.
     */
    private float left;
    private float top;

    @Override
    public boolean computeVisible()
    {
        return this.isVisible();
    }

    public final void setTopMargin(float value)
    {
        this.topMargin = value;
    }

    public final void setLeftMargin(float value)
    {
        this.leftMargin = value;
    }

    public final void setRightMargin(float value)
    {
        this.rightMargin = value;
    }

    public final void setBottomMargin(float value)
    {
        this.bottomMargin = value;
    }

    @Override
    public void draw(Canvas canvas)
    {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        float x = this.offsetX;
        float y = this.offsetY;
        // Width is the paint's advance width and height is the glyph bounding-box height. Each is
        // converted once and reused until a setter clears it.
        if (this.textWidth == 0.0F) {
            this.textWidth = TreeLayout.instance.toPermille(w, Companion.measureWidth(this.getPaint(), this.text));
        }

        if (this.textHeight == 0.0F) {
            this.textHeight = TreeLayout.instance.ratioToPermille(h, Companion.measureHeight(this.textBounds, this.getPaint(), this.text));
        }

        // For example, offsetX 200 becomes 800 in mode -3 and 300 in mode -5. offsetY is never
        // mirrored.
        if (this.positionMode == -3.0F) {
            x = 1000.0F - x;
        } else if (this.positionMode == -5.0F) {
            x = 500.0F - x;
        }

        float x_ = x;
        x_ = Companion.alignHorizontal(x_, this.horizontalPivot, this.textWidth, this.getPaddedBoundX());
        float y_ = y;
        y_ = Companion.alignVertical(y_, this.verticalPivot, this.textHeight, this.getPaddedBoundY());
        // leftMargin and topMargin add, while rightMargin and bottomMargin subtract, each after
        // the same conversion. Equal left and right margins therefore cancel out.
        x_ = TreeLayout.instance.toPermille(w, this.leftMargin) + x_ - TreeLayout.instance.toPermille(w, this.rightMargin);
        y_ = TreeLayout.instance.ratioToPermille(h, this.topMargin) + y_ - TreeLayout.instance.ratioToPermille(h, this.bottomMargin);
        this.left = TreeLayout.instance.pointInParentBound(this.getPaddedBoundX(), x_);
        this.top = TreeLayout.instance.pointInBound(this.getPaddedBoundY(), y_);
        // An invisible label still computes its position but skips drawing. super.draw runs either
        // way.
        if (this.isVisible()) {
            this.drawX = TreeLayout.instance.scaleByThousandth(canvas.getWidth(), this.left);
            this.drawY = TreeLayout.instance.signedDistance(canvas.getHeight(), this.top, true);
            canvas.drawText(this.text, this.drawX, this.drawY, this.getPaint());
        }

        super.draw(canvas);
    }

    public final void setOffset(float x, float y)
    {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final void setPositionMode(float value)
    {
        this.positionMode = value;
    }

    /**
     * Clearing both cached sizes makes the next draw remeasure the new text.
     */
    public final void setText(String value)
    {
        this.textWidth = 0.0F;
        this.textHeight = 0.0F;
        this.text = value;
    }

    /**
     * The cached sizes were measured with the old paint, so they are cleared before the paint is
     * swapped.
     */
    @Override
    public void setPaint(Paint value)
    {
        this.textWidth = 0.0F;
        this.textHeight = 0.0F;
        super.setPaint(value);
    }

    /**
     * Turns on anti-aliasing on the caller's paint object itself, then installs it through
     * setPaint, which also clears the size caches.
     */
    public TextLabel(Paint paint)
    {
        super();
        this.text = "";
        this.positionMode = -1.0F;
        this.horizontalPivot = TextLabel.HorizontalPivot.LEFT;
        this.verticalPivot = TextLabel.VerticalPivot.BOTTOM;
        this.textBounds = new Rect();
        paint.setAntiAlias(true);
        this.setPaint(paint);
    }

    public final void setHorizontalPivot(HorizontalPivot pivot)
    {
        this.horizontalPivot = pivot;
    }

    public final void setVerticalPivot(VerticalPivot pivot)
    {
        this.verticalPivot = pivot;
    }

    /**
     * Initialises only the fields and does not touch the paint.
     */
    public TextLabel()
    {
        this.text = "";
        this.positionMode = -1.0F;
        this.horizontalPivot = TextLabel.HorizontalPivot.LEFT;
        this.verticalPivot = TextLabel.VerticalPivot.BOTTOM;
        this.textBounds = new Rect();
    }

    public static final class Companion
    {
        private final float measureWidth(Paint paint, String text)
        {
            return paint.measureText(text);
        }

        /**
         * Fills the given Rect with the text's bounding box and returns its pixel height. The
         * Rect's previous contents are overwritten.
         */
        private final float measureHeight(Rect textBounds, Paint paint, String text)
        {
            paint.getTextBounds(text, 0, text.length(), textBounds);
            return (float)textBounds.height();
        }

        /**
         * Subtracts the text's share of the parent range, scaled by 1000: LEFT subtracts nothing,
         * CENTER half, RIGHT the whole. With width 50 and a parent range of 0 to 500, RIGHT
         * subtracts 100 and CENTER 50. Equal min and max divide by zero, and a null pivot makes
         * the switch throw NullPointerException.
         */
        public final float alignHorizontal(float pos, TextLabel.HorizontalPivot pivotX, float width, Range parentRelativeBoundX)
        {
            float pos_ = pos;
            float width_;
            float parentPixelRelativeMax;
            float parentPixelRelativeMin;
            switch (pivotX)
            {
                case CENTER:
                    width_ = (float)2;
                    width /= width_;
                    parentPixelRelativeMax = parentRelativeBoundX.getMax();
                    parentPixelRelativeMin = parentRelativeBoundX.getMin();
                    pos_ -= width / (parentPixelRelativeMax - parentPixelRelativeMin) * (float)1000;
                    break;
                case RIGHT:
                    parentPixelRelativeMax = parentRelativeBoundX.getMax();
                    parentPixelRelativeMin = parentRelativeBoundX.getMin();
                    pos_ -= width / (parentPixelRelativeMax - parentPixelRelativeMin) * (float)1000;
            }

            return pos_;
        }

        /**
         * Same arithmetic on the vertical axis: BOTTOM keeps pos, CENTER subtracts half of the
         * height's share and TOP the whole.
         */
        public final float alignVertical(float pos, TextLabel.VerticalPivot pivotY, float height, Range parentRelativeBoundY)
        {
            float pos_ = pos;
            float height_;
            float parentPixelRelativeMax;
            float parentPixelRelativeMin;
            switch (pivotY)
            {
                case CENTER:
                    height_ = (float)2;
                    height /= height_;
                    parentPixelRelativeMax = parentRelativeBoundY.getMax();
                    parentPixelRelativeMin = parentRelativeBoundY.getMin();
                    pos_ -= height / (parentPixelRelativeMax - parentPixelRelativeMin) * (float)1000;
                    break;
                case TOP:
                    parentPixelRelativeMax = parentRelativeBoundY.getMax();
                    parentPixelRelativeMin = parentRelativeBoundY.getMin();
                    pos_ -= height / (parentPixelRelativeMax - parentPixelRelativeMin) * (float)1000;
            }

            return pos_;
        }
    }

    public static enum VerticalPivot
    {
        BOTTOM,
        CENTER,
        TOP;
    }

    public static enum HorizontalPivot
    {
        LEFT,
        CENTER,
        RIGHT;
    }
}
