/*
 * Runs MainActivity under Robolectric with a BackendService bound through the shadow application.
 * Hosts come from updateHosts instead of a real scan. The tests check the host rows, the naming
 * dialog, named-host status and the WiFi snackbar. Most tests build the service without onCreate,
 * so no scan thread changes the list. startsAndConnectsTheService calls setupService and then
 * stops the thread with onDestroy. saveNames is shared with the other test classes and replaces
 * the whole saved list with one entry.
 */
package com.cs.cn.wifihost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cs.cn.wifihost.base.AppCfg;
import com.cs.cn.wifihost.bean.LanHostName;
import com.cs.cn.wifihost.service.BackendService;
import com.cs.en.wifihost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String ARP = "IP address       HW type     Flags       HW address            Mask     Device\n"
            + "127.0.0.1        0x1         0x2         aa:bb:cc:00:00:01     *        wlan0\n"
            + "127.0.0.2        0x1         0x2         aa:bb:cc:00:00:02     *        wlan0\n";

    /**
     * Starts MainActivity bound to the service, as the host does.
     */
    static MainActivity start(BackendService service) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application answers the activity's bind with this binder, so mService becomes
        // this service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackendService.class), service.onBind(null));
        MainActivity at = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the queued callbacks, such as the bind callback and its refresh, before the
        // test looks.
        idle();
        return at;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Shows the part of this tab, then gives its row.
    static View row(MainActivity at, int tab, int index) {
        ((TabLayout) at.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        // Tab 0 gives the host list and any other tab the named list; getChildAt counts laid-out
        // rows only.
        return ((RecyclerView) (tab == 0 ? at.vHosts : at.vNames)).getChildAt(index);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Any entries saved earlier are replaced, not added to.
     */
    public static void saveNames(AppCfg cfg, String mac, String name, String ouiName, boolean block) {
        LanHostName entry = new LanHostName();
        entry.mMac = mac;
        entry.mName = name;
        entry.mOuiName = ouiName;
        entry.mBlockNetwork = block;
        List<LanHostName> list = new ArrayList<>();
        list.add(entry);
        cfg.saveLanHostName(list);
    }

    @Test
    public void startsAndConnectsTheService() {
        BackendService service = Robolectric.setupService(BackendService.class);
        MainActivity at = start(service);

        // The progress dialog from onCreate must be hidden by the time the bind callback has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(service, at.mService);
        assertNotNull(at.findViewById(R.id.list_hosts));
        assertNotNull(at.findViewById(R.id.list_names));
        assertNotNull(at.findViewById(R.id.item_value_scan_interval));
        service.onDestroy();
    }

    @Test
    public void hostListShowsEachHost() {
        BackendService service = Robolectric.buildService(BackendService.class).get();
        MainActivity at = start(service);
        // The name is saved before updateHosts, so the round picks up the mark name and block
        // flag. refresh and idle then put the rows on screen.
        saveNames(at.mCfg, "aa:bb:cc:00:00:02", "printer", null, true);
        service.updateHosts(ARP);
        at.refresh();
        idle();

        View first = row(at, 0, 0);
        // Rows are sorted by IP; the host with a mark name shows "printer", and the block icon is
        // visible only for the host with the flag.
        assertEquals("001", text(first, R.id.item_position));
        assertEquals("localhost", text(first, R.id.item_name));
        assertEquals("127.0.0.1", text(first, R.id.item_ip));
        assertEquals("aa:bb:cc:00:00:01", text(first, R.id.item_mac));
        assertEquals(View.GONE, first.findViewById(R.id.item_block_network).getVisibility());
        View second = row(at, 0, 1);
        assertEquals("002", text(second, R.id.item_position));
        assertEquals("printer", text(second, R.id.item_name));
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_block_network).getVisibility());
    }

    @Test
    public void namingAHostKeepsAndShowsTheName() {
        BackendService service = Robolectric.buildService(BackendService.class).get();
        // Hosts exist before the activity starts, so its first refresh already lists them.
        service.updateHosts(ARP);
        MainActivity at = start(service);

        row(at, 0, 0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty field must disable OK.
        dialog.getInputEditText().setText("");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("router");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // The OUI name is the host's resolved name, which the host list passed to the dialog.
        LanHostName entry = new AppCfg(at).getLanHostName().get(0);
        assertEquals("aa:bb:cc:00:00:01", entry.mMac);
        assertEquals("router", entry.mName);
        assertEquals("localhost", entry.mOuiName);
        // No new round ran, so the host row shows the name only because the dialog set it on the
        // live host.
        assertEquals("router", text(row(at, 0, 0), R.id.item_name));
        assertEquals("router", text(row(at, 1, 0), R.id.item_name));
    }

    @Test
    public void namedHostIsOnlineWhileListed() {
        BackendService service = Robolectric.buildService(BackendService.class).get();
        service.updateHosts(ARP);
        MainActivity at = start(service);
        // The saved name is empty and the MAC is upper case: the row shows the OUI name and still
        // matches the host.
        saveNames(at.mCfg, "AA:BB:CC:00:00:02", "", "oui-name", false);
        at.refresh();
        View row = row(at, 1, 0);
        assertEquals("online", text(row, R.id.item_status));
        assertEquals("oui-name", text(row, R.id.item_name));

        // mLastSeen of 0 puts the host far past the timeout, and the cut table holds only the
        // header and .1, so the host is dropped and shows offline.
        service.findHost("aa:bb:cc:00:00:02").mLastSeen = 0;
        service.updateHosts(ARP.substring(0, ARP.indexOf("127.0.0.2")));
        at.refresh();
        assertEquals("offline", text(row(at, 1, 0), R.id.item_status));
    }

    @Test
    public void snackBarTellsWifiIsNotConnected() {
        MainActivity at = start(Robolectric.buildService(BackendService.class).get());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The arguments are the state, type, subtype, isAvailable and isConnected; here
        // isConnected is false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        // After this broadcast and an idle, onNetworkChange has run and the snackbar field is
        // expected to be set.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertNotNull(at.mSnackbar);

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        // Once connected, hideSnackBar has cleared the field.
        assertNull(at.mSnackbar);

        // One that timed out lets the next one show.
        at.showSnackBarShort(at.vRoot, R.string.wifi_not_connected);
        // Five seconds lets the short snackbar time out; isShownOrQueued then confirms that the
        // new snackbar is live.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(at.mSnackbar.isShownOrQueued());
    }
}
