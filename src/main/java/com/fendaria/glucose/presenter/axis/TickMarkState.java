/*
 * Holds the line and text styles applied to axis tick marks. Both may be null, and the setters can
 * replace them after construction; AxisPresenterImpl creates one per display pass and passes it
 * with every tick.
 */
package com.fendaria.glucose.presenter.axis;

import app.graph.anchor.AxisAnchor;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

public class TickMarkState implements AxisAnchor {

    private com.fendaria.graphcontainer.ui.LineStyle labelAttributes;
    private com.fendaria.graphcontainer.ui.TextStyle textAttributes;

    @org.jetbrains.annotations.Nullable
    public final com.fendaria.graphcontainer.ui.LineStyle getLabelAttributes() {
        return this.labelAttributes;
    }

    @org.jetbrains.annotations.Nullable
    public final com.fendaria.graphcontainer.ui.TextStyle getTextAttributes() {
        return this.textAttributes;
    }

    /**
     * Stores both references as given; either may be null.
     */
    public TickMarkState(@org.jetbrains.annotations.Nullable com.fendaria.graphcontainer.ui.LineStyle labelAttributes, @org.jetbrains.annotations.Nullable com.fendaria.graphcontainer.ui.TextStyle textAttributes) {

        this.labelAttributes = labelAttributes;
        this.textAttributes = textAttributes;
    }

    /**
     * Leaves both styles null, so callers of the getters must handle null.
     */
    public TickMarkState() {
        this(null, null);
    }

    public final void setLabelAttributes(LineStyle labelAttributes) {
        this.labelAttributes = labelAttributes;
    }

    public final void setTextAttributes(TextStyle textAttributes) {
        this.textAttributes = textAttributes;
    }
}
