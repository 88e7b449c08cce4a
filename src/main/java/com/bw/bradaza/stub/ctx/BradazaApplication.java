/*
 * Application that relays its lifecycle to plugin Application classes listed in the "plugins"
 * array of SdkConfig.args_json. attachBaseContext parses that list and sets sysapplication. It and
 * each later callback (onCreate in the main process only, onTerminate, onLowMemory,
 * onConfigurationChanged) load com.bw.bradaza.<name>.BradazaApplicationSub by reflection and call
 * the matching init hook. A new plugin instance is made for every callback, so a plugin cannot
 * keep instance fields from one hook to the next.
 */
package com.bw.bradaza.stub.ctx;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.lite.util.SdkContext;
import com.bw.bradaza.stub.impl.SdkConfig;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BradazaApplication extends Application {

    /**
     * Stays null when args_json lacks "plugins" or fails to parse; every relay loop then does
     * nothing.
     */
    private JSONArray pluginsJson;
    /**
     * Set to this in attachBaseContext; the other callbacks read it and rely on the framework
     * calling attachBaseContext first.
     */
    Application sysapplication;
    /**
     * Scratch slot for the plugin being called, cleared after each one.
     */
    BradazaApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkContext.getInstance().init(getApplicationContext());

        // A secondary process has a name other than the package name, such as the package followed
        // by ":push"; a null name from getProcessName also skips plugin setup.
        String curProcessName = BradazaApplication.getProcessName(sysapplication.getApplicationContext(), android.os.Process.myPid());
        String pckName = sysapplication.getApplicationContext().getPackageName();
        // Plugins are initialised only in the main process.
        if (curProcessName != null && curProcessName.equals(pckName)) {
            initapp();
        }
    }

    /**
     * Any parse failure or Error is swallowed, leaving pluginsJson null so that no plugin is
     * loaded.
     */
    public void initData() {
        try {
            JSONObject jsonobj = new JSONObject(SdkConfig.args_json);
            if (jsonobj.has("plugins")) {
                pluginsJson = jsonobj.getJSONArray("plugins");
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }
    }

    public void initapp() {
        try {
            // The try wraps the whole loop, so an Error from one plugin's hook stops the remaining
            // plugins for this event; a name with no matching class only skips that entry.
            if (pluginsJson != null) {
                for (int i = 0; i < pluginsJson.length(); i++) {
                    application = getAppl(pluginsJson.getString(i));
                    if (application != null) {
                        // The Application overload runs first, chosen by static type, then the
                        // Context one.
                        application.initInOnCreate(sysapplication);
                        application.initInOnCreate(sysapplication.getApplicationContext());
                        application = null;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }
    }

    /**
     * Scans the running processes for the pid; returns null when the list is unavailable or no
     * entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // initData must run before the loop below, since it fills pluginsJson.
        initData();
        sysapplication = this;
        try {
            if (pluginsJson != null) {
                for (int i = 0; i < pluginsJson.length(); i++) {
                    application = getAppl(pluginsJson.getString(i));
                    if (application != null) {
                        application.initAttachBaseContext(sysapplication);
                        // The application context is not set up yet while attaching; base is the context.
                        application.initAttachBaseContext(base);
                        application = null;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }
    }

    /**
     * Empty hooks for plugin subclasses; each event calls the Application form and then the
     * Context form, so overriding both runs a plugin's code twice per event.
     */
    public void initAttachBaseContext(Context base) {

    }

    public void initAttachBaseContext(Application base) {

    }

    public void initInOnCreate(Context base) {

    }

    public void initInOnCreate(Application base) {

    }

    public void initOnTerminate(Context base) {

    }

    public void initOnTerminate(Application base) {

    }

    public void initOnLowMemory(Context base) {

    }

    public void initOnLowMemory(Application base) {

    }

    public void initOnConfigurationChanged(Context base) {

    }

    public void initOnConfigurationChanged(Application base) {

    }

    // Instantiates the plugin's BradazaApplicationSub by reflection.
    private BradazaApplication getAppl(String aplName) {
        String mn = null;
        BradazaApplication application = null;
        try {
            // For example, the entry "Foo" loads com.bw.bradaza.foo.BradazaApplicationSub. The
            // class needs a public no-argument constructor.
            mn = "com.bw.bradaza." + aplName.toLowerCase(Locale.ROOT) + ".BradazaApplicationSub";
            if (mn != null) {
                application = (BradazaApplication) Class.forName(mn).newInstance();
            }
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return application;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NetworkHelper.unRegisterDateTransReceiver(sysapplication.getApplicationContext());

        // The receiver is unregistered before plugins run their terminate hooks.
        try {
            if (pluginsJson != null) {
                for (int i = 0; i < pluginsJson.length(); i++) {
                    application = getAppl(pluginsJson.getString(i));
                    if (application != null) {
                        application.initOnTerminate(sysapplication);
                        application.initOnTerminate(sysapplication.getApplicationContext());
                        application = null;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (pluginsJson != null) {
                for (int i = 0; i < pluginsJson.length(); i++) {
                    application = getAppl(pluginsJson.getString(i));
                    if (application != null) {
                        application.initOnLowMemory(sysapplication);
                        application.initOnLowMemory(sysapplication.getApplicationContext());
                        application = null;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (pluginsJson != null) {
                for (int i = 0; i < pluginsJson.length(); i++) {
                    application = getAppl(pluginsJson.getString(i));
                    if (application != null) {
                        application.initOnConfigurationChanged(sysapplication);
                        application.initOnConfigurationChanged(sysapplication.getApplicationContext());
                        application = null;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (NoClassDefFoundError e) {
        } catch (Error e) {
        }
    }

}
