package com.ixterix.calc_ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CaptureHooks;
import unnamed.FlutterEngine;
import unnamed.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityController<MainActivity> launch(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (action != null) intent.putExtra("calc_ledger_action", action);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static FlutterEngine.Reply call(Activity activity, String method, Object arguments) {
        return ((MainActivity) activity).getFlutterEngine().dartExecutor.binaryMessenger
                .send("calc_ledger/capture", method, arguments);
    }

    /** The app's start: the host creates the engine, MainActivity answers on its channel. */
    @Test
    public void startsAndAnswersOnTheChannel() {
        MainActivity activity = launch("openInbox").get();
        FlutterEngine.Reply reply = call(activity, "takeLaunchAction", null);
        System.out.println("calc_ledger/capture takeLaunchAction -> " + reply.value);
        assertEquals("openInbox", reply.value);
        assertNull(call(activity, "takeLaunchAction", null).value);
        assertTrue(call(activity, "noSuchMethod", null).notImplemented);
    }
}
