/*
 * Implements the chart-view callbacks by forwarding each drawing request to a GlucoseSwimLane.
 * Most drawing methods take an optional style; when it is null, the presenter uses the matching
 * default from the view's properties, so callers pass null to get the standard look. The dot
 * methods differ only in which default dot attributes they use. The two shade methods draw each
 * path of a set under the same node name. clear, update, scrollableTime and setPresenterConverter
 * pass straight through to the view.
 */
package glucose.swimlane;

import androidx.core.util.Pair;

import app.viewtime.PresenterConverter;

import com.fendaria.glucose.presenter.GlucoseChartView;
import com.fendaria.glucose.presenter.SwimLaneBackgroundAttributes;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;
import com.fendaria.glucose.presenter.axis.AxisTickData;
import com.fendaria.glucose.presenter.axis.TickMarkState;
import com.fendaria.glucose.presenter.axis.YAxisAttributes;
import com.fendaria.glucose.ui.GlucoseSwimLane;
import com.fendaria.graphcontainer.ui.PathStyle;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

public final class GlucoseSwimLanePresenter implements GlucoseChartView {

  private final GlucoseSwimLane glucoseView;

  public GlucoseSwimLanePresenter(GlucoseSwimLane glucoseView) {
    Intrinsics.checkNotNullParameter(glucoseView, "glucoseView");
    this.glucoseView = glucoseView;
  }

  /**
   * A null item takes the y axis attributes of the view's properties.
   */
  @Override
  public void showYAxis(YAxisAttributes item) {
    GlucoseSwimLane view = this.glucoseView;
    if (item == null) {
      item = view.getProperties().getYAxisAttributes();
    }

    view.drawYAxis(item);
  }

  /**
   * Draws a single dot at (startX, y); null markers use the view's low dot attributes.
   */
  public void drawLowLine(float startX, float y, SwimLaneDotAttributes markers) {
    GlucoseSwimLane view = this.glucoseView;
    if (markers == null) {
      markers = view.getProperties().getLowDotAttributes();
    }

    view.drawDot(startX, y, markers);
  }

  /**
   * Draws a single dot at (startX, y); null markers use the view's normal dot attributes.
   */
  public void drawTargetLine(float startX, float y, SwimLaneDotAttributes markers) {
    GlucoseSwimLane view = this.glucoseView;
    if (markers == null) {
      markers = view.getProperties().getNormalDotAttributes();
    }

    view.drawDot(startX, y, markers);
  }

  @Override
  public void clear() {
    this.glucoseView.clear();
  }

  /**
   * Draws a single dot at (startX, y); null markers use the view's high dot attributes.
   */
  public void drawHighLine(float startX, float y, SwimLaneDotAttributes markers) {
    GlucoseSwimLane view = this.glucoseView;
    if (markers == null) {
      markers = view.getProperties().getHighDotAttributes();
    }

    view.drawDot(startX, y, markers);
  }

  /**
   * data must have a label, and a tick-mark state is required; label and text attributes fall
   * back to the view defaults independently of each other.
   */
  @Override
  public void drawAxisTickMark(AxisTickData item, TickMarkState tickMark) {
    // A null item fails here under the name "data". A null label or a null tickMark throws
    // NullPointerException before anything is drawn.
    Intrinsics.checkNotNullParameter(item, "data");
    GlucoseSwimLane view = this.glucoseView;
    String label = item.getLabel();
    if (label == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    float x = item.getX();
    float y = item.getY();
    if (tickMark == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // A missing label attribute falls back to the y axis tick-mark attribute, and a missing text
    // attribute falls back to the y axis label attribute.
    view.drawText(label, x, y,
        tickMark.getLabelAttributes() != null ? tickMark.getLabelAttributes() : this.glucoseView.getProperties().getYAxisTickMarkAttribute(),
        tickMark.getTextAttributes() != null ? tickMark.getTextAttributes() : this.glucoseView.getProperties().getYAxisLabelAttribute());
  }

  @Override
  public void scrollableTime(float minTime, float maxTime) {
    this.glucoseView.scrollableTime(minTime, maxTime);
  }

  @Override
  public void setPresenterConverter(PresenterConverter presenterConverter) {
    Intrinsics.checkNotNullParameter(presenterConverter, "presenterConverter");
    this.glucoseView.setPresenterConverter(presenterConverter);
  }

  @Override
  public void update() {
    this.glucoseView.update();
  }

  /**
   * Each list of float pairs is drawn as its own path under node "shadesNode", with 100 and false
   * as the last arguments; an empty set draws nothing. A null style uses the high shades
   * attribute.
   */
  public void drawShades(Set<? extends List<? extends Pair<Float, Float>>> shades, PathStyle style) {
    Intrinsics.checkNotNullParameter(shades, "shades");
    for (List<? extends Pair<Float, Float>> shade : shades) {
      GlucoseSwimLane view = this.glucoseView;
      view.drawPath(shade, style != null ? style : view.getProperties().getHighShadesAttribute(), "shadesNode", 100, false);
    }
  }

  /**
   * low and high are passed on as given, including null; only the attributes get a default.
   */
  public void drawRange(Float low, Float high, SwimLaneBackgroundAttributes custom) {
    GlucoseSwimLane view = this.glucoseView;
    SwimLaneBackgroundAttributes attributes = custom;
    if (custom == null) {
      attributes = view.getProperties().getBackgroundAttributes();
    }

    view.drawBackground(low, high, attributes);
  }

  /**
   * Draws a single dot at (startX, y); null markers use the view's now-dot attributes.
   */
  public void drawBaseline(float startX, float y, SwimLaneDotAttributes markers) {
    GlucoseSwimLane view = this.glucoseView;
    if (markers == null) {
      markers = view.getProperties().getNowDotAttributes();
    }

    view.drawDot(startX, y, markers);
  }

  /**
   * Draws the same way as drawShades, but a null style uses the low shades attribute instead.
   */
  public void drawShadeBands(Set<? extends List<? extends Pair<Float, Float>>> shades, PathStyle style) {
    Intrinsics.checkNotNullParameter(shades, "shades");
    for (List<? extends Pair<Float, Float>> shade : shades) {
      GlucoseSwimLane view = this.glucoseView;
      view.drawPath(shade, style != null ? style : view.getProperties().getLowShadesAttribute(), "shadesNode", 100, false);
    }
  }

  /**
   * start and end are passed on as given; a null color uses the view's target range color.
   */
  public void drawLimit(Float start, Float end, Integer color) {
    GlucoseSwimLane view = this.glucoseView;
    view.drawSegment(start, end, color != null ? color.intValue() : view.getProperties().getTargetRangeColor());
  }
}
