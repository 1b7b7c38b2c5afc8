/*
 * Checks that every Alignment maps back from its own value through fromValue, and that the values
 * 3 and 0 both give LEFT.
 */
package app.graph.geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlignmentTest {
    @Test
    public void exactValuesMapBackAndOthersFallBackToLeft() {
        for (Alignment alignment : Alignment.values()) {
            assertEquals(alignment, Alignment.Companion.fromValue(alignment.getValue()));
        }
        assertEquals(Alignment.LEFT, Alignment.Companion.fromValue(3));
        assertEquals(Alignment.LEFT, Alignment.Companion.fromValue(0));
    }
}
