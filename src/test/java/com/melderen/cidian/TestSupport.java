package com.melderen.cidian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melderen.cidian.db.DBHelper;
import com.melderen.cidian.db.MySPEdit;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the app keeps state in static fields, which outlive a test. */
public class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the statics that a test before this one may have left behind. */
    public static void reset() throws Exception {
        Field instance = MySPEdit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (String flag : new String[] { "isUpdate", "isAlreadyCreate" }) {
            Field field = DBHelper.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        if (MainActivity.sqliteDatabase != null) {
            MainActivity.sqliteDatabase.close();
            MainActivity.sqliteDatabase = null;
        }
        MainActivity.handler = null;
        MainActivity.typeface = null;
    }

    /** The state after a first launch: the shipped database in place. */
    public static void installDatabase() throws Exception {
        File file = context().getDatabasePath(DBHelper.DB_NAME);
        file.getParentFile().mkdirs();
        try (InputStream in = context().getResources().openRawResource(R.raw.poem);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        MySPEdit.getInstance(context()).setIsFirstUse(false);
    }

    /** Shows the main pager's tab at position and returns the view of its fragment. */
    public static View tabView(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Makes a store app take the market link, as on a phone with one. */
    public static void addStore(Intent market) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(market, store);
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }
}
