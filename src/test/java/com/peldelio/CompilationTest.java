package com.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.peldelio.activity.CompleteEmailCompilationActivity;
import com.peldelio.activity.CompleteTextCompilationActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompilationTest extends AppTestSupport {

    private static Activity form(int homeButton) throws Exception {
        Activity home = signIn();
        home.findViewById(homeButton).performClick();
        return next(home);
    }

    private static void sendEmail(Activity form, String first, String last, String email) {
        type(form, R.id.edtUserFName, first);
        type(form, R.id.edtLUserName, last);
        type(form, R.id.edtEmail, email);
        form.findViewById(R.id.btnSEND).performClick();
    }

    private static String error(Activity form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void emailCompilationStoresMemberAndSubscriber() throws Exception {
        Activity form = form(R.id.btnEmailCompilation);
        form.findViewById(R.id.cbAgree).performClick();
        sendEmail(form, "Ann", "O'Lee", "ann.lee@example.com");
        await(form::isFinishing);
        assertEquals(CompleteEmailCompilationActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stand.members.contains(Map.of("list_id", "a1b2c3d4e5", "email_address", "ann.lee@example.com",
                "status", "subscribed", "FNAME", "Ann", "LNAME", "O'Lee")));
        assertTrue(stand.subscribers.contains(Map.of("user_id", "7", "fname", "Ann", "lname", "O'Lee",
                "email", "ann.lee@example.com", "emailverify", "subscribed")));
    }

    @Test
    public void emailCompilationErrors() throws Exception {
        Activity form = form(R.id.btnEmailCompilation);
        Dialog signInDialog = ShadowDialog.getLatestDialog();
        sendEmail(form, " ", "Lee", "a@example.com");
        assertEquals("Please Enter First Name!", error(form, R.id.edtUserFName));
        sendEmail(form, "Ann", "", "a@example.com");
        assertEquals("Please Enter Last Name!", error(form, R.id.edtLUserName));
        sendEmail(form, "Ann", "Lee", "");
        assertEquals("Please Enter Email id!", error(form, R.id.edtEmail));
        sendEmail(form, "Ann", "Lee", "ann.example.com");
        assertEquals("Please Enter Valid Email id!", error(form, R.id.edtEmail));
        sendEmail(form, "Ann", "Lee", "ann@example.com");
        assertEquals("Please Agree to receive the Compilation!", ShadowToast.getTextOfLatestToast());
        assertSame(signInDialog, ShadowDialog.getLatestDialog());
        ShadowToast.reset();
        form.findViewById(R.id.cbAgree).performClick();

        stand.members.add(Map.of("list_id", "a1b2c3d4e5", "email_address", "taken@example.com"));
        sendEmail(form, "Tom", "Taken", "taken@example.com");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Oops, Something went wrong\nplease try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(stand.subscribers.stream().noneMatch(s -> s.get("email").equals("taken@example.com")));

        goOffline();
        sendEmail(form, "Ann", "Lee", "ann@example.com");
        assertEquals("Please check your Internet Connection and try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textCompilationSendsTextAndStoresContact() throws Exception {
        Activity form = form(R.id.btnTextCompilation);
        form.findViewById(R.id.cbAgree).performClick();
        type(form, R.id.edtCell, "5551234567");
        form.findViewById(R.id.btnSEND).performClick();
        await(form::isFinishing);
        assertEquals(CompleteTextCompilationActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stand.texts.contains(Map.of("token", "tok-demo-42", "phone", "5551234567",
                "message", "Thanks for visiting PeldeLio! Your compilation is on its way.")));
        assertTrue(stand.contacts.contains(Map.of("user_id", "7", "phone_number", "5551234567")));
    }

    @Test
    public void textCompilationErrors() throws Exception {
        Activity form = form(R.id.btnTextCompilation);
        Dialog signInDialog = ShadowDialog.getLatestDialog();
        type(form, R.id.edtCell, "  ");
        form.findViewById(R.id.btnSEND).performClick();
        assertEquals("Please Enter Cell!", error(form, R.id.edtCell));
        type(form, R.id.edtCell, "5551234567");
        form.findViewById(R.id.btnSEND).performClick();
        assertEquals("Please Agree to receive the Compilation!", ShadowToast.getTextOfLatestToast());
        assertSame(signInDialog, ShadowDialog.getLatestDialog());
        ShadowToast.reset();
        form.findViewById(R.id.cbAgree).performClick();

        type(form, R.id.edtCell, "12");
        form.findViewById(R.id.btnSEND).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(stand.contacts.stream().noneMatch(c -> c.get("phone_number").equals("12")));

        goOffline();
        form.findViewById(R.id.btnSEND).performClick();
        assertEquals("Please check your Internet Connection and try again!", ShadowToast.getTextOfLatestToast());
    }
}
