/*
 * Drives the whole app under Robolectric. It optionally shadows the DHCP info, starts
 * BackendService with onCreate so its real scan thread runs, and registers its binder for binding
 * before MainActivity is set up. It then pumps the main looper in 100 ms steps for the given time.
 * Afterwards it selects each tab in turn, idles, prints the visible texts of each row, and renders
 * the window's decor view to a PNG. onDestroy at the end interrupts the scan thread.
 */
package com.cs.cn.wifihost.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.cn.wifihost.service.BackendService;
import com.cs.en.wifihost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * The start: Robolectric is the app's host. This does the host's part: binds the real
 * BackendService, gives WiFi the address -Dwifi=a.b.c.d/prefix only when it is passed, starts
 * MainActivity and runs the main looper for -Dseconds; then it prints the rows of each part and
 * writes target/screen-N.png of each. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String wifi = System.getProperty("wifi");
        if (wifi != null) {
            String[] parts = wifi.split("/");
            DhcpInfo info = new DhcpInfo();
            info.ipAddress = Integer.reverseBytes(ByteBuffer.wrap(InetAddress.getByName(parts[0]).getAddress()).getInt());
            // The prefix becomes a mask: /24 gives -1 << 8 = 0xffffff00, which is then
            // byte-reversed like the address.
            info.netmask = Integer.reverseBytes(-1 << (32 - Integer.parseInt(parts[1])));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(info);
        }
        // setupService runs onCreate, so the scan thread starts against the shadowed WiFi.
        BackendService service = Robolectric.setupService(BackendService.class);
        // The activity's bind for BackendService receives this binder, so the activity uses this
        // same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackendService.class), service.onBind(null));
        MainActivity at = Robolectric.setupActivity(MainActivity.class);

        // Without -Dseconds, the loop runs for 15 s.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 15) * 1000;
        while (System.currentTimeMillis() < end) {
            // idle runs the main-looper tasks that are due; the sleep lets real time pass for the
            // scan thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        TabLayout tabs = at.findViewById(R.id.tabs);
        View[] parts = {at.vHosts, at.vNames, at.vSettings};
        for (int i = 0; i < parts.length; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + tabs.getTabAt(i).getText());
            // The settings part contains the fragment's view as its first child, whose children
            // are the rows; in the two lists the rows are the direct children.
            ViewGroup rows = (ViewGroup) (i == 2 ? ((ViewGroup) parts[i]).getChildAt(0) : parts[i]);
            for (int r = 0; r < rows.getChildCount(); r++) {
                System.out.println(texts(rows.getChildAt(r)));
            }
            View root = at.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size and is drawn through native graphics
            // mode.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen-" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        service.onDestroy();
    }

    /**
     * Walks depth first and prints each visible TextView followed by two spaces; a hidden view
     * adds nothing for itself or anything below it.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "  ";
        }
        String s = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += texts(((ViewGroup) v).getChildAt(i));
            }
        }
        return s;
    }
}
