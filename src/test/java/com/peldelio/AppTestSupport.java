package com.peldelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.peldelio.activity.SignInActivity;
import com.peldelio.stubs.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * For the job tests: the stand-in server on a free port with the setting that points the app at it,
 * a wait that runs the main looper while Volley and AsyncTask work, and sign-in through SignInActivity.
 */
public abstract class AppTestSupport {

    protected static StandInServer stand;

    @BeforeClass
    public static void startStandIn() throws IOException {
        stand = new StandInServer(0);
        System.setProperty("peldelio.server", stand.address());
    }

    @AfterClass
    public static void stopStandIn() {
        stand.stop();
        System.clearProperty("peldelio.server");
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    protected static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static SignInActivity tapSignIn(String username, String password) {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        type(signIn, R.id.edtUserName, username);
        type(signIn, R.id.edtPassword, password);
        signIn.findViewById(R.id.ivSIGNIN).performClick();
        return signIn;
    }

    /** Signs in as the data file's demo user and returns the home screen that sign-in opens. */
    protected static Activity signIn() throws Exception {
        SignInActivity signIn = tapSignIn("demo", "demo123");
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        return next(signIn);
    }

    /** Opens the screen that the given activity started last. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
