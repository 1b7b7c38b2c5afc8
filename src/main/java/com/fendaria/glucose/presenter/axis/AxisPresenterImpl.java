/*
 * Builds the list of glucose values that get a Y-axis tick, and draws the axis with one labelled
 * tick per value. The constructor fixes those values from the display config: plot max, plot min,
 * then the low and high thresholds when they are enabled. It also sets up a label formatter.
 * displayAxisWithTickMarks shows the axis through the view with the stored YAxisAttributes. Then,
 * for each value, it gets the relative Y from the PresenterConverter, formats the label in the
 * config's current display unit and hands an AxisTickData to the tick displayer.
 * setPresenterConverter must be called before displaying.
 */
package com.fendaria.glucose.presenter.axis;

import glucose.model.GlucoseDisplayConfig;
import glucose.model.GlucoseUnit;
import app.core.glucose.view.GlucoseAxisView;
import app.graph.axis.TickMarkDisplayer;
import app.graph.axis.TickMarkSource;
import app.viewtime.PresenterConverter;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Presents the Y-axis tick marks and their labels, formatted in mg/dL or mmol/L depending on the
 * configured glucose units.
 */
public class AxisPresenterImpl implements AxisPresenter {

    /**
     * Receives one AxisTickData per tick value, together with the TickMarkState shared for that
     * pass.
     */
    private final TickMarkDisplayer<AxisTickData, TickMarkState> tickMarkPresenter;
    /**
     * Cast to GlucoseAxisView when the axis is shown, so the object passed in must be one.
     */
    private final TickMarkSource<YAxisAttributes> axisView;
    /**
     * The constructor does not set this; if it is still null, displayAxisWithTickMarks throws on
     * the first tick.
     */
    private PresenterConverter presenterConverter;
    private GlucoseDisplayConfig config;
    /**
     * Every tick gets this same x; only relativeY differs from tick to tick.
     */
    private float tickX;
    private LineStyle labelAttributes;
    private TextStyle textAttributes;

    private YAxisAttributes yAxisAttributes;
    /**
     * Built once at construction from the config's values, so threshold changes made in the config
     * afterwards do not change the ticks.
     */
    private final List<Integer> tickValues;
    private final Function2<GlucoseUnit, Integer, String> tickLabelFormatter;

    public AxisPresenterImpl(GlucoseDisplayConfig config, TickMarkDisplayer<AxisTickData, TickMarkState> presenter, TickMarkSource<YAxisAttributes> view){
        super();
        this.config = config;
        this.tickMarkPresenter = presenter;
        this.axisView = view;

        // Assemble the tick values: the plot bounds plus any enabled thresholds
        List<Integer> tickValues = kotlin.collections.CollectionsKt.mutableListOf(config.getGraphPlotMax(), config.getGraphPlotMin());
        if (config.isLowThresholdEnabled()) {
            tickValues.add(config.getLowThreshold());
        }
        if (config.isHighThresholdEnabled()) {
            tickValues.add(config.getHighThreshold());
        }

        // Each glucose unit they can choose (mg/dL or mmol/L) has a different number formatting
        class TickLabelFormatter extends Lambda implements Function2 {
            @NotNull
            public final String invoke(@NotNull GlucoseUnit glucoseUnits, int value) {
                Intrinsics.checkParameterIsNotNull(glucoseUnits, "glucoseUnits");
                return formatValue(glucoseUnits, value);
            }

            TickLabelFormatter() {
                super(2);
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                return invoke((GlucoseUnit) p1, ((Number) p2).intValue());
            }
        }
        this.tickValues = tickValues;
        this.tickLabelFormatter = new TickLabelFormatter();
    }

    /**
     * Tick values are in mg/dL; for mg/dL display they print as whole numbers (120 gives "120"),
     * and any other unit first goes through GlucoseUnit.convertMgdlToMmol.
     */
    private String formatValue(GlucoseUnit glucoseUnits, int value) {
        String valueString;
        if (glucoseUnits == GlucoseUnit.MilligramsPerDeciliter) {
            valueString = Integer.toString(value);
        } else { // assume mmol
            double mmol = GlucoseUnit.convertMgdlToMmol(value);
            // Uses the default locale, so the decimal separator may be a comma. When the instance
            // is a DecimalFormat the output always has exactly one fraction digit and at least one
            // integer digit: 7.0 gives "7.0", 0.46 gives "0.5" and 12.34 gives "12.3". Otherwise
            // the locale's own defaults apply.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            if (formatter instanceof DecimalFormat) {
                DecimalFormat decimalFormat = (DecimalFormat) formatter;
                decimalFormat.setDecimalSeparatorAlwaysShown(true);
                decimalFormat.setMaximumFractionDigits(1);
                decimalFormat.setMinimumFractionDigits(1);
                decimalFormat.setMinimumIntegerDigits(1);
                String formatted = formatter.format(mmol);
                Intrinsics.checkExpressionValueIsNotNull(formatted, "formatter.format(mmol)");
                valueString = formatted;
            } else {
                valueString = formatter.format(mmol);
            }
        }
        return valueString;
    }

    @Override
    public void displayAxisWithTickMarks() {
        TickMarkSource<YAxisAttributes> view = this.axisView;
        YAxisAttributes attributes = this.yAxisAttributes;

        ((GlucoseAxisView) view).showYAxis(attributes);

        // One state object is created per call and shared by every tick in it.
        TickMarkState state = new TickMarkState(labelAttributes, textAttributes);
        List<Integer> tickValues = getTickValues();
        int i = 0;
        for (Integer tickValue: tickValues) {
            // Checked inside the loop, but the list always holds at least two values, so the
            // exception fires on the first pass when no converter was set.
            PresenterConverter converter = presenterConverter;
            if (converter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterConverter");
            }
            int value = tickValue;
            float relativeY = converter.getRelativeY(value);
            TickMarkDisplayer<AxisTickData, TickMarkState> tickMarkPresenter = this.tickMarkPresenter;
            GlucoseDisplayConfig config = this.config;
            // The display unit is read from config on every call, so the labels use whatever unit
            // the config reports at display time.
            String tickText = getTickLabelFormatter().invoke(config.getDisplayGlucoseUnits(), tickValue);

            AxisTickData tickData = new AxisTickData(tickText, i, tickValue, tickX, relativeY);
            tickMarkPresenter.displayAxisTickMark(tickData, state);
            i++;
        }

    }

    public void setPresenterConverter(@org.jetbrains.annotations.NotNull PresenterConverter presenterConverter) {
        Intrinsics.checkParameterIsNotNull(presenterConverter, "presenterConverter");
        this.presenterConverter = presenterConverter;
    }
    
    public final void setYAxisAttributes(YAxisAttributes yAxisAttributes) {
        this.yAxisAttributes = yAxisAttributes;
    }

    @NotNull
    public List<Integer> getTickValues() {
        return tickValues;
    }

    public Function2<GlucoseUnit, Integer, String> getTickLabelFormatter() {
        return tickLabelFormatter;
    }    
    
 
}
