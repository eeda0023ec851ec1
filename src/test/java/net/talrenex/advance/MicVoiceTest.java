/*
 * Exercises the voicemicro recording screen: its record and stop buttons, the echo dialog that
 * opens after a stop, and what the dialog's play, use and cancel buttons do to files and
 * preferences. PhoneRecorder replaces Robolectric's MediaRecorder so that stopping with no output
 * file fails and blocks a new recording on that recorder until reset(). The test writes the
 * recording itself with ffmpeg between the record and stop clicks, and waits on the activity's
 * copyProgress dialog while ffmpeg work runs in the background.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicVoiceTest.PhoneRecorder.class)
public class MicVoiceTest {

    /** The phone's recorder: stop() fails while no audio is recorded, and then it needs reset(). */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        /**
         * Set by a stop that found no output file; cleared only by reset().
         */
        private boolean failed;

        @Implementation
        @Override
        protected void setAudioSource(int source) {
            // A recorder left in this state cannot begin a new recording until reset() has run.
            if (failed) throw new IllegalStateException();
            super.setAudioSource(source);
        }

        @Implementation
        @Override
        protected void stop() {
            // The output file is checked at stop time, so a recording counts only if the test
            // wrote the file between the record and stop clicks.
            failed = !new File(getOutputPath()).exists();
            if (failed) throw new RuntimeException("stop failed.");
            super.stop();
        }

        @Implementation
        @Override
        protected void reset() {
            failed = false;
            super.reset();
        }
    }

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "TalreNex.net/online3");
    private final File recording = new File(folder, "default.mp3");

    /** Records (the test writes what the mic would) and stops, which opens the echo dialog. */
    private Dialog recordAndStop(voicemicro activity) throws Exception {
        View record = activity.findViewById(R.id.record_button), stop = activity.findViewById(R.id.stop_button);
        record.performClick();
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.GONE, record.getVisibility());
        // Two seconds of tone, so the stop finds a file and the echo outputs below can be measured
        // against a known length.
        Host.mp3(recording, 2);
        stop.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void echoIsRenderedForPlayAndUseLeadsToTheMixScreen() throws Exception {
        voicemicro activity = Robolectric.buildActivity(voicemicro.class).setup().get();
        Dialog dialog = recordAndStop(activity);
        assertTrue(dialog.isShowing());
        assertEquals(181, ((Spinner) dialog.findViewById(R.id.spinner3)).getCount());
        ((Spinner) dialog.findViewById(R.id.spinner3)).setSelection(90);  // Delay - 1000

        dialog.findViewById(R.id.play_recording).performClick();
        Host.await(() -> !activity.copyProgress.isShowing());
        // Playback renders defaultsave.mp3; with the chosen delay it should come out one second
        // longer than the two-second recording, within 0.15 s.
        assertEquals(1.0, Host.seconds(new File(folder, "defaultsave.mp3")) - Host.seconds(recording), 0.15);

        ((EditText) dialog.findViewById(R.id.rename)).setText("dj");
        // Use closes the dialog at once and renders in the background; the saved name starts with
        // the text typed in rename, here "dj", followed by _TTS and digits.
        dialog.findViewById(R.id.use_recording).performClick();
        assertFalse(dialog.isShowing());
        Host.await(() -> !activity.copyProgress.isShowing());
        String used = RuntimeEnvironment.getApplication().getSharedPreferences("djname001", Context.MODE_PRIVATE).getString("selectedFile", "");
        assertTrue(used, used.matches(folder.getPath() + "/dj_TTS\\d+\\.mp3"));
        assertEquals(1.0, Host.seconds(new File(used)) - Host.seconds(recording), 0.15);
        // Once rendering ends, the screen moves on to edit_voice.
        assertEquals(edit_voice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelDeletesTheRecording() throws Exception {
        voicemicro activity = Robolectric.buildActivity(voicemicro.class).setup().get();
        Dialog dialog = recordAndStop(activity);
        // Cancel closes the dialog and is expected to delete default.mp3.
        dialog.findViewById(R.id.cancel_recording).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(recording.exists());
    }

    @Test
    public void stopRightAfterRecordOpensNoDialogAndRecordWorksAgain() {
        voicemicro activity = Robolectric.buildActivity(voicemicro.class).setup().get();
        View record = activity.findViewById(R.id.record_button), stop = activity.findViewById(R.id.stop_button);
        record.performClick();
        // No file was written, so PhoneRecorder's stop throws; the screen must show no dialog and
        // bring the record button back.
        stop.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, record.getVisibility());
        // If the screen reuses the failed recorder, this click reaches setAudioSource, which
        // throws until reset() runs; a visible stop button shows recording started again.
        record.performClick();
        assertEquals(View.VISIBLE, stop.getVisibility());
    }
}
