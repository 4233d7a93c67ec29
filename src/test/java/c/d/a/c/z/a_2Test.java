package c.d.a.c.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    @Test
    public void unsetOverlayAttributesTakeTheirDefaults() {
        a_2 overlay = new a_2(TestFaces.context());
        assertFalse(overlay.a);
        assertEquals(0, overlay.b_4);
        assertEquals(0, overlay.c_4);
        assertEquals(TestFaces.context().getResources().getDisplayMetrics().density, overlay.d, 0);
    }
}
