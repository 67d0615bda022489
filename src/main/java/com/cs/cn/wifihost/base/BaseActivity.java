/*
 * Base for the app's activities. It adds a status-bar style, a connectivity receiver, a single
 * progress dialog, a single snackbar, delayed UI callbacks and an optional binding to
 * BackendService. onCreate takes the shared AppCfg from the application and registers the
 * receiver, which forwards every connectivity broadcast to the overridable onNetworkChange.
 * bindBackendService binds at most once and publishes the service in mService and to
 * ServiceConnectCb when connected. onDestroy dismisses the dialog, unregisters the receiver and
 * unbinds.
 */
package com.cs.cn.wifihost.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cs.cn.wifihost.service.BackendService;
import com.cs.en.wifihost.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected AppContext mAppCt;
    protected BaseActivity mAt;
    MaterialDialog mDiagProgress = null;
    public Snackbar mSnackbar;
    NetWorkStateReceiver mNetWorkStateReceiver;
    protected boolean mEnableWifiNot = true;

    public BackendService mService;
    BackendServiceConnection mServiceConn;
    ServiceConnectCb mServiceConnectCb;

    public AppCfg mCfg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppCt = AppContext.getInstance();
        // Relies on AppContext.onCreate having already created the configuration, which Android
        // runs before any activity is created.
        mCfg = mAppCt.mCfg;
        mAt = this;
        // On KitKat only, a translucent status bar is requested. From Lollipop on, the layout
        // extends under a transparent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Registered on every create and unregistered in onDestroy, so each activity instance
        // holds exactly one receiver.
        mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetWorkStateReceiver, filter);
    }

    protected void disableWifiNot() {
        mEnableWifiNot = false;
    }

    public void showProgressDiag(String msg) {
        // An existing dialog is reused. A null message keeps its current text, and a new dialog
        // falls back to the generic wait prompt.
        if (mDiagProgress != null) {
            if (msg != null) {
                mDiagProgress.setContent(msg);
            }
        } else {
            mDiagProgress = new MaterialDialog.Builder(this)
                    .content(msg == null ? getString(R.string.prompt_please_wait) : msg)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .show();
        }
    }

    public void hideProgressDiag() {
        if (mDiagProgress != null) {
            mDiagProgress.dismiss();
            mDiagProgress = null;
        }
    }

    public void notMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void notMessage(int strId) {
        notMessage(getString(strId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDiag();

        // Cleanup mirrors onCreate and bindBackendService. Nulling mServiceConn prevents a second
        // unbind.
        if (mNetWorkStateReceiver != null) {
            unregisterReceiver(mNetWorkStateReceiver);
        }
        if (mServiceConn != null){
            unbindService(mServiceConn);
            mServiceConn = null;
        }
    }

    protected void onNetworkChange() {

    }

    protected void bindBackendService() {
        // A non-null connection means a bind is already in progress or done, so repeated calls do
        // nothing. BIND_AUTO_CREATE starts the service if it is not running.
        if (mServiceConn == null){
            mServiceConn = new BackendServiceConnection();
            Intent it = new Intent(this, BackendService.class);
            bindService(it, mServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    protected void bindBackendService(ServiceConnectCb cb){
        // The callback is stored before binding so it is in place when onServiceConnected fires. A
        // later call replaces it even if already bound.
        mServiceConnectCb = cb;
        bindBackendService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void delayTask(int timeMs, Object args, final DelayCallBack cb) {
        // The delay, payload and callback travel together in one array. The background step
        // returns it unchanged, and onPostExecute, on the UI thread, unpacks it.
        Object[] param = new Object[]{timeMs, args, cb};
        AsyncTask<Object, String, Object> task = new AsyncTask<Object, String, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                int ms = (int) params[0];
                try {
                    // An interrupt only ends the wait early; the callback still runs.
                    Thread.sleep(ms);
                } catch (InterruptedException ex) {

                }
                return params;
            }

            @Override
            protected void onPostExecute(Object result) {
                Object[] params = (Object[]) result;
                DelayCallBack cb = (DelayCallBack) params[2];
                Object args = params[1];
                if (cb != null) {
                    cb.onDelayCallback(args);
                }
            }
        };
        task.execute(param);
    }

    public void hideSnackBar() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showSnackBarLong(View v, int titleId) {
        showSnackBar(v, titleId, Snackbar.LENGTH_LONG);
    }

    public void showSnackBarInfi(View v, int titleId) {
        showSnackBar(v, titleId, Snackbar.LENGTH_INDEFINITE);
    }

    public void showSnackBarShort(View v, int titleId) {
        showSnackBar(v, titleId, Snackbar.LENGTH_SHORT);
    }


    public void showSnackBar(View v, int titleId, int type) {
        // Only one snackbar at a time: while one is held, further calls do nothing until it is
        // dismissed or hideSnackBar clears it.
        if (mSnackbar == null) {
            mSnackbar = Snackbar.make(v, mAt.getString(titleId), type)
                    .setAction(mAt.getString(R.string.btn_apply), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar bar, int event) {
                            // Only the bar currently held is cleared, so a late dismissal of an
                            // older bar cannot drop a newer one.
                            if (mSnackbar == bar) {
                                mSnackbar = null;
                            }
                        }
                    });

            View view = mSnackbar.getView();
            view.setBackgroundColor(ContextCompat.getColor(mAt, R.color.snackbar_bg_color));
            mSnackbar.show();
        }
    }

    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast reaches the hook. Subclasses decide what to do with it.
            onNetworkChange();
        }
    }

    class BackendServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its own BackendServiceBinder, which holds for a
            // bind within the same process.
            BackendService.BackendServiceBinder b = (BackendService.BackendServiceBinder) service;
            mService = b.getService();
            if (mServiceConnectCb != null){
                mServiceConnectCb.onServiceConnect(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service connection drops. mService becomes null until the system
            // reconnects.
            mService = null;
            if (mServiceConnectCb != null){
                mServiceConnectCb.onServiceConnect(false);
            }
        }
    }

    public interface DelayCallBack {
        void onDelayCallback(Object p);
    }

    public interface ServiceConnectCb{
        void onServiceConnect(boolean success);
    }
}
