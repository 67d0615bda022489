/*
 * Stores the app's settings in a named preferences file through PrefsUtils. Each setting has a key
 * constant, a getter that replaces missing or out-of-range stored values with a default, and
 * usually a plain setter. The saved host-name list is kept as one string: the list is
 * Java-serialized and Base64-encoded on save, and decoded and deserialized on load. A failure in
 * either direction yields null.
 */
package com.cs.cn.wifihost.base;

import android.content.Context;
import android.util.Base64;

import com.cs.cn.wifihost.bean.LanHostName;
import com.cs.cn.wifihost.utils.PrefsUtils;
import com.cs.cn.wifihost.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppCfg extends PrefsUtils {
    /**
     * Name of the default preferences file, used by the one-argument constructor. The other
     * constructor allows a different file with the same keys.
     */
    static final String PREFS_CFG_NAME = "prefs_master_cfg_mgt";
    static final String PREFS_CFG_KEY_LANHOSTNAME = "lanhost_name";
    static final String PREFS_CFG_KEY_UPDATE_INTERVAL = "update_interval";
    static final String PREFS_CFG_KEY_ARP_INTERVAL = "arp_interval";
    static final String PREFS_CFG_KEY_SCAN_INTERVAL = "scan_interval";
    static final String PREFS_CFG_KEY_BOOT_CNT = "boot_cnt";
    static final String PREFS_CFG_KEY_PRE_VERSION = "pre_version";
    static final String PREFS_CFG_KEY_SCAN_ALL = "scan_all";
    static final String PREFS_CFG_KEY_SORT_BYIP = "sort_by_ip";
    static final String PREFS_CFG_KEY_HOST_TIMEOUT = "host_timeout";

    public AppCfg(Context context) {
        super(context, PREFS_CFG_NAME);
    }

    public AppCfg(Context context, String prefName) {
        super(context, prefName);
    }

    public List<LanHostName> getLanHostName() {
        // An absent, empty or undecodable stored value gives a new empty list, so callers never
        // get null.
        List<LanHostName> list = null;
        String s = this.getString(PREFS_CFG_KEY_LANHOSTNAME, null);
        if (!StringUtils.isEmpty(s)) {
            list = (List<LanHostName>) String2Object(s);
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public int getPreVersion() {
        // -1 means no version has been stored yet.
        return getInt(PREFS_CFG_KEY_PRE_VERSION, -1);
    }

    public void setVersion(int version) {
        setInt(PREFS_CFG_KEY_PRE_VERSION, version);
    }

    public int getBootCnt() {
        // A missing count gives 0, and a stored negative value reads as 1.
        int val = getInt(PREFS_CFG_KEY_BOOT_CNT, 0);
        if (val < 0) {
            val = 1;
        }
        return val;
    }

    public void setBootCnt(int val) {
        setInt(PREFS_CFG_KEY_BOOT_CNT, val);
    }

    public void saveLanHostName(List<LanHostName> list) {
        // A null list is stored as a null string. This saves no serialized data.
        String s = null;
        if (list != null) {
            s = this.Object2String(list);
        }
        this.setString(PREFS_CFG_KEY_LANHOSTNAME, s);
    }

    public int getArpInterval() {
        // A missing or negative value gives 200, and anything below 50 is raised to 50. For
        // example, stored 30 reads as 50 and stored -1 reads as 200.
        int val = getInt(PREFS_CFG_KEY_ARP_INTERVAL, -1);
        if (val < 0) {
            val = 200;
        }
        if(val < 50) {
            val = 50;
        }
        return val;
    }

    public void setArpInterval(int val) {
        // Values above 1000 are cut to 1000 before storing. Combined with the getter's floor,
        // values written here read back between 50 and 1000.
        if(val > 1000){
            val = 1000;
        }
        setInt(PREFS_CFG_KEY_ARP_INTERVAL, val);
    }

    public int getScanInterval() {
        int val = this.getInt(PREFS_CFG_KEY_SCAN_INTERVAL, -1);
        // Values of 1 or less, including the missing-value -1, read as 10. For example, a stored 1
        // gives 10 and a stored 2 gives 2.
        if (val <= 1) {
            val = 10;
        }
        return val;
    }

    public void setUpdateInterval(int val) {
        setInt(PREFS_CFG_KEY_UPDATE_INTERVAL, val);
    }

    public int getUpdateInterval() {
        int val = this.getInt(PREFS_CFG_KEY_UPDATE_INTERVAL, -1);
        // As with the scan interval, any value of 1 or less reads as the default, here 5.
        if (val <= 1) {
            val = 5;
        }
        return val;
    }

    public void setScanInterval(int val) {
        setInt(PREFS_CFG_KEY_SCAN_INTERVAL, val);
    }

    public int getHostTimeout() {
        int val = this.getInt(PREFS_CFG_KEY_HOST_TIMEOUT, -1);
        // Values of 1 or less, including the unset -1, read as 120.
        if (val <= 1) {
            val = 120;
        }
        return val;
    }

    public void setHostTimeout(int val) {
        setInt(PREFS_CFG_KEY_HOST_TIMEOUT, val);
    }

    public boolean isScanAll() {
        return getBoolean(PREFS_CFG_KEY_SCAN_ALL, false);
    }

    public void setScanAll(boolean isTrue) {
        setBoolean(PREFS_CFG_KEY_SCAN_ALL, isTrue);
    }

    public boolean isSortByIp() {
        // Sorting by IP is on unless it has been explicitly turned off.
        return getBoolean(PREFS_CFG_KEY_SORT_BYIP, true);
    }

    public void setSortByIp(boolean isEnable) {
        setBoolean(PREFS_CFG_KEY_SORT_BYIP, isEnable);
    }

    /**
     * 对象转换base64字符串
     */
    private String Object2String(Object object) {
        // The object graph must be Serializable for writeObject to succeed. An IOException makes
        // the method return null, which is then stored as a missing value.
        String string = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            string = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            string = null;
        }
        return string;
    }

    /**
     * base64字符串转换成对象
     */
    private Object String2Object(String objectString) {
        Object object = null;
        // The catch covers every exception, including a class that no longer matches the stored
        // data, so a bad stored value reads as null.
        byte[] bytes = Base64.decode(objectString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                bytes);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream
                    .readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
