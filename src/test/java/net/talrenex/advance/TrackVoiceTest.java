/*
 * Checks voiceport, which lists the media store's music so a track can serve as the voice for the
 * mix screen, and copies the 15.mp3 spacer into the data folder on launch. NoCursorMediaStore
 * swaps in a provider whose query returns null, to check that the list then stays empty.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TrackVoiceTest {

    @Test
    public void aTappedTrackBecomesTheVoiceOfTheMixScreenAndTheSpacersAreCopied() throws Exception {
        File data = Host.dataDir();
        // Deleted first, so the byte check below sees a copy this launch made.
        new File(data, "15.mp3").delete();
        File track = Host.mp3(new File(Environment.getExternalStorageDirectory(), "Music/voice.mp3"), 1);
        Host.mediaStore(new Object[]{track, "Voice", "Me", 1000L}, new Object[]{new File(track.getParent(), "gone.mp3"), "Gone", "G", 1000L});

        voiceport activity = Robolectric.buildActivity(voiceport.class).setup().get();
        assertArrayEquals(activity.getAssets().open("15").readAllBytes(), Files.readAllBytes(new File(data, "15.mp3").toPath()));
        ListView list = activity.findViewById(R.id.list);
        // The gone.mp3 row has no file behind it and is left out.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertEquals(track.getPath(), RuntimeEnvironment.getApplication().getSharedPreferences("djname001", Context.MODE_PRIVATE).getString("selectedFile", ""));
        Intent mix = shadowOf(activity).getNextStartedActivity();
        assertEquals(edit_voice.class.getName(), mix.getComponent().getClassName());
        // The path goes both to selectedFile and, as the audioUrl extra, to the started
        // edit_voice.
        assertEquals(track.getPath(), mix.getStringExtra("audioUrl"));
    }

    /** A media store that answers no cursor, as an unavailable provider does. */
    public static class NoCursorMediaStore extends Host.MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The screen gets null where it reads a cursor and must cope by showing no rows.
            return null;
        }
    }

    @Test
    public void aMediaStoreThatGivesNoCursorLeavesTheListEmpty() {
        // Registered before the activity is built, so this provider answers the media store
        // authority for this test.
        Robolectric.setupContentProvider(NoCursorMediaStore.class, MediaStore.AUTHORITY);
        voiceport activity = Robolectric.buildActivity(voiceport.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
