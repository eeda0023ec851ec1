/*
 * Checks the start screen under Robolectric: the first-run consent dialog, the language spinner,
 * the privacy page and the permission gate before the song list. Whether the consent dialog
 * appears depends on the "agree" key in the "dnmmmm" preferences, so tests that skip the dialog
 * call agreed() before launch(). Each test builds a fresh activity and, after clicks that post
 * work, runs the queued main-looper work with idle().
 */
package net.talrenex.advance;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume, so any consent dialog is already up when this returns.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void agreed() {
        // commit() writes synchronously, so the value is in place before the next launch reads it.
        app.getSharedPreferences("dnmmmm", Context.MODE_PRIVATE).edit().putString("agree", "Yes").commit();
    }

    @Test
    public void consentAgreeStoresYesAndAsksForBothPermissions() {
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is agreement: the test expects "Yes" stored and one request for
        // storage and microphone, in that order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Yes", app.getSharedPreferences("dnmmmm", Context.MODE_PRIVATE).getString("agree", null));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void consentExitFinishesAndPolicyOpensThePage() {
        MainActivity activity = launch();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button opens the policy page without closing the screen.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("/privacy_policy.html"));
        assertFalse(activity.isFinishing());

        // A second launch shows the dialog again, since nothing was stored; its negative button
        // closes the screen and leaves "agree" unset.
        activity = launch();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(app.getSharedPreferences("dnmmmm", Context.MODE_PRIVATE).getString("agree", null));
    }

    @Test
    public void noConsentDialogOnceAgreed() {
        agreed();
        launch();
        // With consent stored no dialog is created at all, so the latest dialog is null.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void hindiIsSavedAndTheRelaunchedScreenSpeaksIt() {
        agreed();
        MainActivity activity = launch();
        ((Spinner) activity.findViewById(R.id.spinnerLang)).setSelection(2);
        // Position 2 of the language spinner is expected to store "hi", show a toast, finish this
        // screen and start MainActivity again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", app.getSharedPreferences("appTalreNex", Context.MODE_PRIVATE).getString("languageSet", null));
        assertEquals("Language Changed!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        // Building from the relaunch intent shows that the stored language is applied on create:
        // the button reads its Hindi text.
        MainActivity hindi = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        assertEquals("मिक्सिंग शुरू करें", ((Button) hindi.findViewById(R.id.start_mixing)).getText().toString());
    }

    @Test
    public void privacyPolicyButtonOpensThePage() {
        agreed();
        MainActivity activity = launch();
        activity.findViewById(R.id.priv_pol).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("/privacy_policy.html"));
    }

    @Test
    public void startMixingAsksForPermissionsThenOpensTheSongList() {
        agreed();
        MainActivity activity = launch();
        activity.findViewById(R.id.start_mixing).performClick();
        // Without granted permissions the click only sends the system permission request, which
        // Robolectric records as a started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once both are granted, the same click skips the request and opens allsonglists.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        activity.findViewById(R.id.start_mixing).performClick();
        assertEquals(allsonglists.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
