package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostSmokeTest {
    @Test
    public void smoke() {
        long t = System.currentTimeMillis();
        GameHost host = GameHost.start();
        System.out.println("start ms " + (System.currentTimeMillis() - t));
        host.frames(10, 33);
        System.out.println("screen " + MenuRenderer.screenId + " ms " + (System.currentTimeMillis() - t));
        assertEquals(10, MenuRenderer.screenId);
    }
}
