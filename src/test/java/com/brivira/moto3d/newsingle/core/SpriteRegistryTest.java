/*
 * Checks the two sprite tables on BaseRenderer, sprites used by the menu and hud used by the race,
 * drawing through a GL object that records the texture bound at each draw call. The first test
 * registers the same name through both and expects one draw with the race texture. The second
 * starts the game and checks that a long list of menu picture names, their _01 variants and their
 * animation frames are registered.
 */
package com.brivira.moto3d.newsingle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.brivira.moto3d.newsingle.GameHost;
import com.ytt.game.moto3d.R;

import gl.StubGL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteRegistryTest {
    /**
     * Keeps the texture bound at each glDrawArrays call, so a test sees which pictures were drawn
     * and in what order.
     */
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
        // The static GL and context are set by hand because no rendering surface exists here.
        BaseRenderer.currentGl = gl;
        BaseRenderer.engineContext = RuntimeEnvironment.getApplication();
        BaseRenderer.sprites.register("left", R.drawable.car3d_zuo_32, 15, 60, 32, 32, false, false);
        int menuLeft = BaseRenderer.sprites.get("left").textureIds[0];
        BaseRenderer.hud.load("left", R.drawable.car3d_zuo, 15, 60, 50, 50, false, false);
        int raceLeft = BaseRenderer.hud.get("left").textureIds[0];

        // Drawing 'left' through sprites uses the texture loaded last through hud, which shows
        // both reach one table; the unknown name draws nothing, so exactly one draw is recorded.
        BaseRenderer.sprites.draw("left", 10, 10);
        BaseRenderer.hud.draw("never_registered", 10, 10);
        assertNull(BaseRenderer.sprites.get("never_registered"));

        assertEquals(1, gl.drawn.size());
        assertEquals(raceLeft, (int) gl.drawn.get(0));
        assertNotEquals(menuLeft, raceLeft);
    }

    @Test
    public void menuButtonsModeCardsSettingsRowsAndShopIconsHavePicturesOnceLoaded() {
        GameHost.start();
        List<String> names = new ArrayList<String>(Arrays.asList("start", "free", "free_1", "ui_mall", "ui_teach",
                "ui_mall_01", "item3", "over_guo01"));
        // Adds 17 animation frames, ui_mall_anm_0 to 16, along with ui_start0 to 9; these repeat
        // because frame % 10 wraps at 10.
        for (int frame = 0; frame < 17; frame++) {
            names.add("ui_mall_anm_" + frame);
            names.add("ui_start" + frame % 10);
        }
        for (String name : new String[] {"ui_standard_mode", "ui_after_the_model", "ui_survival_mode", "ui_sound",
                "ui_view_front", "ui_view_behind", "ui_gravity_induction", "ui_touch", "ui_keyboard",
                "ui_display_general", "ui_display_best", "ui_sound_open", "ui_sound_close", "ui_music_open",
                "ui_music_close", "ui_vibration_open", "ui_vibration_close", "ui_boostico", "ui_missico",
                "ui_miss2ico", "ui_minesico", "ui_money"}) {
            // Each pictured control also needs its _01 variant.
            names.add(name);
            names.add(name + "_01");
        }
        for (String name : names) {
            assertNotNull(name, BaseRenderer.sprites.get(name));
        }
    }
}
