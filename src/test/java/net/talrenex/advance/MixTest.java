/*
 * Drives the edit_voice mix screen with a two-second song and a one-second voice clip made by
 * ffmpeg, whose paths reach the screen through the audioUrl and selectedFile preferences.
 * Robolectric's MediaPlayer prepares only paths registered with Host.playable, so each path the
 * screen opens must be registered. Start Mixing builds an ffmpeg concat input from the voice and
 * spacer clips in the app data folder and asks before mixing, and the test waits for the start
 * button to return before reading the outcome.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MixTest {

    private File song;
    private File voice;

    @Before
    public void songAndVoice() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        song = Host.mp3(new File(music, "song.mp3"), 2);
        voice = Host.mp3(new File(music, "TalreNex.net/online/DJ-Normal.mp3"), 1);
        // the play image opens the song by its path, Start Mixing's MediaPlayer.create by its file URI
        Host.playable(song.getPath(), 120000);
        Host.playable(Uri.fromFile(song).toString(), 120000);
        Host.playable(voice.getPath(), 1000);
        RuntimeEnvironment.getApplication().getSharedPreferences("appTalreNex", Context.MODE_PRIVATE).edit().putString("audioUrl", song.getPath()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("djname001", Context.MODE_PRIVATE).edit().putString("selectedFile", voice.getPath()).commit();
    }

    @Test
    public void showsAndPlaysTheSongAndTheVoice() {
        edit_voice activity = Robolectric.buildActivity(edit_voice.class).setup().get();
        assertEquals(song.getPath(), ((TextView) activity.findViewById(R.id.note1)).getText().toString());
        assertEquals(voice.getPath(), ((TextView) activity.findViewById(R.id.note2)).getText().toString());
        assertEquals(9, ((Spinner) activity.findViewById(R.id.audio_bit_rate)).getCount());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.audio_duration)).getCount());

        // Each pair is the play and stop button for the song, then for the voice; the test checks
        // the same player field mp for both, so each stop must leave it idle before the next play.
        int[][] controls = {{R.id.play_audio_1, R.id.stop_audio_1}, {R.id.play_audio_2, R.id.stop_audio_2}};
        for (int[] c : controls) {
            activity.findViewById(c[0]).performClick();
            assertTrue(activity.mp.isPlaying());
            assertEquals(View.VISIBLE, activity.findViewById(c[1]).getVisibility());
            activity.findViewById(c[1]).performClick();
            assertFalse(activity.mp.isPlaying());
            assertEquals(View.VISIBLE, activity.findViewById(c[0]).getVisibility());
        }
    }

    @Test
    public void startMixingBuildsTheConcatListAndRunsFfmpegToItsOutcome() throws Exception {
        edit_voice activity = Robolectric.buildActivity(edit_voice.class).setup().get();
        activity.findViewById(R.id.start_mixing).performClick();
        // Each voice copy is followed by two 15.mp3 spacers; traced, the list reads voice,15,15
        // twice, then n.mp3, then voice,15,15 three times with the last pipe dropped, so 16 inputs
        // with n.mp3 seventh and five voice copies in all.
        String spacers = "|/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3|";
        String group = voice.getPath() + spacers;
        assertEquals("concat:" + group + group + "/data/data/net.talrenex.advance/n.mp3|" + group + group + voice.getPath()
                + spacers.substring(0, spacers.length() - 1), activity.placeHolder[4]);
        // Index 2 holds the song path and index 4 the concat list; the other slots are not checked
        // here.
        assertEquals(song.getPath(), activity.placeHolder[2]);
        // The output goes to TalreNex.net under the song's folder, named after the song file with
        // digits and .mp3 appended, e.g. song.mp3123.mp3.
        assertTrue(activity.selectedFile, activity.selectedFile.matches(song.getParent() + "/TalreNex.net/song.mp3\\d+\\.mp3"));

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Watch Video Ad First to Start Mixing", shadowOf(ask).getMessage().toString());
        // Agreeing to the ad prompt starts ffmpeg in the background; the start button reappears
        // when it finishes, which the await polls for.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.await(() -> activity.findViewById(R.id.start_mixing).getVisibility() == View.VISIBLE);

        assertFalse(ShadowLog.getLogsForTag("djnm").isEmpty());
        // Either outcome is accepted, as long as the toast matches whether the output file exists.
        assertEquals(new File(activity.selectedFile).exists() ? "Save in - /Music/TalreNex.Net" : "Error in Save", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.circularProgressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stop_mixing).getVisibility());
    }

    @Test
    public void aSongThePlayerCannotOpenIsAnErrorAndNotMixed() {
        // gone.mp3 was never registered as playable, so MediaPlayer cannot open it; the screen is
        // expected to report the error before asking about the ad.
        RuntimeEnvironment.getApplication().getSharedPreferences("appTalreNex", Context.MODE_PRIVATE).edit().putString("audioUrl", song.getParent() + "/gone.mp3").commit();
        edit_voice activity = Robolectric.buildActivity(edit_voice.class).setup().get();
        activity.findViewById(R.id.start_mixing).performClick();
        assertEquals("Error in Save", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void noClosesTheScreenAndStopMixingSaysSo() {
        edit_voice activity = Robolectric.buildActivity(edit_voice.class).setup().get();
        // Stopping with no mix running still shows the stopped toast.
        activity.findViewById(R.id.stop_mixing).performClick();
        assertEquals("Mixing Stoped", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.start_mixing).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative answer to the ad prompt closes the screen instead of mixing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
