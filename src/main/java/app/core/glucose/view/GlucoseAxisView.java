package app.core.glucose.view;

import app.graph.axis.TickMarkSource;

import com.fendaria.glucose.presenter.axis.YAxisAttributes;

/**
 * A view that shows the glucose y axis strip.
 */
public interface GlucoseAxisView extends TickMarkSource<YAxisAttributes> {
    /**
     * A null attributes value takes the view's default.
     */
    void showYAxis(YAxisAttributes attributes);
}
