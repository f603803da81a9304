package com.brivira.moto3d.newsingle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.ytt.game.moto3d.R;

import gl.StubGL;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteRegistryTest {
    static class RecordingGL extends StubGL {
        final List<Integer> drawn = new ArrayList<Integer>();
        int bound;

        @Override
        public void glBindTexture(int target, int name) {
            bound = name;
        }

        @Override
        public void glDrawArrays(int mode, int first, int count) {
            drawn.add(bound);
        }
    }

    @Test
    public void menuAndRaceShareOneRegistryAndUnknownNamesDrawNothing() {
        RecordingGL gl = new RecordingGL();
        BaseRenderer.currentGl = gl;
        BaseRenderer.engineContext = RuntimeEnvironment.getApplication();
        BaseRenderer.sprites.register("left", R.drawable.car3d_zuo_32, 15, 60, 32, 32, false, false);
        int menuLeft = BaseRenderer.sprites.get("left").textureIds[0];
        BaseRenderer.hud.load("left", R.drawable.car3d_zuo, 15, 60, 50, 50, false, false);
        int raceLeft = BaseRenderer.hud.get("left").textureIds[0];

        BaseRenderer.sprites.draw("left", 10, 10);
        BaseRenderer.hud.draw("never_registered", 10, 10);
        assertNull(BaseRenderer.sprites.get("never_registered"));

        assertEquals(1, gl.drawn.size());
        assertEquals(raceLeft, (int) gl.drawn.get(0));
        assertNotEquals(menuLeft, raceLeft);
    }
}
