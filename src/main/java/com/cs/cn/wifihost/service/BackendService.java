/*
 * Runs one background thread that repeats scan rounds: each round sends a datagram to every
 * address of the WiFi subnet so the system fills its ARP table, then reads /proc/net/arp and
 * merges the rows into the host list. Hosts not seen for longer than the configured timeout are
 * dropped. The rest take the user's name and block flag from the saved named list and are sorted
 * by address or by shown name. The list is replaced whole under its own monitor, and readers get
 * copies of it. The thread waits on mLock between rounds, so scanNow can end a wait early.
 */
package com.cs.cn.wifihost.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.cs.cn.wifihost.base.AppCfg;
import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.bean.LanHost;
import com.cs.cn.wifihost.bean.LanHostName;
import com.cs.cn.wifihost.utils.CmdUtils;
import com.cs.cn.wifihost.utils.StringUtils;
import com.cs.en.wifihost.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Scans the subnet in rounds on one background thread and keeps the list of hosts it found.
 */
public class BackendService extends Service {
    // The sweep's datagrams only make the system resolve each address by ARP; the port is unused.
    static final int SWEEP_PORT = 9;

    /**
     * Shared by the scan thread, which refills it in updateHosts, and by callers on other threads;
     * each access in this class synchronizes on the list itself.
     */
    final List<LanHost> mHostList = new ArrayList<>();
    /**
     * Empty after a round with no error. It is volatile because the scan thread writes it and the
     * UI reads it.
     */
    volatile String mLastError = "";
    final Object mLock = new Object();
    Thread mThread;
    final BackendServiceBinder mBinder = new BackendServiceBinder();

    public class BackendServiceBinder extends Binder {
        public BackendService getService() {
            return BackendService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loop has no normal exit: it ends only when an InterruptedException comes from the
        // wait or from the sweep's sleep.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        scanRound();
                        synchronized (mLock) {
                            // The interval is read again before each wait, so a new setting
                            // applies from the next wait; with 10 seconds the wait is 10 000 ms
                            // unless scanNow wakes it first.
                            mLock.wait(AppContext.getInstance().mCfg.getScanInterval() * 1000L);
                        }
                    }
                } catch (InterruptedException e) {
                    // onDestroy ends the thread.
                }
            }
        });
        mThread.start();
    }

    @Override
    public void onDestroy() {
        // If the thread is inside other code at this point, the interrupt flag stays set and its
        // next sleep or wait throws at once.
        mThread.interrupt();
        super.onDestroy();
    }

    /**
     * Starts a round at once when the thread waits for the next one.
     */
    public void scanNow() {
        synchronized (mLock) {
            // notify wakes the thread only if it is waiting; a call made during a round has no
            // effect and is not queued.
            mLock.notify();
        }
    }

    public String getLastError() {
        return mLastError;
    }

    public List<LanHost> getHostList() {
        synchronized (mHostList) {
            // The copy lets callers iterate while the scan thread refills the list, but the
            // LanHost objects inside it are the same ones the service holds and updates.
            return new ArrayList<>(mHostList);
        }
    }

    public LanHost findHost(String mac) {
        synchronized (mHostList) {
            return find(mHostList, mac);
        }
    }

    /**
     * The caller must own the list or hold its lock. The MAC is matched ignoring case and the
     * first match wins; a null mac matches nothing.
     */
    static LanHost find(List<LanHost> list, String mac) {
        for (LanHost host : list) {
            if (host.mMac.equalsIgnoreCase(mac)) {
                return host;
            }
        }
        return null;
    }

    /**
     * The entry of the named list with this MAC, case-insensitive, else null.
     */
    public static LanHostName findName(List<LanHostName> names, String mac) {
        for (LanHostName name : names) {
            if (name.mMac.equalsIgnoreCase(mac)) {
                return name;
            }
        }
        return null;
    }

    public void scanRound() throws InterruptedException {
        // mLastError is set only at the end, so the previous round's message stays visible during
        // a round. When both steps fail, the ARP message replaces the WiFi one.
        String error = "";
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wm.getDhcpInfo();
        if (info == null || info.ipAddress == 0) {
            error = getString(R.string.wifi_not_connected);
        } else {
            sweep(info);
        }
        // Without WiFi the sweep is skipped, but the ARP table is still read; a null or empty
        // result counts as a failed read.
        String arp = CmdUtils.runCmdWithResult("cat /proc/net/arp");
        if (StringUtils.isEmpty(arp)) {
            error = getString(R.string.arp_read_failed);
        } else {
            updateHosts(arp);
        }
        mLastError = error;
    }

    /**
     * Sends one datagram to each address of the subnet but its own, ARP interval apart.
     */
    void sweep(DhcpInfo info) throws InterruptedException {
        AppCfg cfg = AppContext.getInstance().mCfg;
        // DhcpInfo holds addresses with the first byte lowest.
        int ip = Integer.reverseBytes(info.ipAddress);
        // Without scan-all the mask is a fixed /24 whatever the DHCP netmask is; with scan-all a
        // /22 netmask gives 0xfffffc00 and covers 1022 addresses.
        int mask = cfg.isScanAll() ? Integer.reverseBytes(info.netmask) : 0xffffff00;
        int net = ip & mask;
        byte[] data = new byte[1];
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int i = 1; i < ~mask; i++) {
                int addr = net | i;
                if (addr == ip) {
                    continue;
                }
                try {
                    InetAddress to = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(addr).array());
                    socket.send(new DatagramPacket(data, data.length, to, SWEEP_PORT));
                } catch (IOException e) {
                    // An address that can't be sent to is skipped.
                }
                // At the default 200 ms, a /24 sweep takes about 50 s. This sleep is also where an
                // interrupt ends the sweep.
                Thread.sleep(cfg.getArpInterval());
            }
        } catch (IOException e) {
            // No socket: no sweep this round.
        }
    }

    /**
     * Takes the hosts from the text of /proc/net/arp into the list.
     */
    public void updateHosts(String arp) {
        AppCfg cfg = AppContext.getInstance().mCfg;
        // The merge starts from the current list, so hosts missing from this table stay until they
        // time out. Hosts updated in place are the same objects earlier getHostList callers hold.
        List<LanHost> list = getHostList();
        long now = System.currentTimeMillis();
        String[] lines = arp.split("\n");
        // The first line is the table's header.
        for (int i = 1; i < lines.length; i++) {
            // Columns are IP, HW type, flags, MAC, mask and device. Rows with fewer than four
            // fields, flags 0x0 or an all-zero MAC give no host.
            String[] cols = lines[i].trim().split("\\s+");
            if (cols.length < 4 || "0x0".equals(cols[2]) || "00:00:00:00:00:00".equals(cols[3])) {
                continue;
            }
            // The MAC is the key: a host that changes address keeps its entry and its name, which
            // is resolved only when the host is first seen. Duplicate MACs in one table leave the
            // later row's IP.
            LanHost host = find(list, cols[3]);
            if (host == null) {
                host = new LanHost();
                host.mMac = cols[3];
                // The reverse lookup may block the scan thread; it gives back the address text
                // when no name is found.
                host.mName = hostName(cols[0]);
                list.add(host);
            }
            host.mIp = cols[0];
            // Every row of the table gets the same now, so a host in this table is never dropped
            // below.
            host.mLastSeen = now;
        }

        List<LanHostName> names = cfg.getLanHostName();
        // With the default of 120 s the timeout is 120 000 ms; a host seen 121 s ago is removed,
        // and one seen 119 s ago stays.
        long timeout = cfg.getHostTimeout() * 1000L;
        Iterator<LanHost> it = list.iterator();
        while (it.hasNext()) {
            LanHost host = it.next();
            if (now - host.mLastSeen > timeout) {
                it.remove();
                continue;
            }
            // The mark name and block flag are derived again each round, so deleting a saved entry
            // clears them on the next round.
            LanHostName name = findName(names, host.mMac);
            host.mMarkName = name == null ? null : name.mName;
            host.mBlockNetwork = name != null && name.mBlockNetwork;
        }

        final boolean byIp = cfg.isSortByIp();
        Collections.sort(list, new Comparator<LanHost>() {
            @Override
            public int compare(LanHost a, LanHost b) {
                if (byIp) {
                    return Long.compare(ipValue(a.mIp), ipValue(b.mIp));
                }
                return shownName(a).compareToIgnoreCase(shownName(b));
            }
        });

        synchronized (mHostList) {
            // Clearing and refilling under one lock means no reader ever sees a half-filled list.
            mHostList.clear();
            mHostList.addAll(list);
        }
    }

    static String hostName(String ip) {
        try {
            return InetAddress.getByName(ip).getHostName();
        } catch (IOException e) {
            return ip;
        }
    }

    static long ipValue(String ip) {
        long val = 0;
        for (String part : ip.split("\\.")) {
            val = val * 256 + Integer.parseInt(part);
        }
        return val;
    }

    /**
     * An empty mark name counts as unset, so the resolved name is shown instead.
     */
    static String shownName(LanHost host) {
        return StringUtils.isEmpty(host.mMarkName) ? host.mName : host.mMarkName;
    }
}
