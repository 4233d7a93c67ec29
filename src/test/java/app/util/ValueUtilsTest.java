/*
 * Pins the outputs of ValueUtils helpers on fixed inputs: string building into a StringBuilder,
 * null printed as "null", a view's state text, and values stored into a ValueMap keyed by
 * TimeUnitKind.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;
import app.data.store.values.entries.ValueContainer;
import app.engine.core.time.clock.TimeUnitKind;

@RunWith(RobolectricTestRunner.class)
public class ValueUtilsTest {

    @Test
    public void helpersGiveWhatTheirCommentsSay() {
        StringBuilder builder = new StringBuilder("x");
        // appendAll both returns the joined text and leaves it in the builder passed in, as the
        // next assert checks.
        assertEquals("xab", ValueUtils.appendAll(builder, "a", "b"));
        assertEquals("xab", builder.toString());
        StringBuilder mixed = new StringBuilder();
        ValueUtils.appendMixed(mixed, 7, "a", 3, "b");
        assertEquals("7a3b", mixed.toString());
        assertEquals("nullab", ValueUtils.concat3(null, "a", "b"));
        assertEquals("u:null", ValueUtils.concatWithUri("u:", null));
        assertEquals("u:content://x", ValueUtils.concatWithUri("u:", Uri.parse("content://x")));
        assertEquals(10f, ValueUtils.scaleAndOffset(5, 2, 3, 1), 0);
        assertEquals("a1b2c", ValueUtils.newBuilderWithInts("a", 1, "b", 2, "c").toString());

        RecyclerView view = new RecyclerView(TestFaces.context());
        // Only the start is checked: the caller's prefix kept, then the view's class name.
        assertTrue(ValueUtils.appendViewState(view, new StringBuilder("state: ")).startsWith("state: RecyclerView"));

        ValueContainer.ValueMap values = new ValueContainer.ValueMap();
        // Each put stores under its own unit key; the keys only label slots here, and the string
        // stays text, read back through toString.
        ValueUtils.putInt(7, values, TimeUnitKind.SECOND);
        ValueUtils.putFloat(1.5f, values, TimeUnitKind.MINUTE);
        ValueUtils.putString("TRUE", values, TimeUnitKind.HOUR_0_23);
        assertEquals(7, values.get(TimeUnitKind.SECOND).intValue());
        assertEquals(1.5f, values.get(TimeUnitKind.MINUTE).getValue(), 0);
        assertEquals("TRUE", values.get(TimeUnitKind.HOUR_0_23).toString());
    }
}
