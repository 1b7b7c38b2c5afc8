/*
 * Each drawing call takes its coordinates together with a style, a stroke name and weight, and a
 * visible flag; text is placed at a position and an alternate position and anchored by a
 * horizontal and a vertical pivot.
 */
package app.graph.core.view;

import app.chart.shape.TextLabel;

import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

/**
 * Draws lines, segments and text labels at relative positions (0..1000) on a lane.
 */
public interface LineTextDrawer {
    void drawLine(float x1, float y1, float x2, float y2, LineStyle lineAttribute, String strokeName,
                  int strokeWeight, boolean visible);

    void drawSegment(float xB, float yB, float xT, float yT, LineStyle lineAttribute, String strokeName,
                     int strokeWeight, boolean visible);

    void drawText(String text, float position, float altPosition, TextStyle textAttribute, String strokeName,
                  int strokeWeight, TextLabel.HorizontalPivot pivotX, TextLabel.VerticalPivot pivotY, boolean visible);
}
