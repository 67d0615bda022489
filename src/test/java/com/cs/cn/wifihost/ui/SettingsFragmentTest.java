/*
 * Drives the settings panel of MainActivity under Robolectric, with the activity opened on a
 * BackendService built in-process. Each test changes or reads the shared AppCfg, then checks both
 * the stored value and the text the panel shows for it. Clicks go through click, which idles the
 * main looper so later clicks and assertions see the handled result.
 */
package com.cs.cn.wifihost.ui;

import static com.cs.cn.wifihost.ui.MainActivityTest.idle;
import static com.cs.cn.wifihost.ui.MainActivityTest.start;
import static com.cs.cn.wifihost.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cs.cn.wifihost.base.AppCfg;
import com.cs.cn.wifihost.base.AppContext;
import com.cs.cn.wifihost.service.BackendService;
import com.cs.en.wifihost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The same AppCfg instance the app reads, so values set here reach the panel and changes made
     * through the panel can be asserted here.
     */
    AppCfg mCfg = AppContext.getInstance().mCfg;

    // ButterKnife takes the next click only after the main looper has run.
    static void click(MainActivity at, int id) {
        at.findViewById(id).performClick();
        idle();
    }

    static MainActivity startService() {
        return start(Robolectric.buildService(BackendService.class).get());
    }

    @Test
    public void showsEachSetting() throws Exception {
        mCfg.setUpdateInterval(7);
        mCfg.setScanInterval(20);
        mCfg.setArpInterval(300);
        mCfg.setHostTimeout(60);
        BackendService service = Robolectric.buildService(BackendService.class).get();
        // One scan round runs before the activity opens so the error row has a result to show; the
        // test expects it to read "WiFi not connected".
        service.scanRound();
        MainActivity at = start(service);

        // Each value row appends its unit: seconds for the update and scan intervals and host
        // timeout, milliseconds for the ARP interval.
        assertEquals("7 s", text(at.vSettings, R.id.item_value_update_interval));
        assertEquals("20 s", text(at.vSettings, R.id.item_value_scan_interval));
        assertEquals("300 ms", text(at.vSettings, R.id.item_value_arp_interval));
        assertEquals("60 s", text(at.vSettings, R.id.item_value_host_timeout));
        assertEquals("/24", text(at.vSettings, R.id.item_value_scan_subnet));
        assertEquals("by IP", text(at.vSettings, R.id.item_value_host_sort));
        assertEquals("1.0", text(at.vSettings, R.id.item_sver));
        assertEquals("WiFi not connected", text(at.vSettings, R.id.item_error));
    }

    @Test
    public void numberDialogChangesTheSetting() {
        MainActivity at = startService();
        click(at, R.id.item_layout_arp_interval);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The input is prefilled with the current ARP interval.
        assertEquals("200", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("30");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Typing 30 leaves 50 stored and shown, so the dialog raises the entered number rather
        // than saving it as typed.
        assertEquals(50, mCfg.getArpInterval());
        assertEquals("50 ms", text(at.vSettings, R.id.item_value_arp_interval));
    }

    @Test
    public void rowsSwitchSubnetAndSort() {
        MainActivity at = startService();
        // Each row click flips its flag once: subnet goes from /24 to whole subnet, and sort goes
        // from by IP to by name.
        click(at, R.id.item_layout_scan_subnet);
        click(at, R.id.item_layout_host_sort);

        assertTrue(mCfg.isScanAll());
        assertEquals("whole subnet", text(at.vSettings, R.id.item_value_scan_subnet));
        assertFalse(mCfg.isSortByIp());
        assertEquals("by name", text(at.vSettings, R.id.item_value_host_sort));
    }

    @Test
    public void versionRowTellsNameAndVersion() {
        MainActivity at = startService();
        click(at, R.id.layout_swver);
        // The toast joins the app name and version with a space.
        assertEquals("LanHosts 1.0", ShadowToast.getTextOfLatestToast());
    }
}
