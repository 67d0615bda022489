package com.cs.cn.wifihost.bean;

import java.io.Serializable;

/**
 * A name the user gave to the host with this MAC; AppCfg stores the list Java-serialized.
 */
public class LanHostName implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mMac;
    public String mName;
    public String mOuiName;
    public boolean mBlockNetwork;
}
