package com.cs.cn.wifihost.service;

import static com.cs.cn.wifihost.ui.MainActivityTest.saveNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.cn.wifihost.base.AppCfg;
import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.bean.LanHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {
    /**
     * updateHosts skips the first line whatever it says; this text matches the kernel file's
     * header.
     */
    static final String HEADER = "IP address       HW type     Flags       HW address            Mask     Device\n";

    AppCfg mCfg;
    // Created without onCreate, so no scan thread runs beside the test.
    BackendService mService;

    @Before
    public void setUp() {
        mCfg = AppContext.getInstance().mCfg;
        mService = Robolectric.buildService(BackendService.class).get();
    }

    /**
     * Fields follow the table's columns; flags 0x2 marks a usable row and 0x0 a skipped one.
     */
    static String row(String ip, String flags, String mac) {
        return ip + "        0x1         " + flags + "         " + mac + "     *        wlan0\n";
    }

    List<String> ips() {
        List<String> ips = new ArrayList<>();
        for (LanHost host : mService.getHostList()) {
            ips.add(host.mIp);
        }
        return ips;
    }

    @Test
    public void roundTakesTheHostsOfTheArpTable() {
        saveNames(mCfg, "AA:BB:CC:00:00:01", "printer", null, true);

        // In the first table, .4 (flags 0x0) and .5 (all-zero MAC) are skipped. In the second, MAC
        // :01 moves to .6 and keeps the name it got at .3. Sorted by IP, localhost comes first.
        // The saved name uses an upper-case MAC and still matches.
        mService.updateHosts(HEADER + row("127.0.0.3", "0x2", "aa:bb:cc:00:00:01")
                + row("127.0.0.4", "0x0", "aa:bb:cc:00:00:02")
                + row("127.0.0.5", "0x2", "00:00:00:00:00:00")
                + row("127.0.0.1", "0x2", "aa:bb:cc:00:00:03"));
        mService.updateHosts(HEADER + row("127.0.0.6", "0x2", "aa:bb:cc:00:00:01"));

        List<LanHost> hosts = mService.getHostList();
        assertEquals(2, hosts.size());
        assertEquals("localhost", hosts.get(0).mName);
        assertNull(hosts.get(0).mMarkName);
        assertFalse(hosts.get(0).mBlockNetwork);
        assertEquals("127.0.0.6", hosts.get(1).mIp);
        assertEquals("127.0.0.3", hosts.get(1).mName);
        assertEquals("printer", hosts.get(1).mMarkName);
        assertTrue(hosts.get(1).mBlockNetwork);
    }

    @Test
    public void hostPastTheTimeoutIsDropped() {
        mService.updateHosts(HEADER + row("127.0.0.3", "0x2", "aa:bb:cc:00:00:01")
                + row("127.0.0.4", "0x2", "aa:bb:cc:00:00:02"));
        // Against the default timeout of 120 s, only the host moved back 121 s is over it. A table
        // holding only the header refreshes nobody.
        mService.findHost("aa:bb:cc:00:00:01").mLastSeen -= 121 * 1000L;
        mService.findHost("aa:bb:cc:00:00:02").mLastSeen -= 119 * 1000L;
        mService.updateHosts(HEADER);
        assertEquals("[127.0.0.4]", ips().toString());
    }

    @Test
    public void sortsByAddressOrByShownName() {
        saveNames(mCfg, "aa:bb:cc:00:00:10", "zeta", null, false);
        String table = HEADER + row("127.0.0.10", "0x2", "aa:bb:cc:00:00:10")
                + row("127.0.0.2", "0x2", "aa:bb:cc:00:00:02")
                + row("127.0.0.1", "0x2", "aa:bb:cc:00:00:01");

        // Sorting by IP is numeric, so .10 comes last; string order would put it before .2.
        mService.updateHosts(table);
        assertEquals("[127.0.0.1, 127.0.0.2, 127.0.0.10]", ips().toString());

        mCfg.setSortByIp(false);
        mService.updateHosts(table);
        // 127.0.0.2 has no name but its address, 127.0.0.1 is localhost, 127.0.0.10 is named zeta.
        assertEquals("[127.0.0.2, 127.0.0.1, 127.0.0.10]", ips().toString());
    }

    @Test
    public void findHostByMacWhileListed() {
        mService.updateHosts(HEADER + row("127.0.0.3", "0x2", "aa:bb:cc:00:00:01"));
        assertEquals("127.0.0.3", mService.findHost("AA:BB:CC:00:00:01").mIp);
        assertNull(mService.findHost("aa:bb:cc:00:00:02"));
    }

    @Test
    public void roundWithoutWifiSaysSo() throws Exception {
        // Robolectric's WifiManager gives no address here, so the round skips the sweep and
        // reports the wifi_not_connected text.
        mService.scanRound();
        assertEquals("WiFi not connected", mService.getLastError());
    }
}
