/*
 * Fragment base that receives the BackendService from its host through setServiceConnect, stores
 * it, and then calls onServiceConnect, which does nothing unless a subclass overrides it.
 */
package com.cs.cn.wifihost.base;

import android.support.v4.app.Fragment;

import com.cs.cn.wifihost.service.BackendService;

public class BaseFragment extends Fragment {

    public BackendService mService;

    public void setServiceConnect(BackendService service) {
        mService = service;
        onServiceConnect();
    }

    protected void onServiceConnect(){

    }
}
