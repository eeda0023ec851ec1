/*
 * Checks voicemainpage, which shows the song chosen through the audioUrl preference, plays and
 * stops it with one MediaPlayer, opens each of the four voice screens and releases the player when
 * the user backs out.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectedSongTest {

    @Test
    public void showsPlaysAndStopsTheSongOpensTheFourVoiceScreensAndReleasesOnBack() throws Exception {
        // The space in the name checks that the label shows the bare file name as it is.
        File song = Host.mp3(new File(Environment.getExternalStorageDirectory(), "Music/my song.mp3"), 1);
        Host.playable(song.getPath(), 1000);
        RuntimeEnvironment.getApplication().getSharedPreferences("appTalreNex", Context.MODE_PRIVATE)
                .edit().putString("audioUrl", song.getPath()).commit();

        voicemainpage activity = Robolectric.buildActivity(voicemainpage.class).setup().get();
        assertEquals("Selected Audio - my song.mp3", ((TextView) activity.findViewById(R.id.note1)).getText().toString());

        View play = activity.findViewById(R.id.play_audio_1), stop = activity.findViewById(R.id.stop_audio_1);
        play.performClick();
        assertTrue(activity.mp.isPlaying());
        // Play hides itself; stop brings it back and hides itself again.
        assertEquals(View.GONE, play.getVisibility());
        stop.performClick();
        assertFalse(activity.mp.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());

        int[] buttons = {R.id.recording_1, R.id.recording_2, R.id.recording_3, R.id.recording_4};
        Class<?>[] screens = {voicemicro.class, voicetts.class, voiceline.class, voiceport.class};
        // Each click is checked right after it, since getNextStartedActivity takes started intents
        // off a queue one at a time.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Back is expected to release mp, which the shadow reports as the END state.
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }
}
