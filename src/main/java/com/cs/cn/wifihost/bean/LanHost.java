package com.cs.cn.wifihost.bean;

/**
 * A host that the scan found on the subnet.
 */
public class LanHost {
    public String mName;
    public String mMarkName;
    public String mIp;
    public String mMac;
    public boolean mBlockNetwork;
    // When the scan last saw it, in milliseconds.
    public long mLastSeen;
}
