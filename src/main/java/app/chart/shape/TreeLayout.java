/*
 * Holds one shared, stateless instance of layout arithmetic over Range bounds on a 0..1000
 * (permille) scale, plus conversions between permille and canvas pixels that drawing code such as
 * LinePath also uses. layout positions one parent's direct children in two passes. The first pass
 * places each visible child whose measure has a fixed extent, anchored at the start, at the end or
 * around a permille position. It works out pixels, stores the result in the child's layout bound
 * as permille of the canvas, then re-expresses that bound relative to the parent. The second pass
 * gives each child with an unsized measure the free gap between same-depth siblings. sortChildren
 * orders nodes by ascending depth.
 */
package app.chart.shape;

import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TreeLayout {
  /**
   * The three public fields all refer to the same single object.
   */
  public static final TreeLayout instance = new TreeLayout();
  public static final TreeLayout INSTANCE = instance;
  public static final TreeLayout companion = instance;
  private static final DepthComparator depthComparator = new DepthComparator();

  private TreeLayout() {
  }

  /**
   * A null node or a node without children is left untouched. Only direct children are laid out,
   * and the node must be a GraphNode or the cast throws.
   */
  public final void layout(int width, int height, DrawableNode node) {
    if (node != null) {
      GraphNode parent = (GraphNode) node;
      if (!parent.getChildren().isEmpty()) {
        // First pass: children with a sized measure are placed directly.
        int childCount = parent.getChildren().size();
        for (int i = 0; i < childCount; i++) {
          // Hidden children are skipped in this pass only. The second pass below does not check
          // visibility.
          if (((GraphNode) parent.getChildren().get(i)).isVisible()) {
            if (((GraphNode) parent.getChildren().get(i)).getMeasureX() != null) {
              Stroke measure = ((GraphNode) parent.getChildren().get(i)).getMeasureX();
              if (measure == null) {
                Intrinsics.throwNpe();
                throw null;
              }
              // An extent of -1 marks an unsized child, which this pass leaves for the gap-filling
              // pass below.
              if (measure.getColor() != -1) {
                GraphNode childNode = (GraphNode) parent.getChildren().get(i);
                Stroke measureX = childNode.getMeasureX();
                if (measureX == null) {
                  Intrinsics.throwNpe();
                  throw null;
                }
                // Anchor at the start. The start pixel comes from the parent's boundX min, and the
                // child spans getColor() canvas units from it. For example, width 500, parent min
                // 200 and extent 50 give 100..150 px, stored as 200..300 permille.
                if (measureX.getWidth() == -1.0F) {
                  float canvasWidth = (float) width;
                  float start = this.scaleByThousandth(canvasWidth, parent.getBoundX().getMin());
                  childNode.getLayoutBoundX().setMin(this.toPermille(canvasWidth, start));
                  Range layoutBound = childNode.getLayoutBoundX();
                  measureX = childNode.getMeasureX();
                  if (measureX == null) {
                    Intrinsics.throwNpe();
                    throw null;
                  }
                  layoutBound.setMax(this.toPermille(canvasWidth, start + measureX.getColor()));
                } else {
                  measureX = childNode.getMeasureX();
                  if (measureX == null) {
                    Intrinsics.throwNpe();
                    throw null;
                  }
                  // Anchor at the end. The bound ends at the parent's boundX max converted to
                  // pixels and reaches back by the extent.
                  if (measureX.getWidth() == -3.0F) {
                    float canvasWidth = (float) width;
                    float end = this.scaleByThousandth(canvasWidth, parent.getBoundX().getMax());
                    Range layoutBound = childNode.getLayoutBoundX();
                    measureX = childNode.getMeasureX();
                    if (measureX == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMin(this.toPermille(canvasWidth, end - measureX.getColor()));
                    childNode.getLayoutBoundX().setMax(this.toPermille(canvasWidth, end));
                  } else {
                    // Centered around a position given in permille of the padded bound.
                    Range layoutBound = childNode.getLayoutBoundX();
                    float canvasWidth = (float) width;
                    Intrinsics.checkParameterIsNotNull(childNode, "node");
                    float paddedMin = childNode.getPaddedBoundX().getMin();
                    float paddedSpan = childNode.getPaddedBoundX().getMax() - childNode.getPaddedBoundX().getMin();
                    measureX = childNode.getMeasureX();
                    if (measureX == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    // Any other width is a permille position inside the child's own padded bound.
                    // For example, padded 0..400 and width 500 give 200, which is then scaled to
                    // pixels with half the extent on each side.
                    float position = measureX.getWidth() * paddedSpan / 1000.0F + paddedMin;
                    float center = this.scaleByThousandth(canvasWidth, position);
                    measureX = childNode.getMeasureX();
                    if (measureX == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMin(this.toPermille(canvasWidth, center - measureX.getColor() / 2));
                    layoutBound = childNode.getLayoutBoundX();
                    Intrinsics.checkParameterIsNotNull(childNode, "node");
                    paddedMin = childNode.getPaddedBoundX().getMin();
                    paddedSpan = childNode.getPaddedBoundX().getMax() - childNode.getPaddedBoundX().getMin();
                    measureX = childNode.getMeasureX();
                    if (measureX == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    // The same center is recomputed here for the max edge, so both edges stay
                    // symmetric about one point.
                    position = measureX.getWidth() * paddedSpan / 1000.0F + paddedMin;
                    center = this.scaleByThousandth(canvasWidth, position);
                    measureX = childNode.getMeasureX();
                    if (measureX == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMax(this.toPermille(canvasWidth, center + measureX.getColor() / 2));
                  }
                }

                // The freshly set layout bound is re-expressed as permille of the parent's layout
                // bound.
                this.normalizeBoundX(((GraphNode) parent.getChildren().get(i)).getBoundX(), ((GraphNode) parent.getChildren().get(i)).getLayoutBoundX(), parent.getLayoutBoundX());
              }
            }

            if (((GraphNode) parent.getChildren().get(i)).getMeasureY() != null) {
              Stroke measure = ((GraphNode) parent.getChildren().get(i)).getMeasureY();
              if (measure == null) {
                Intrinsics.throwNpe();
                throw null;
              }
              if (measure.getColor() != -1) {
                GraphNode childNode = (GraphNode) parent.getChildren().get(i);
                Stroke measureY = childNode.getMeasureY();
                if (measureY == null) {
                  Intrinsics.throwNpe();
                  throw null;
                }
                // Vertical placement anchors on -2 (start) and -4 (end) and measures from the
                // child's own padded Y bound rather than the parent's. signedDistance with fromEnd
                // false is value / 1000 * height.
                if (measureY.getWidth() == -2.0F) {
                  float canvasHeight = (float) height;
                  float start = this.signedDistance(canvasHeight, childNode.getPaddedBoundY().getMin(), false);
                  childNode.getLayoutBoundY().setMin(this.ratioToPermille(canvasHeight, start));
                  Range layoutBound = childNode.getLayoutBoundY();
                  measureY = childNode.getMeasureY();
                  if (measureY == null) {
                    Intrinsics.throwNpe();
                    throw null;
                  }
                  layoutBound.setMax(this.ratioToPermille(canvasHeight, start + measureY.getColor()));
                } else {
                  measureY = childNode.getMeasureY();
                  if (measureY == null) {
                    Intrinsics.throwNpe();
                    throw null;
                  }
                  if (measureY.getWidth() == -4.0F) {
                    float canvasHeight = (float) height;
                    // For example, height 600, padded max 800 and extent 60 give an end of 480 px
                    // and a layout bound of 700..800 permille.
                    float end = this.signedDistance(canvasHeight, childNode.getPaddedBoundY().getMax(), false);
                    Range layoutBound = childNode.getLayoutBoundY();
                    measureY = childNode.getMeasureY();
                    if (measureY == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMin(this.ratioToPermille(canvasHeight, end - measureY.getColor()));
                    childNode.getLayoutBoundY().setMax(this.ratioToPermille(canvasHeight, end));
                  } else {
                    Range layoutBound = childNode.getLayoutBoundY();
                    float canvasHeight = (float) height;
                    Intrinsics.checkParameterIsNotNull(childNode, "node");
                    float paddedMin = childNode.getPaddedBoundY().getMin();
                    float paddedSpan = childNode.getPaddedBoundY().getMax() - childNode.getPaddedBoundY().getMin();
                    measureY = childNode.getMeasureY();
                    if (measureY == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    float position = measureY.getWidth() * paddedSpan / 1000.0F + paddedMin;
                    float center = this.signedDistance(canvasHeight, position, false);
                    measureY = childNode.getMeasureY();
                    if (measureY == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMin(this.ratioToPermille(canvasHeight, center - measureY.getColor() / 2));
                    layoutBound = childNode.getLayoutBoundY();
                    Intrinsics.checkParameterIsNotNull(childNode, "node");
                    paddedMin = childNode.getPaddedBoundY().getMin();
                    paddedSpan = childNode.getPaddedBoundY().getMax() - childNode.getPaddedBoundY().getMin();
                    measureY = childNode.getMeasureY();
                    if (measureY == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    position = measureY.getWidth() * paddedSpan / 1000.0F + paddedMin;
                    center = this.signedDistance(canvasHeight, position, false);
                    measureY = childNode.getMeasureY();
                    if (measureY == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    layoutBound.setMax(this.ratioToPermille(canvasHeight, center + measureY.getColor() / 2));
                  }
                }

                // Normalized against the parent's layout Y bound, matching the X step above.
                this.normalizeBoundY(((GraphNode) parent.getChildren().get(i)).getBoundY(), ((GraphNode) parent.getChildren().get(i)).getLayoutBoundY(), parent.getLayoutBoundY());
              }
            }
          }
        }

        // Second pass: children with an unsized measure fill the gap between their siblings of the same depth.
        int siblingCount = parent.getChildren().size();
        for (int i = 0; i < siblingCount; i++) {
          int depth = ((GraphNode) parent.getChildren().get(i)).getDepth();
          Stroke measureX = ((GraphNode) parent.getChildren().get(i)).getMeasureX();
          List<DrawableNode> siblings = parent.getChildren();
          boolean safeToDraw = false;
          // Only a child whose measure extent is -1 takes part. measureValue turns an anchor code
          // into 0 or 1000, or passes a plain position through.
          if (measureX != null && measureX.getColor() == -1) {
            float position = this.measureValue(measureX);
            safeToDraw = true;
            if (siblings != null) {
              int size = siblings.size();
              for (int j = 0; j < size; j++) {
                // The child's own entry is passed over because its extent is -1. Any same-depth
                // sibling that has no measure or a sized one and whose boundX contains the
                // position, ends included, stops the gap from being filled.
                if (siblings.get(j) != null && ((GraphNode) siblings.get(j)).getDepth() == depth) {
                  if (((GraphNode) siblings.get(j)).getMeasureX() != null) {
                    if (((GraphNode) siblings.get(j)).getMeasureX() == null) {
                      continue;
                    }
                    Stroke siblingMeasure = ((GraphNode) siblings.get(j)).getMeasureX();
                    if (siblingMeasure == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    if (siblingMeasure.getColor() == -1) {
                      continue;
                    }
                  }
                  if (position >= ((GraphNode) siblings.get(j)).getBoundX().getMin()
                          && position <= ((GraphNode) siblings.get(j)).getBoundX().getMax()) {
                    safeToDraw = false;
                    break;
                  }
                }
              }
            }
          }

          if (safeToDraw) {
            Range nodeBound = ((GraphNode) parent.getChildren().get(i)).getLayoutBoundX();
            int nodeDepth = ((GraphNode) parent.getChildren().get(i)).getDepth();
            Stroke nodeMeasure = ((GraphNode) parent.getChildren().get(i)).getMeasureX();
            List<DrawableNode> nodeSiblings = parent.getChildren();
            Intrinsics.checkParameterIsNotNull(nodeBound, "nodeBound");
            if (nodeMeasure != null) {
              float position = this.measureValue(nodeMeasure);
              float min;
              float max;
              if (nodeSiblings != null) {
                int size = nodeSiblings.size();
                // The gap starts as the whole 0..1000 range. Each blocking sibling lying wholly
                // before the position raises min to its max, and each one lying after lowers max
                // to its min. For example, position 500 with siblings at 100..300 and 700..900
                // gives 300..700.
                max = 1000.0F;
                min = 0.0F;
                for (int j = 0; j < size; j++) {
                  if (((GraphNode) nodeSiblings.get(j)).getDepth() == nodeDepth) {
                    if (((GraphNode) nodeSiblings.get(j)).getMeasureX() != null) {
                      if (((GraphNode) nodeSiblings.get(j)).getMeasureX() == null) {
                        continue;
                      }
                      Stroke siblingMeasure = ((GraphNode) nodeSiblings.get(j)).getMeasureX();
                      if (siblingMeasure == null) {
                        Intrinsics.throwNpe();
                        throw null;
                      }
                      if (siblingMeasure.getColor() == -1) {
                        continue;
                      }
                    }
                    DrawableNode sibling = nodeSiblings.get(j);
                    Intrinsics.checkParameterIsNotNull(sibling, "node");
                    if (position >= min) {
                      GraphNode siblingNode = (GraphNode) sibling;
                      if (position > siblingNode.getBoundX().getMax() && min < siblingNode.getBoundX().getMax()) {
                        min = siblingNode.getBoundX().getMax();
                      }
                    }
                    sibling = nodeSiblings.get(j);
                    Intrinsics.checkParameterIsNotNull(sibling, "node");
                    if (position <= max) {
                      GraphNode siblingNode = (GraphNode) sibling;
                      if (position < siblingNode.getBoundX().getMin() && max > siblingNode.getBoundX().getMin()) {
                        max = siblingNode.getBoundX().getMin();
                      }
                    }
                  }
                }
              } else {
                min = 0.0F;
                max = 1000.0F;
              }
              // The gap is written straight into the layout bound as permille, without pixel
              // conversion.
              nodeBound.setMin(min);
              nodeBound.setMax(max);
            }

            // This normalization uses the parent's boundX, unlike the first pass, which uses the
            // parent's layout bound.
            this.normalizeBoundX(((GraphNode) parent.getChildren().get(i)).getBoundX(), ((GraphNode) parent.getChildren().get(i)).getLayoutBoundX(), parent.getBoundX());
          }

          // Repeats the same collision test and gap search on the Y axis using measureY and
          // boundY.
          depth = ((GraphNode) parent.getChildren().get(i)).getDepth();
          Stroke measureY = ((GraphNode) parent.getChildren().get(i)).getMeasureY();
          siblings = parent.getChildren();
          safeToDraw = false;
          if (measureY != null && measureY.getColor() == -1) {
            float position = this.measureValue(measureY);
            safeToDraw = true;
            if (siblings != null) {
              int size = siblings.size();
              for (int j = 0; j < size; j++) {
                if (siblings.get(j) != null && ((GraphNode) siblings.get(j)).getDepth() == depth) {
                  if (((GraphNode) siblings.get(j)).getMeasureY() != null) {
                    if (((GraphNode) siblings.get(j)).getMeasureY() == null) {
                      continue;
                    }
                    Stroke siblingMeasure = ((GraphNode) siblings.get(j)).getMeasureY();
                    if (siblingMeasure == null) {
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    if (siblingMeasure.getColor() == -1) {
                      continue;
                    }
                  }
                  if (position >= ((GraphNode) siblings.get(j)).getBoundY().getMin()
                          && position <= ((GraphNode) siblings.get(j)).getBoundY().getMax()) {
                    safeToDraw = false;
                    break;
                  }
                }
              }
            }
          }

          if (safeToDraw) {
            Range nodeBound = ((GraphNode) parent.getChildren().get(i)).getLayoutBoundY();
            int nodeDepth = ((GraphNode) parent.getChildren().get(i)).getDepth();
            Stroke nodeMeasure = ((GraphNode) parent.getChildren().get(i)).getMeasureY();
            List<DrawableNode> nodeSiblings = parent.getChildren();
            Intrinsics.checkParameterIsNotNull(nodeBound, "nodeBound");
            if (nodeMeasure != null) {
              float position = this.measureValue(nodeMeasure);
              float min;
              float max;
              if (nodeSiblings != null) {
                int size = nodeSiblings.size();
                // Same search as for X. For example, position 400 with a same-depth sibling at
                // 600..800 gives 0..600.
                min = 0.0F;
                max = 1000.0F;
                for (int j = 0; j < size; j++) {
                  if (((GraphNode) nodeSiblings.get(j)).getDepth() == nodeDepth) {
                    if (((GraphNode) nodeSiblings.get(j)).getMeasureY() != null) {
                      if (((GraphNode) nodeSiblings.get(j)).getMeasureY() == null) {
                        continue;
                      }
                      Stroke siblingMeasure = ((GraphNode) nodeSiblings.get(j)).getMeasureY();
                      if (siblingMeasure == null) {
                        Intrinsics.throwNpe();
                        throw null;
                      }
                      if (siblingMeasure.getColor() == -1) {
                        continue;
                      }
                    }
                    DrawableNode sibling = nodeSiblings.get(j);
                    Intrinsics.checkParameterIsNotNull(sibling, "node");
                    if (position >= min) {
                      GraphNode siblingNode = (GraphNode) sibling;
                      if (position > siblingNode.getBoundY().getMax() && min < siblingNode.getBoundY().getMax()) {
                        min = siblingNode.getBoundY().getMax();
                      }
                    }
                    sibling = nodeSiblings.get(j);
                    Intrinsics.checkParameterIsNotNull(sibling, "node");
                    if (position <= max) {
                      GraphNode siblingNode = (GraphNode) sibling;
                      if (position < siblingNode.getBoundY().getMin() && max > siblingNode.getBoundY().getMin()) {
                        max = siblingNode.getBoundY().getMin();
                      }
                    }
                  }
                }
              } else {
                min = 0.0F;
                max = 1000.0F;
              }
              nodeBound.setMin(min);
              nodeBound.setMax(max);
            }

            // Normalized against the parent's boundY, as on the X axis.
            this.normalizeBoundY(((GraphNode) parent.getChildren().get(i)).getBoundY(), ((GraphNode) parent.getChildren().get(i)).getLayoutBoundY(), parent.getBoundY());
          }
        }
      }
    }
  }

  public final void convertBound(Range target, Range parentBound, Range relativeBound) {
    // If any argument is null, nothing changes. Otherwise both ends are mapped from permille of
    // relativeBound into parentBound's range.
    if (target != null && parentBound != null && relativeBound != null) {
      target.setMin(this.pointInBound(parentBound, relativeBound.getMin()));
      target.setMax(this.pointInBound(parentBound, relativeBound.getMax()));
    }

  }

  public final void normalizeBoundX(Range bound, Range absoluteBound, Range parentBound) {
    Intrinsics.checkParameterIsNotNull(bound, "bound");
    if (parentBound != null && absoluteBound != null) {
      // Reverses pointInBound. For example, parent 200..600 and absolute 300..400 give 250..500. A
      // zero-width parent gives infinite or NaN results under float division.
      bound.setMin((absoluteBound.getMin() - parentBound.getMin()) / (parentBound.getMax() - parentBound.getMin()) * (float)1000);
      bound.setMax((absoluteBound.getMax() - parentBound.getMin()) / (parentBound.getMax() - parentBound.getMin()) * (float)1000);
    }

  }

  public final void normalizeBoundY(Range bound, Range absoluteBound, Range parentBound) {
    Intrinsics.checkParameterIsNotNull(bound, "bound");
    if (parentBound != null && absoluteBound != null) {
      // Uses the same formula as normalizeBoundX, applied to whichever Y ranges are passed in.
      bound.setMin((absoluteBound.getMin() - parentBound.getMin()) / (parentBound.getMax() - parentBound.getMin()) * (float)1000);
      bound.setMax((absoluteBound.getMax() - parentBound.getMin()) / (parentBound.getMax() - parentBound.getMin()) * (float)1000);
    }

  }

  public final float offsetInBound(float total, float value, Range bound) {
    Intrinsics.checkParameterIsNotNull(bound, "bound");
    // value is first expressed as permille of total, then shifted by the bound's min. For example,
    // total 500, value 50 and bound min 200 give 300.
    float offset = this.ratioToPermille(total, value);
    return bound.getMin() + offset;
  }

  public final float pointInBound(Range parentRelativeBoundY, float value) {
    Intrinsics.checkParameterIsNotNull(parentRelativeBoundY, "parentRelativeBoundY");
    // For example, a bound of 100..300 and value 250 give 150. Values outside 0..1000 land outside
    // the bound.
    return parentRelativeBoundY.getMin() + (parentRelativeBoundY.getMax() - parentRelativeBoundY.getMin()) * value / 1000.0F;
  }

  public final void convertBoundAbsolute(Range target, Range parentBound, Range relativeBound) {
    if (target != null && parentBound != null && relativeBound != null) {
      // pointInParentBound uses the same formula as pointInBound, so this gives the same result as
      // convertBound.
      target.setMin(this.pointInParentBound(parentBound, relativeBound.getMin()));
      target.setMax(this.pointInParentBound(parentBound, relativeBound.getMax()));
    }

  }

  public final float scaleToBound(float size, float value, Range bound) {
    Intrinsics.checkParameterIsNotNull(bound, "bound");
    // value goes from permille to size units. Dividing by 1000 / span then scales the result by
    // span / 1000. For example, size 800, value 500 and bound 0..500 give 400 / 2 = 200.
    size = this.scaleByThousandth(size, value);
    return size / (1000.0F / (bound.getMax() - bound.getMin()));
  }

  public final int scaleToBoundInt(int size, float value, Range bound, boolean fromEnd) {
    Intrinsics.checkParameterIsNotNull(bound, "bound");
    // Same scaling as scaleToBound, but with signedDistance so fromEnd can flip the origin. The
    // int cast truncates toward zero.
    value = this.signedDistance((float)size, value, fromEnd);
    return (int)(value / (1000.0F / (bound.getMax() - bound.getMin())));
  }

  // -1 and -2 stand for the start, -3 and -4 for the end of the 0..1000 range.
  public final float measureValue(Stroke measure) {
    // Any other width passes through as a position on the 0..1000 scale; layout's second pass uses
    // it to locate an unsized child.
    Intrinsics.checkParameterIsNotNull(measure, "measure");
    return measure.getWidth() == -1.0F ? 0.0F : (measure.getWidth() == -2.0F ? 0.0F : (measure.getWidth() == -3.0F ? (float)1000 : (measure.getWidth() == -4.0F ? (float)1000 : measure.getWidth())));
  }

  // Mirrors the bound around the parent's edges.
  public final void alignToParent(Range relativeBound, Range parentRelativeBoundX) {
    Intrinsics.checkParameterIsNotNull(relativeBound, "relativeBound");
    Intrinsics.checkParameterIsNotNull(parentRelativeBoundX, "parentRelativeBoundX");
    // For example, parent 100..500 and bound 150..450 give 50..550. Each end reads only its own
    // old value, so updating min first does not affect max.
    relativeBound.setMin(parentRelativeBoundX.getMin() + parentRelativeBoundX.getMin() - relativeBound.getMin());
    relativeBound.setMax(parentRelativeBoundX.getMax() + parentRelativeBoundX.getMax() - relativeBound.getMax());
  }

  public final void sortChildren(List<? extends DrawableNode> childNodeList) {
    Intrinsics.checkParameterIsNotNull(childNodeList, "childNodeList");
    // Lists of 0 or 1 are left as they are. Collections.sort is stable, so equal depths keep their
    // order. The list must support set, or the sort throws.
    if (childNodeList.size() >= 2) {
      Collections.sort(childNodeList, depthComparator);
    }

  }

  public final float pointInParentBound(Range parentRelativeBoundX, float value) {
    Intrinsics.checkParameterIsNotNull(parentRelativeBoundX, "parentRelativeBoundX");
    // For example, a bound of 0..800 and value 125 give 100.
    return parentRelativeBoundX.getMin() + (parentRelativeBoundX.getMax() - parentRelativeBoundX.getMin()) * value / 1000.0F;
  }

  public final float scaleToCanvasWidth(Canvas canvas, float value) {
    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
    // Converts a permille value to pixels across the canvas width.
    return this.scaleByThousandth((float)canvas.getWidth(), value);
  }

  public final float signedDistance(float size, float value, boolean fromEnd) {
    float origin = 0.0F;
    if (fromEnd) {
      origin = size;
    }

    // With fromEnd false the result is value / 1000 * size; with fromEnd true it is measured back
    // from size. For example, size 600 and value 250 give 150 or 450. Math.abs folds negative
    // results back, so value -100 with fromEnd false gives 60.
    value = Math.abs(origin - value / 1000.0F * size);
    return value;
  }

  public final float scaleToCanvasHeight(Canvas canvas, float value, boolean fromEnd) {
    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
    // Like scaleToCanvasWidth, but vertical and able to measure from the far edge.
    return this.signedDistance((float)canvas.getHeight(), value, fromEnd);
  }

  public final float scaleByThousandth(float size, float value) {
    // Converts a permille value to size units. For example, 250 of 800 is 200.
    return value * size / (float)1000;
  }

  public final float toPermille(float size, float value) {
    // Inverse of scaleByThousandth. For example, 200 of 800 is 250. A size of 0 gives an infinite
    // or NaN result.
    return value / size * (float)1000;
  }

  public final float ratioToPermille(float size, float value) {
    // Uses the same formula as toPermille.
    return value / size * (float)1000;
  }

  private static final class DepthComparator implements Comparator<DrawableNode> {
    public DepthComparator() {
    }

    @Override
    public int compare(DrawableNode first, DrawableNode second) {
      Intrinsics.checkParameterIsNotNull(first, "o1");
      Intrinsics.checkParameterIsNotNull(second, "o2");
      // Orders nodes by ascending depth, and throws if either node is not a GraphNode.
      return ((GraphNode)first).getDepth() - ((GraphNode)second).getDepth();
    }
  }
}
