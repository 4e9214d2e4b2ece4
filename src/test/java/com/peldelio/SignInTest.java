package com.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.peldelio.activity.MainActivity;
import com.peldelio.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Test
    public void rightCredentialsOpenHomeWithProfileSaved() throws Exception {
        SignInActivity signIn = tapSignIn("demo", "demo123");
        await(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7", AppConfig.preferenceGetString("user_id", ""));
        assertEquals("a1b2c3d4e5", AppConfig.preferenceGetString("list_id", ""));
        assertEquals("0123456789abcdef-us14", AppConfig.preferenceGetString("api_key", ""));
        assertEquals("subscribed", AppConfig.preferenceGetString("emailverify", ""));
        assertEquals("tok-demo-42", AppConfig.preferenceGetString("token", ""));
        assertEquals("Thanks for visiting PeldeLio! Your compilation is on its way.", AppConfig.preferenceGetString("smstext", ""));
        assertEquals(stand.address() + "/video/intro.mp4", AppConfig.preferenceGetString("video_link", ""));
        assertEquals("1", AppConfig.preferenceGetString("Mailchimp Enable", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        SignInActivity signIn = tapSignIn("demo", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals("", AppConfig.preferenceGetString("user_id", ""));
    }

    @Test
    public void emptyFieldsAndOfflineSendNothing() {
        SignInActivity signIn = tapSignIn("", "demo123");
        assertEquals("Please Enter Username!", ((EditText) signIn.findViewById(R.id.edtUserName)).getError().toString());
        signIn = tapSignIn("demo", "   ");
        assertNull(((EditText) signIn.findViewById(R.id.edtUserName)).getError());
        assertEquals("Please Enter Password!", ((EditText) signIn.findViewById(R.id.edtPassword)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        goOffline();
        tapSignIn("", "");
        assertEquals("Please check your Internet Connection and try again!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
