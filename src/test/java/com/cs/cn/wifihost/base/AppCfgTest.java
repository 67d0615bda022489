/*
 * Checks AppCfg against the Robolectric application's preferences: the defaults when nothing is
 * set, the handling of too-small values, the ARP interval bounds, and that the named list survives
 * into a new AppCfg. Each test depends on starting from empty preferences.
 */
package com.cs.cn.wifihost.base;

import static com.cs.cn.wifihost.ui.MainActivityTest.saveNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.cn.wifihost.bean.LanHostName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCfgTest {
    AppCfg mCfg = new AppCfg(RuntimeEnvironment.getApplication());

    @Test
    public void unsetOrTooSmallValuesGiveTheDefaults() {
        assertEquals(5, mCfg.getUpdateInterval());
        assertEquals(10, mCfg.getScanInterval());
        assertEquals(200, mCfg.getArpInterval());
        assertEquals(120, mCfg.getHostTimeout());
        assertFalse(mCfg.isScanAll());
        assertTrue(mCfg.isSortByIp());
        assertEquals(0, mCfg.getBootCnt());
        assertEquals(-1, mCfg.getPreVersion());
        assertTrue(mCfg.getLanHostName().isEmpty());

        // A value of 1 reads back as the default for the update interval, scan interval and
        // timeout. A scan interval of 2 is kept, and a boot count of -3 reads back as 1.
        mCfg.setUpdateInterval(1);
        mCfg.setScanInterval(1);
        mCfg.setHostTimeout(1);
        mCfg.setBootCnt(-3);
        assertEquals(5, mCfg.getUpdateInterval());
        assertEquals(10, mCfg.getScanInterval());
        assertEquals(120, mCfg.getHostTimeout());
        assertEquals(1, mCfg.getBootCnt());
        mCfg.setScanInterval(2);
        assertEquals(2, mCfg.getScanInterval());
    }

    @Test
    public void arpIntervalStaysWithinBounds() {
        // 30 rises to 50 and 5000 falls to 1000, but -5 gives the default 200 rather than the
        // lower bound.
        mCfg.setArpInterval(30);
        assertEquals(50, mCfg.getArpInterval());
        mCfg.setArpInterval(5000);
        assertEquals(1000, mCfg.getArpInterval());
        mCfg.setArpInterval(-5);
        assertEquals(200, mCfg.getArpInterval());
    }

    @Test
    public void namedListIsKeptAcrossANewAppCfg() {
        saveNames(mCfg, "aa:bb:cc:00:00:01", "printer", null, true);

        // A new AppCfg proves the list is read from storage, not held in the first object.
        LanHostName read = new AppCfg(RuntimeEnvironment.getApplication()).getLanHostName().get(0);
        assertEquals("aa:bb:cc:00:00:01", read.mMac);
        assertEquals("printer", read.mName);
        assertTrue(read.mBlockNetwork);

        // Saving null clears the list, and reading it back then gives an empty list, not null.
        mCfg.saveLanHostName(null);
        assertTrue(mCfg.getLanHostName().isEmpty());
    }
}
