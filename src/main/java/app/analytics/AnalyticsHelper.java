/*
 * Wraps analytics setup and event logging in static methods: initAnalytics configures the Flurry
 * agent once, and the shared j7.a_2.w flag guards both repeat setup and startSession. Each event
 * method builds a HashMap of string labels from a feature key, a scene value or a permission enum.
 * It passes that map to logEventWithParams, which hands it to b_2.d either at once or after a 500
 * ms Handler delay. Seven of the ten track methods stop the session before logging and start it
 * again after. All of those but trackToolbarClick take the context from App.instance, and the
 * restart only goes through once initAnalytics has set w.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import clean.boost.app.App;
import clean.boost.app.base.util.permission.PermissionType;

import i7.b_2;
import i7.e_2;

import j7.a5_2;
import j7.a_2$d;
import j7.a_2$e;
import j7.a_2$f;
import j7.a_2$g;
import j7.a_2$i;
import j7.b5_2;
import j7.b7_2;
import j7.c5_2;
import j7.d5_2;
import j7.e5_2;
import j7.f5_2;
import j7.g5_2;
import j7.h0_2;
import j7.h5_2;
import j7.i5_2;
import j7.j5_2;
import j7.k1_2;
import j7.t0_2;
import j7.t2_2;
import j7.u4_2;
import j7.v4_2;
import j7.w4_2;
import j7.x4_2;
import j7.y4_2;
import j7.z4_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import s.g_2;

public class AnalyticsHelper {

    /**
     * 初始化 Flurry
     */
    public static void initAnalytics(Context context) {
        // Created empty and not filled in this method; the same list object is stored as agent.v
        // and passed to a_2$d.
        ArrayList<e_2> moduleList = new ArrayList<>();
        // Everything below runs only when b_2.a() returns true; otherwise initAnalytics returns
        // without touching any agent state.
        if (b_2.a()) {
            if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                throw new IllegalArgumentException("API key not specified");
            }
            // Stores the application context rather than the one passed in, so an Activity given
            // as the argument is not held in this static field.
            h0_2.a = context.getApplicationContext();
            t0_2.a().b = "YOUR_FLURRY_API_KEY";
            j7.a_2 agent = j7.a_2.m();
            // w is set only at the very end of this branch, so a call after a finished init just
            // logs and returns; the inner check repeats the same test before the module list is
            // stored.
            if (j7.a_2.w.get()) {
                k1_2.a(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized");
            } else {
                k1_2.a(2, "FlurryAgentImpl", "Initializing Flurry SDK");
                if (j7.a_2.w.get()) {
                    k1_2.a(2, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized");
                } else {
                    agent.v = moduleList;
                }
                t2_2.a();
                agent.f(new a_2$d(agent, context, moduleList));
                e5_2 modules;
                // Creates the e5_2 instance lazily under the class lock, so concurrent callers all
                // get the single instance kept in p.
                synchronized (e5_2.class) {
                    if (e5_2.p == null) {
                        e5_2.p = new e5_2(0);
                    }
                    modules = e5_2.p;
                }
                // When b7_2.a() returns null the modules are not handed over. Otherwise each
                // registry field receives the matching e5_2 field cast to its expected type, and a
                // wrong pairing fails here with ClassCastException.
                b7_2 moduleRegistry = b7_2.a();
                if (moduleRegistry != null) {
                    moduleRegistry.a.k((b5_2) modules.g);
                    moduleRegistry.b.k((c5_2) modules.h);
                    moduleRegistry.c.k((z4_2) modules.e);
                    moduleRegistry.d.k((a5_2) modules.f);
                    moduleRegistry.e.k((j5_2) modules.k);
                    moduleRegistry.f.k((x4_2) modules.c);
                    moduleRegistry.g.k((y4_2) modules.d);
                    moduleRegistry.h.k((h5_2) modules.j);
                    moduleRegistry.i.k((u4_2) modules.a);
                    moduleRegistry.j.k((d5_2) modules.i);
                    moduleRegistry.k.k((g5_2) modules.b);
                    moduleRegistry.l.k((w4_2) modules.l);
                    moduleRegistry.n.k((i5_2) modules.m);
                    moduleRegistry.o.k((f5_2) modules.n);
                    moduleRegistry.p.k((v4_2) modules.o);
                }
                t0_2 keyHolder = t0_2.a();
                // TextUtils.isEmpty covers both null and "", so in either case a takes the key
                // stored in b earlier in this method.
                if (TextUtils.isEmpty(keyHolder.a)) {
                    keyHolder.a = keyHolder.b;
                }
                b7_2.a().i.a();
                b7_2.a().f.x = true;
                k1_2.a = true;
                k1_2.b = 5;
                // These four agent.f calls are issued after the registry setup and before w is
                // set, so on this thread startSession cannot pass its check before they have been
                // made.
                agent.f(new j7.a_2$b(agent, 10000L, null));
                agent.f(new a_2$g(agent, true, false));
                agent.f(new a_2$e(agent, 0, context));
                agent.f(new a_2$f(agent, false));
                // Set last: this is the flag startSession checks and the one that makes repeated
                // initAnalytics calls return early.
                j7.a_2.w.set(true);
            }
        }
    }

    public static void startSession(Context context) {
        if (b_2.a()) {
            j7.a_2 agent = j7.a_2.m();
            // An Activity context is refused with a log message; the track methods here pass the
            // application context, which is not an Activity and so reaches the initialized check.
            if (context instanceof Activity) {
                k1_2.a(3, "FlurryAgentImpl", "Activity's session is controlled by Flurry SDK");
            } else if (!j7.a_2.w.get()) {
                k1_2.a(2, "FlurryAgentImpl", "Invalid call to onStartSession. Flurry is not initialized");
            } else {
                agent.f(new a_2$i(agent));
            }
        }
    }

    public static void stopSession(Context context) {
        if (b_2.a()) {
            // Unlike startSession, this checks neither the w flag nor the context type before
            // calling n.
            j7.a_2.m().n(context);
        }
    }

    public static void logEvent(final String eventName) {
        // When b_2.b() is false the event is posted 500 ms later instead of being sent now, and
        // the delayed run calls b_2.c without testing b_2.b() again.
        if (b_2.b()) {
            b_2.c(eventName);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this branch needs a
            // thread with a Looper, such as the main thread; on other threads the constructor
            // throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    b_2.c(eventName);
                }
            }, 500);
        }
    }

    /**
     * Uses the same send-now-or-after-500-ms logic as logEvent; the map is captured by reference,
     * so changes made to params before the delayed run show up in the sent event.
     */
    public static void logEventWithParams(final String fbEventName, final Map<String, String> params) {
        if (b_2.b()) {
            b_2.d(fbEventName, params);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    b_2.d(fbEventName, params);
                }
            }, 500);
        }
    }

    /**
     * 首页各功能点击.
     */
    public static void trackHomeFunctionClick(String feature) {
        final Map<String,String> params = new HashMap<>();
        // A null feature makes the String switch throw NullPointerException. An unlisted key
        // leaves the map empty, and the event is still logged without a function entry. Example:
        // "cpu" logs 首页功能点击 with function=CPU Cooler.
        switch (feature){
            case "antivirus":
                params.put("function","杀毒");
                break;
            case "notification":
                params.put("function","Notification Cleaner");
                break;
            case "battery":
                params.put("function","省电");
                break;
            case "boost":
                params.put("function","加速");
                break;
            case "appLock":
                params.put("function","AppLock");
                break;
            case "circle_boost":
                params.put("function","圆圈-加速");
                break;
            case "circle_junk":
                params.put("function","圆圈-清理");
                break;
            case "cpu":
                params.put("function","CPU Cooler");
                break;
            case "deep":
                params.put("function","深度清理");
                break;
            case "junk":
                params.put("function","清理");
                break;
            case "manager":
                params.put("function","AppManager");
                break;
        }
        logEventWithParams("首页功能点击", params);
    }

    /**
     * 新手引导点击
     */
    public static void trackNewbieGuideClick(String feature) {
        final Map<String,String> params = new HashMap<>();
        // Only boost, battery and junk are mapped; any other key, such as cpu, logs the event with
        // an empty map.
        switch (feature){
            case "boost":
                params.put("function","加速");
                break;
            case "battery":
                params.put("function","省电");
                break;
            case "junk":
                params.put("function","清理");
                break;
        }
        logEventWithParams("新手引导点击", params);
    }

    /**
     * 新手引导展示
     */
    public static void trackNewbieGuideShown(String feature) {
        final Map<String,String> params = new HashMap<>();
        // Uses the same three-key mapping as trackNewbieGuideClick, so a new key must be added to
        // both switches to keep the click and shown events matched.
        switch (feature){
            case "boost":
                params.put("function","加速");
                break;
            case "battery":
                params.put("function","省电");
                break;
            case "junk":
                params.put("function","清理");
                break;
        }
        logEventWithParams("新手引导展示", params);
    }

    /**
     * 常驻工具栏点击
     */

    public static void trackToolbarClick(Context context,String feature) {
        // The stop and start calls bracket the log call, but when b_2.b() is false the event
        // itself is sent 500 ms later, after startSession has already run.
        stopSession(context.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        // The raw feature string is sent unchanged, with no label mapping like the one in
        // trackHomeFunctionClick.
        params.put("function",feature);
        logEventWithParams("常驻工具栏点击", params);
        startSession(context.getApplicationContext());
    }

    /**
     * 授权弹窗点击
     */
    public static void trackPermissionDialogClick(int sceneType,PermissionType permissionType){
        // App.instance must be non-null here, or this throws before anything is logged or
        // restarted.
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        // Only results 0 to 3 from g_2.c add a function entry; any other result leaves that key
        // out of the map.
        switch (g_2.c(sceneType)){
            case 0:
                params.put("function","清理");
                break;
            case 1:
                params.put("function","省电");
                break;
            case 2:
                params.put("function","AppLock");
                break;
            case 3:
                params.put("function","AppManager");
                break;
        }
        // Labels follow the declaration order of PermissionType, so reordering or inserting
        // constants shifts which label each permission gets. For example, ordinal 3 gives 通知, and
        // an ordinal above 5 adds no permission entry. A null permissionType throws
        // NullPointerException here.
        switch (permissionType.ordinal()){
            case 0:
                params.put("permission","存储");
                break;
            case 1:
                params.put("permission","Float");
                break;
            case 2:
                params.put("permission","辅助功能");
                break;
            case 3:
                params.put("permission","通知");
                break;
            case 4:
                params.put("permission","Usage");
                break;
            case 5:
                params.put("permission","高版本存储");
                break;
        }
        logEventWithParams("授权弹窗点击", params);
        startSession(App.instance.getApplicationContext());
    }

    /**
     * 授权弹窗授权成功
     */
    public static void trackPermissionGranted(int sceneType,PermissionType permissionType){
        // Builds the same function and permission map as trackPermissionDialogClick and differs
        // only in the event name 授权成功, so a change to one mapping has to be copied to the other.
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        switch (g_2.c(sceneType)){
            case 0:
                params.put("function","清理");
                break;
            case 1:
                params.put("function","省电");
                break;
            case 2:
                params.put("function","AppLock");
                break;
            case 3:
                params.put("function","AppManager");
                break;
        }
        switch (permissionType.ordinal()){
            case 0:
                params.put("permission","存储");
                break;
            case 1:
                params.put("permission","Float");
                break;
            case 2:
                params.put("permission","辅助功能");
                break;
            case 3:
                params.put("permission","通知");
                break;
            case 4:
                params.put("permission","Usage");
                break;
            case 5:
                params.put("permission","高版本存储");
                break;
        }
        logEventWithParams("授权成功", params);
        startSession(App.instance.getApplicationContext());
    }

    /**
     * 结果页展示
     */
    public static void trackResultShown(String feature){
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        // feature is sent unmapped; trackResultGuideShown, trackResultGuideClick and
        // trackApkPromptShown follow the same stop, log, start pattern with only the event name
        // changed.
        params.put("function",feature);
        logEventWithParams("结果页展示", params);
        startSession(App.instance.getApplicationContext());
    }

    /**
     * 结果页引导展示
     */
    public static void trackResultGuideShown(String feature){
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        params.put("function",feature);
        logEventWithParams("结果页引导展示", params);
        startSession(App.instance.getApplicationContext());
    }

    /**
     * 结果页引导点击
     */
    public static void trackResultGuideClick(String feature){
        // Same pattern as trackResultShown; a null feature is stored as a null map value rather
        // than rejected here.
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        params.put("function",feature);
        logEventWithParams("结果页引导点击", params);
        startSession(App.instance.getApplicationContext());
    }

    /**
     * APK安装卸载提示框展示
     */
    public static void trackApkPromptShown(String feature){
        stopSession(App.instance.getApplicationContext());
        final Map<String,String> params = new HashMap<>();
        params.put("function",feature);
        // Last of the stop-log-start wrappers; apart from the event name it matches
        // trackResultShown.
        logEventWithParams("APK安装卸载提示框展示", params);
        startSession(App.instance.getApplicationContext());
    }

}
