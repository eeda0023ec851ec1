/*
 * Checks the voiceline screen, which turns a typed name into a spoken clip fetched over HTTP,
 * caches it under TalreNex.net/online in the public Music folder and records its path in the
 * djname001 preferences. make() fills the name field and presses make; fetching runs in the
 * background, so callers wait for copyProgress to close. A second request for a cached name reuses
 * the file without fetching.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import nameservice.NameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineNameTest {

    /** The name service stand-in, where ffmpeg's http_proxy (set by surefire) points. */
    @BeforeClass
    public static void startNameService() throws Exception {
        // The port is taken from the http_proxy environment variable; if it is unset, URI.create
        // gets null and the class setup fails.
        NameServer.main(new String[]{"" + URI.create(System.getenv("http_proxy")).getPort()});
    }

    private voiceline make(String name) {
        voiceline activity = Robolectric.buildActivity(voiceline.class).setup().get();
        ((EditText) activity.findViewById(R.id.mitry)).setText(name);
        activity.findViewById(R.id.make).performClick();
        return activity;
    }

    @Test
    public void aNewNameIsFetchedCachedAndUsedAndTheSameNameComesFromTheCache() throws Exception {
        File cached = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "TalreNex.net/online/DJ REX-Normal.mp3");
        voiceline activity = make("dj rex");
        // The name is upper-cased in the field, and the cached file is named from it plus -Normal.
        assertEquals("DJ REX", ((EditText) activity.findViewById(R.id.mitry)).getText().toString());
        Host.await(() -> !activity.copyProgress.isShowing());
        // More than 0.3 s of audio shows a real clip was saved.
        assertTrue(Host.seconds(cached) > 0.3);
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("djname001", Context.MODE_PRIVATE);
        assertEquals(cached.getPath(), store.getString("selectedFile", ""));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // After a fresh fetch the dialog's positive button reads Cancel; its negative button
        // chooses the clip, copying the path to selectedName and opening edit_voice.
        assertEquals("Cancel", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cached.getPath(), store.getString("selectedName", ""));
        assertEquals(edit_voice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The modification time is kept to prove the second request does not rewrite the file.
        long fetched = cached.lastModified();
        // Typed in upper case, this still matches the cache made from "dj rex", since names are
        // upper-cased first.
        voiceline again = make("DJ REX");
        assertEquals("Sucess", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(fetched, cached.lastModified());
    }

    @Test
    public void aTooLongNameIsRefusedAndANameTheServiceCannotSpeakIsAnError() throws Exception {
        // 25 characters long, which the screen refuses at once with a toast and no file.
        make("A NAME OF TWENTY FIVE CHR");
        assertEquals(" Name Should Be Small", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "TalreNex.net/online/A NAME OF TWENTY FIVE CHR-Normal.mp3").exists());

        // A blank name is not refused up front; the fetch is expected to end in the error toast.
        voiceline activity = make("   ");
        Host.await(() -> !activity.copyProgress.isShowing());
        assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstallNotFromThePlayStoreOffersTheNormalStyleAlone() {
        voiceline activity = Robolectric.buildActivity(voiceline.class).setup().get();
        Spinner styles = activity.findViewById(R.id.swingpo);
        // With no installer set up by the test, only the Normal style is offered and the field
        // starts as DJ Name.
        assertEquals(1, styles.getCount());
        assertEquals("Normal", styles.getItemAtPosition(0));
        assertEquals("DJ Name", ((EditText) activity.findViewById(R.id.mitry)).getText().toString());
    }
}
