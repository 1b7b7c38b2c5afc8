/*
 * Line patterns that CallOutTouchLine.setLineStyle maps to paint path effects.
 */
package com.fendaria.follow.presentation.callout

enum class LineStyle {
    SOLID,
    DASHED,
    DOTTED
}
