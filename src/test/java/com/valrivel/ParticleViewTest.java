/*
 * Starts a ParticleView inside a Robolectric activity and lets its draw and particle threads run
 * until the first particle moves or about two seconds pass. It then destroys the view and gives
 * each thread up to a second to end. Finally it checks that all 81 particles still lie on the line
 * through their start point along their angle, and that more than 40 of them have moved.
 */
package com.valrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleViewTest {

    @Test
    public void threadsMoveTheDotsAlongTheirRaysUntilDestroyed() throws Exception {
        ParticleView view = new ParticleView(Robolectric.buildActivity(Activity.class).setup().get());
        view.start();
        DrawThread dt = view.dt;
        ParticleThread pt = view.pt;
        assertTrue(dt.isAlive() && pt.isAlive());
        Particle first = view.ps.ParticleSet.get(0);
        // At most 100 polls of 20 ms, so a particle that never moves cannot hang the test.
        for (int i = 0; i < 100 && first.startY == first.Y; i++) {
            Thread.sleep(20);
        }
        view.destroy();
        dt.join(1000);
        pt.join(1000);
        assertFalse(dt.isAlive() || pt.isAlive());

        assertEquals(81, view.ps.ParticleSet.size());
        int moved = 0;
        for (Particle p : view.ps.ParticleSet) {
            double a = Math.toRadians(p.degrees);
            // still on the line from its start point towards the centre
            assertEquals("at " + p.degrees, 0, (p.startX - p.X) * Math.sin(a) + (p.startY - p.Y) * Math.cos(a), 0.5);
            if (p.startY != p.Y || p.startX != p.X) {
                moved++;
            }
        }
        // More than 40 of the 81 particles means most of them moved, not just the first one
        // polled.
        assertTrue(moved > 40);
    }
}
