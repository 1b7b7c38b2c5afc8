/*
 * Text style that takes every default: mask 31 sets all five bits, so the nulls and zeros passed
 * are replaced; the text is only checked for null.
 */
package com.fendaria.graphcontainer.ui;

import kotlin.jvm.internal.Intrinsics;

public class DefaultTextStyle extends TextStyle {
    public DefaultTextStyle(String text) {
        super(null, 0.0f, 0, null, null, 31);
        Intrinsics.checkParameterIsNotNull(text, "text");
    }
}
