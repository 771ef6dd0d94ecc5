/*
 * Sets up a two-process keep-alive daemon in every process the app runs in, and runs the messaging
 * SDK and crash-handler setup only in the main process. attachBaseContext runs before onCreate, so
 * the DaemonClient is built and attached first in each process. onCreate then looks up the current
 * process name from its pid and branches on it. Only the process named exactly after the package
 * calls init, which is the only place sContext is set, so getContext returns null in other
 * processes.
 */
package com.sytevo.children;

import android.app.Application;
import android.content.Context;

import com.alibaba.wxlib.util.SysUtil;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.openim.InitHelper;
import com.sytevo.children.service.ControlService;
import com.sytevo.children.service.DaemonReciver;
import com.sytevo.children.service.DaemonReciverS;
import com.sytevo.children.service.DaemonService;
import com.sytevo.children.util.CrashHandler;
import com.sytevo.children.util.Tools;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;

public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        if (instance == null) {
            instance = new AppApplication();
        }
        return instance;
    }

    private DaemonClient mDaemonClient;
    private int count;
    /**
     * Application context returned by getContext; it stays null until init has run, and init runs
     * only in the main process.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public void onCreate() {
        super.onCreate();
        // The same class is created in every app process, so the name decides which setup applies;
        // a null name skips every branch.
        String processName = Tools.getProcessName(this, android.os.Process.myPid());
        System.out.println("processName : " + processName);
        if (processName != null) {
            boolean defaultProcess = processName.equals("com.sytevo.children");
            if (defaultProcess) {
                init(processName);
            } else if (processName.contains(":TcmsService")) {
                // OpenIM TCMS service process
                if (SysUtil.isTCMSServiceProcess(this)) {
                    System.out.println("processName TCMSService : " + processName);
                }
            } else if (processName.contains(":process1")) {
            }
        }
    }

    // Starts the dual-process daemon keep-alive
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in every process, before onCreate, so the daemon client is attached before any
        // component starts.
        mDaemonClient = new DaemonClient(createDaemonConfigurations());
        mDaemonClient.onAttachBaseContext(base);
    }

    public void init(String processName) {
        // Writes 0 into tmlogin.txt under the app's storage path on each main-process start,
        // before the SDK setup below.
        Tools.FileSave(this, ConstantValue.FILE_SDCARD_PATH, "tmlogin.txt", "0");
        SysUtil.setApplication(this);
        SysUtil.setShareChannelDomain(3);
        InitHelper.initYWSDK(this);
        sContext = this.getApplicationContext();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    protected DaemonConfigurations createDaemonConfigurations() {
        // Each entry names a process by a suffix on the package and gives it a service and a
        // receiver by canonical class name: process1 runs ControlService and process2 runs
        // DaemonService.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.sytevo.children:process1",
                ControlService.class.getCanonicalName(),
                DaemonReciver.class.getCanonicalName());

        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.sytevo.children:process2",
                DaemonService.class.getCanonicalName(),
                DaemonReciverS.class.getCanonicalName());


        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();

        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    /**
     * Each daemon lifecycle callback only logs to standard output; no other action is taken.
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
            System.out.println("AppApplication onPersistentStart");
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
            System.out.println("AppApplication onDaemonAssistantStart");
        }

        @Override
        public void onWatchDaemonDaed() {
            System.out.println("AppApplication onWatchDaemonDaed");
        }
    }
}
