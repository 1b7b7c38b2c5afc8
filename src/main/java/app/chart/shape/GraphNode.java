/*
 * Base node of a drawing tree. It holds an ordered child list, a name, a visibility flag and
 * several Range bounds, plus a paint and optional measure strokes. draw recomputes visibility
 * through the subclass's computeVisible and, when visible, draws each child in list order;
 * subclasses draw their own content before calling it. addChild re-sorts the list with
 * TreeLayout.sortChildren after every insert, and findNodeByName searches the tree depth first.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphNode implements DrawableNode {
    /**
     * This is the live list returned by getChildren, and its order is the draw order.
     */
    private List<DrawableNode> children = new ArrayList<>();
    private String name;
    private boolean visible = true;
    private int depth;
    /**
     * Every bound defaults to 0..1000 through Range mask 3. Setters store the given Range object,
     * so a Range passed in stays shared with the caller and with any other node that was given it.
     */
    private Range paddedBoundX = new Range(0.0F, 0.0F, 3);
    private Range paddedBoundY = new Range(0.0F, 0.0F, 3);
    private Range layoutBoundX = new Range(0.0F, 0.0F, 3);
    private Range layoutBoundY = new Range(0.0F, 0.0F, 3);

    private Range boundX = new Range(0.0F, 0.0F, 3);
    private Range boundY = new Range(0.0F, 0.0F, 3);

    public Stroke getMeasureX() {
        return this.measureX;
    }

    public void setMeasureX(Stroke measureX) {
        Intrinsics.checkNotNullParameter(measureX, "measureX");
        this.measureX = measureX;
    }

    public Stroke getMeasureY() {
        return this.measureY;
    }

    /**
     * Both measure strokes stay null until they are set; no default is created.
     */
    private  Stroke measureX;
    private  Stroke measureY;


    public Paint getPaint() {
        return this.paint;
    }


    public void setPaint(Paint value) {
        Intrinsics.checkNotNullParameter(value, "paint");
        this.paint = value;
        // setFlags replaces every flag on the paint with anti-aliasing alone, clearing any other
        // flags the caller set.
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public String getName() {
        return this.name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public Range getBoundX() {
        return this.boundX;
    }

    public void setBoundX(Range boundX) {
        Intrinsics.checkNotNullParameter(boundX, "boundX");
        this.boundX = boundX;
    }

    public Range getBoundY() {
        return this.boundY;
    }

    public void setBoundY(Range boundY) {
        Intrinsics.checkNotNullParameter(boundY, "boundY");
        this.boundY = boundY;
    }

    /**
     * Returns the live list; adding through it bypasses the sort that addChild performs.
     */
    public List<DrawableNode> getChildren() { return this.children; }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public Range getPaddedBoundX() {
        return this.paddedBoundX;
    }

    public void setPaddedBoundX(Range bound) {
        Intrinsics.checkNotNullParameter(bound, "bound");
        this.paddedBoundX = bound;
    }

    public Range getPaddedBoundY() {
        return this.paddedBoundY;
    }

    public void setPaddedBoundY(Range bound) {
        Intrinsics.checkNotNullParameter(bound, "bound");
        this.paddedBoundY = bound;
    }

    public Range getLayoutBoundX() {
        return this.layoutBoundX;
    }

    public Range getLayoutBoundY() {
        return this.layoutBoundY;
    }

    public void addChild(DrawableNode baseNode) {
        Intrinsics.checkNotNullParameter(baseNode, "baseNode");
        this.children.add(baseNode);
        // Re-sorting after each insert keeps the order from sortChildren, whatever order the
        // children are added in.
        TreeLayout.INSTANCE.sortChildren(this.children);
    }

    public void removeChild(DrawableNode baseNode) {
        Intrinsics.checkNotNullParameter(baseNode, "baseNode");
        // Removes only the first matching entry. The remaining order is unchanged, so no re-sort
        // is needed.
        this.children.remove(baseNode);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The flag is overwritten on each draw, so a value set through setVisible holds only if
        // computeVisible returns it.
        this.visible = this.computeVisible();
        if (this.visible) {
            int i = 0;

            // The size is read once, so children added while drawing wait for the next pass.
            for(int size = this.children.size(); i < size; ++i) {
                this.children.get(i).draw(canvas);
            }
        }
    }

    private Paint paint;

    protected abstract boolean computeVisible();

    public void clearChildren() {
        this.children.clear();
    }

    public DrawableNode findNodeByName(String childName) {
        // A node with a null name never matches, even when childName is null.
        if (this.name != null && Intrinsics.areEqual((Object)this.name, (Object)childName)) {
            return this;
        } else {
            int i = 0;

            for(int size = this.children.size(); i < size; ++i) {
                // Each child is cast to GraphNode, so the search needs every child to be one. The
                // first match in preorder over the sorted children wins.
                DrawableNode baseNode = ((GraphNode) this.children.get(i)).findNodeByName(childName);
                if (baseNode != null) {
                    return baseNode;
                }
            }

            // Returns null when neither this node nor any descendant has the name.
            return null;
        }
    }

    public GraphNode() {
        Paint paint = new Paint();
        // The paint is transparent by default, so the node draws nothing visible with it until the
        // paint is replaced or recoloured.
        paint.setColor(Color.TRANSPARENT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint = paint;
    }

}
