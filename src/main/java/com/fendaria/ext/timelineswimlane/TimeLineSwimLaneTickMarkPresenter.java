/*
 * Passes each tick mark and its attribute unchanged to the TickMarkDrawer supplied at
 * construction, so that drawer alone decides how a mark appears.
 */
package com.fendaria.ext.timelineswimlane;

import app.graph.axis.TickMarkDisplayer;
import app.graph.axis.TickMarkDrawer;

public class TimeLineSwimLaneTickMarkPresenter implements TickMarkDisplayer<TimeLineTickMark, TimeLineTickMarkAttribute> {
  private TickMarkDrawer<TimeLineTickMark, TimeLineTickMarkAttribute> tickMarkView;

  public TimeLineSwimLaneTickMarkPresenter(TickMarkDrawer<TimeLineTickMark, TimeLineTickMarkAttribute> axisTickMarkView) {
    tickMarkView = axisTickMarkView;
  }

  @Override
  public void displayAxisTickMark(TimeLineTickMark data, TimeLineTickMarkAttribute attribute) {
    tickMarkView.drawAxisTickMark(data, attribute);
  }
}
