/*
 * Checks that an ElevationOverlayProvider built on a test context that leaves the overlay
 * attributes unset falls back to overlay off, zero colours and the context's own display density.
 */
package c.d.a.c.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayProviderTest {

    @Test
    public void unsetOverlayAttributesTakeTheirDefaults() {
        ElevationOverlayProvider overlay = new ElevationOverlayProvider(TestFaces.context());
        assertFalse(overlay.elevationOverlayEnabled);
        assertEquals(0, overlay.elevationOverlayColor);
        assertEquals(0, overlay.colorSurface);
        assertEquals(TestFaces.context().getResources().getDisplayMetrics().density, overlay.displayDensity, 0);
    }
}
