/*
 * Drives the settings screens by taps, then restarts the game and checks that every changed
 * setting is read back from storage. GameHost supplies the taps and frame pumping. The observable
 * state is static fields of RaceScene, BaseRenderer, PrefsHelper, MusicManager and SoundManager,
 * which outlive the activity, so the test resets them by hand between the two starts.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivira.moto3d.newsingle.core.BaseRenderer;
import com.brivira.moto3d.newsingle.core.audio.MusicManager;
import com.brivira.moto3d.newsingle.core.audio.SoundManager;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedAndInForceAtTheNextStart() {
        GameHost host = GameHost.start().toMainMenu();
        host.tap(200, 430).frames(1, 33);
        assertEquals(6, MenuRenderer.screenId);
        host.tap(200, 230).tap(200, 300).tap(200, 380).tap(200, 140);
        assertEquals(14, MenuRenderer.screenId);
        host.tap(200, 140).tap(200, 230).tap(200, 300).frames(1, 33);

        // Back to the defaults in memory, then a new start reads what was saved.
        host.controller.pause().stop().destroy();
        // Each value is set to the opposite of what the taps chose, so every assertion below can
        // pass only if the second start reloads it from storage.
        RaceScene.controlMode = 0;
        RaceScene.mirrored = false;
        BaseRenderer.lowEnd = false;
        PrefsHelper.vibrateOn = true;
        MusicManager.musicOn = true;
        SoundManager.unmute();
        GameHost.start();
        assertEquals(1, RaceScene.controlMode);
        assertTrue(RaceScene.mirrored);
        assertTrue(BaseRenderer.lowEnd);
        assertTrue(SoundManager.isMuted());
        assertFalse(MusicManager.musicOn);
        assertFalse(PrefsHelper.vibrateOn);
    }
}
