/*
 * Drives the voice activity end to end under Robolectric, with the platform speech engine replaced
 * by EspeakEngine, which reports US English and writes real audio. The test types a phrase, clicks
 * the button, then delivers the engine's ready signal. It expects the speech in default.wav under
 * the music folder. Through the dialog, it expects a delayed preview and then a renamed saved
 * copy. It also expects that copy's path stored in preferences and the edit screen opened next.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TtsVoiceTest.EspeakEngine.class)
public class TtsVoiceTest {

    /** The phone's speech engine: its languages, and real speech from espeak-ng in the file. */
    @Implements(TextToSpeech.class)
    public static class EspeakEngine extends ShadowTextToSpeech {
        @Implementation
        protected Set<Locale> getAvailableLanguages() {
            // Only this locale is reported, so the activity sees US English as the one language
            // the engine offers.
            return Set.of(Locale.US);
        }

        @Implementation
        @Override
        protected int synthesizeToFile(CharSequence text, Bundle params, File file, String id) {
            try {
                Host.run("espeak-ng", "-w", file.getPath(), text.toString());
                return TextToSpeech.SUCCESS;
            } catch (Exception e) {
                // Any failure, such as espeak-ng being absent, becomes ERROR instead of an
                // exception thrown into the activity.
                return TextToSpeech.ERROR;
            }
        }
    }

    @Test
    public void typedTextIsSpokenEchoedAndUsedForTheMixScreen() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "TalreNex.net/online2");
        voicetts activity = Robolectric.buildActivity(voicetts.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("hello there");
        activity.findViewById(R.id.btnDisplay).performClick();
        // The ready signal is delivered by hand after the click, so the activity's init handling
        // runs only at this point.
        shadowOf(activity.t1).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        File speech = new File(folder, "default.wav");
        assertTrue(Host.seconds(speech) > 0.5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner3)).setSelection(40);  // Delay - 500
        dialog.findViewById(R.id.play_recording).performClick();
        // Both the preview and the save are awaited by polling until the progress dialog closes.
        Host.await(() -> !activity.copyProgress.isShowing());
        // With a tolerance of 0.15, a length gain anywhere from 0.35 to 0.65 seconds passes.
        assertEquals(0.5, Host.seconds(new File(folder, "defaultsave.mp3")) - Host.seconds(speech), 0.15);

        ((EditText) dialog.findViewById(R.id.rename)).setText("mc");
        dialog.findViewById(R.id.use_recording).performClick();
        Host.await(() -> !activity.copyProgress.isShowing());
        String used = RuntimeEnvironment.getApplication().getSharedPreferences("djname001", Context.MODE_PRIVATE).getString("selectedFile", "");
        // The path doubles as the failure message. For example, folder + "/mc_Voice12.mp3"
        // matches.
        assertTrue(used, used.matches(folder.getPath() + "/mc_Voice\\d+\\.mp3"));
        assertEquals(0.5, Host.seconds(new File(used)) - Host.seconds(speech), 0.15);
        assertEquals(edit_voice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
