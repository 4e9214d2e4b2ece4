package com.peldelio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelio.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not part of the test run: starts the stand-in, points the app at it, launches the
 * activity that the manifest marks MAIN/LAUNCHER under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer stand = new StandInServer(0);
        System.setProperty("peldelio.server", stand.address());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.peldelio");
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
        System.out.println("Started " + type.getSimpleName() + " against the stand-in at " + stand.address());
        print(activity.getWindow().getDecorView());
        stand.stop();
    }

    private static void print(View view) {
        if (view.isShown() && view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (hint: " + ((TextView) view).getHint() + ")" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + (text == null ? "[" + view.getClass().getSimpleName() + "]" : "\"" + text + "\"") + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
