/*
 * Checks allsonglists, which lists music from the media store, prepares its folders and spacer
 * audio and passes a tapped song's path on through the audioUrl preference, plus the duration
 * formatter shared by allsonglists and voiceport.
 */
package net.talrenex.advance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    @Test
    public void listsExistingMp3RowsByTitleMakesTheFoldersCopiesTheAudioAndOpensATappedSong() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // Android/data is made up front, since the screen is expected to add its cache folder
        // under it.
        new File(sd, "Android/data").mkdirs();
        File data = Host.dataDir();
        // Old copies are removed so the byte checks below see files this launch wrote.
        for (String name : new String[]{"n.mp3", "30.mp3", "15.mp3"}) new File(data, name).delete();
        File beta = Host.mp3(new File(sd, "Music/beta.mp3"), 1);
        File alpha = Host.mp3(new File(sd, "Music/alpha.mp3"), 1);
        Host.mediaStore(new Object[]{beta, "Beta", "B. Artist", 3725000L},
                new Object[]{Host.mp3(new File(sd, "Music/CAPS.MP3"), 1), "Caps", "C", 1000L},
                new Object[]{new File(sd, "Music/gone.mp3"), "Gone", "G", 1000L},
                new Object[]{alpha, "Alpha", "A. Artist", 65000L});

        allsonglists activity = Robolectric.buildActivity(allsonglists.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Of four rows only beta and alpha count: gone.mp3 has no file and CAPS.MP3 is left out as
        // well.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Alpha comes first, so rows are sorted by title; 65000 ms shows as 1:05.
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("A. Artist", ((TextView) row.findViewById(R.id.artist)).getText().toString());
        assertEquals("1:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());

        for (String dir : new String[]{"TalreNex.net/mic", "TalreNex.net/tts", "TalreNex.net/online", "Android/data/net.talrenex.advance/cache"}) {
            assertTrue(dir, new File(sd, dir).isDirectory());
        }
        String[][] copies = {{"0", "n.mp3"}, {"30", "30.mp3"}, {"15", "15.mp3"}};
        for (String[] copy : copies) {
            // Each asset must match its copy byte for byte; the asset called 0 lands as n.mp3.
            assertArrayEquals(copy[1], activity.getAssets().open(copy[0]).readAllBytes(), Files.readAllBytes(new File(data, copy[1]).toPath()));
        }

        // Position 1 is beta in the sorted list.
        list.performItemClick(null, 1, 1);
        assertEquals(beta.getPath(), RuntimeEnvironment.getApplication().getSharedPreferences("appTalreNex", Context.MODE_PRIVATE).getString("audioUrl", null));
        assertEquals(voicemainpage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void durationsShowHoursOnlyPastAnHourAndPadSecondsNotMinutes() {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s: hours show only past an hour, minutes are not
        // padded and seconds are.
        assertEquals("1:2:05", allsonglists.formateMilliSeccond(3725000));
        assertEquals("59:59", allsonglists.formateMilliSeccond(3599000));
        // 999 ms truncates to zero seconds rather than rounding up.
        assertEquals("0:00", allsonglists.formateMilliSeccond(999));
        assertEquals("1:2:05", voiceport.formateMilliSeccond(3725000));
        assertEquals("59:59", voiceport.formateMilliSeccond(3599000));
    }
}
