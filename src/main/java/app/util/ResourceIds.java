/*
 * Integer resource identifier arrays grouped by attribute set (graph, line, marker, axis and
 * text), together with index constants, for code that reads styled attributes. Everything here is
 * a static constant, and nothing in this class reads or changes these values.
 */
package app.util;

public final class ResourceIds {
  /**
   * The position of each entry matters to any code that indexes these arrays, so reordering
   * entries shifts what each index selects.
   */
  public static final int[] GRAPH_ATTRS = {
      2130968644, 2130968645, 2130968647, 2130968648, 2130968806, 2130968807, 2130968808, 2130968809,
      2130969082, 2130969083, 2130969086, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
      2130969188, 2130969218, 2130969219, 2130969220, 2130969221, 2130969373, 2130969377, 2130969379
  };
  /**
   * Each index constant is 0, so it selects the first entry of whichever array it is used with.
   */
  public static final int CORNER_RADIUS = 0;
  public static final int COLOR_INDEX = 0;
  public static final int DATA_PADDING_BOTTOM = 0;
  public static final int STYLE_INDEX = 0;
  public static final int WEIGHT_INDEX = 0;
  public static final int[] LINE_ATTRS = {
      2130968664, 2130968665, 2130968666, 2130968697, 2130968698, 2130968699, 2130968963, 2130968983,
      2130968984, 2130968991, 2130969223, 2130969224, 2130969225, 2130969434, 2130969435, 2130969436
  };
  public static final int[] MARKER_ATTRS = {
      2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
      2130969268
  };
  public static final int[] AXIS_ATTRS = {
      2130968657, 2130968796, 2130968885, 2130968980, 2130969008, 2130969009, 2130969010, 2130969011,
      2130969012, 2130969013, 2130969015, 2130969016, 2130969017, 2130969246, 2130969247, 2130969248,
      2130969383, 2130969384, 2130969385
  };
  public static final int[] TEXT_ATTRS = {
      2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969402,
      2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410
  };

  static {
    // Single-attribute arrays that are built but never kept.
    (new int[1])[0] = 16842931;
    (new int[1])[0] = 16843071;
    (new int[1])[0] = 2130968625;
    (new int[1])[0] = 2130969278;
  }
}
