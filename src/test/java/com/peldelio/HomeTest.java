package com.peldelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldelio.activity.CompleteEmailCompilationActivity;
import com.peldelio.activity.CompleteRegistrationActivity;
import com.peldelio.activity.CompleteTextCompilationActivity;
import com.peldelio.activity.EmailCompilationActivity;
import com.peldelio.activity.PlayVideoActivity;
import com.peldelio.activity.RegisterCustomerActivity;
import com.peldelio.activity.TextCompilationActivity;
import com.peldelio.activity.TextPhoneLeadActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Test
    public void homeOpensEachScreenWithForwardSlide() throws Exception {
        Activity home = signIn();
        int[] buttons = {R.id.btnEmailCompilation, R.id.btnTextCompilation, R.id.btnTextPhoneLead, R.id.btnRegisterCustomer, R.id.btnPlayVideo};
        Class<?>[] screens = {EmailCompilationActivity.class, TextCompilationActivity.class, TextPhoneLeadActivity.class, RegisterCustomerActivity.class, PlayVideoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(R.anim.slide_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
            if (screens[i] == PlayVideoActivity.class) {
                assertEquals(stand.address() + "/video/intro.mp4", started.getStringExtra("URL"));
            }
        }
    }

    @Test
    public void registerCustomerSendOpensCompletion() {
        RegisterCustomerActivity register = Robolectric.setupActivity(RegisterCustomerActivity.class);
        Spinner visit = register.findViewById(R.id.sprTypeOfVisit);
        String[] choices = new String[visit.getCount()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = (String) visit.getItemAtPosition(i);
        }
        assertArrayEquals(new String[]{"Type of visit", "User 1", "User 2", "User 3", "User 4", "User 5"}, choices);
        assertEquals(0, visit.getSelectedItemPosition());

        register.findViewById(R.id.btnSEND).performClick();
        assertEquals(CompleteRegistrationActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals(R.anim.slide_in, shadowOf(register).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void completionScreensCloseWithReverseSlide() {
        for (Class<? extends Activity> type : java.util.List.of(CompleteEmailCompilationActivity.class,
                CompleteTextCompilationActivity.class, CompleteRegistrationActivity.class)) {
            Activity done = Robolectric.setupActivity(type);
            done.findViewById(R.id.btnDone).performClick();
            assertTrue(type.getName(), done.isFinishing());
            assertEquals(R.anim.slide_re_in, shadowOf(done).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_re_out, shadowOf(done).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void textPhoneLeadShowsColouredLines() {
        TextPhoneLeadActivity lead = Robolectric.setupActivity(TextPhoneLeadActivity.class);
        for (int id : new int[]{R.id.txtTell, R.id.txtThey}) {
            Spanned text = (Spanned) ((TextView) lead.findViewById(id)).getText();
            ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(0xFF273035, colours[0].getForegroundColor());
            assertEquals(0xFFE83107, colours[1].getForegroundColor());
            assertEquals(text.toString().startsWith("Tell") ? "\"demouser\"" : "your compilation",
                    text.subSequence(text.getSpanStart(colours[1]), text.getSpanEnd(colours[1])).toString());
        }
    }

    @Test
    public void playVideoDownloadsOnceThenPlaysTheCachedFile() throws Exception {
        Activity home = signIn();
        home.findViewById(R.id.btnPlayVideo).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        File saved = new File(Environment.getExternalStorageDirectory(), "PeldeLio/intro.mp4");
        assertFalse(saved.exists());

        PlayVideoActivity first = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        await(() -> shadowOf((VideoView) first.findViewById(R.id.vvPalyVideo)).getVideoPath() != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/intro.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getPath(), shadowOf((VideoView) first.findViewById(R.id.vvPalyVideo)).getVideoPath());

        stand.stop();
        PlayVideoActivity second = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals(saved.getPath(), shadowOf((VideoView) second.findViewById(R.id.vvPalyVideo)).getVideoPath());
        startStandIn();
    }

    @Test
    public void playVideoWithoutUrlOrFile() throws Exception {
        Robolectric.setupActivity(PlayVideoActivity.class);
        assertEquals("Video not available", ShadowToast.getTextOfLatestToast());

        Intent missing = new Intent().putExtra("URL", stand.address() + "/video/missing.mp4");
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, missing).setup().get();
        await(() -> "Can't download Video".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((VideoView) play.findViewById(R.id.vvPalyVideo)).getVideoPath());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PeldeLio/missing.mp4").exists());
    }
}
