/*
 * Lists the device's MP3 music and opens the chosen track for editing. onCreate queries MediaStore
 * for music rows. It keeps each row whose path ends in .mp3 and whose file still exists, and turns
 * it into a map keyed by the KEY_ constants for the list adapter. It also creates the app's
 * storage folders and copies three bundled audio assets into the private data folder when they are
 * absent. A row click stores the track path under selectedFile in the djname001 preferences, which
 * voicetts also writes, and starts edit_voice with that path as the audioUrl extra.
 */
package net.talrenex.advance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class voiceport extends Activity {
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    
	static final String KEY_THUMB_URL = "thumb_url";

	ListView list;
	LazyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws;
		// the full-screen flag is set on the window at the same point.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mp3_list_track);
		
		final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		
		// A null projection fetches every column. The IS_MUSIC filter keeps only rows flagged as
		// music, and sorting by title sets the order the list shows.
		Cursor mCursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + "!= 0", null,
				MediaStore.Audio.Media.TITLE + " ASC");

		// A null cursor or zero rows leaves songsList empty, so the list shows no rows, but the
		// folder and asset steps below still run.
		if (mCursor != null && mCursor.getCount() > 0) {

			while (mCursor.moveToNext()) {

				String data = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				String songArtist = mCursor
						.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				long songDuration = mCursor
						.getLong(mCursor
								.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String songTitle = mCursor
						.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Media.TITLE));

				File f = new File(data);
				// The suffix check is case-sensitive, so a path ending in .MP3 is skipped;
				// exists() drops rows whose file is gone from disk.
				if (data.endsWith(".mp3") && f.exists()) {
					HashMap<String, String> song = new HashMap<String, String>();
					// KEY_ID holds the full file path, not a media row id. The click handler reads
					// it back through KEY_ID.
					song.put(KEY_ID, "" + data);
					// Concatenating with "" turns a null title or artist into the text null rather
					// than storing a null value.
					song.put(KEY_TITLE, "" + songTitle);
					song.put(KEY_ARTIST, "" + songArtist);
					// Duration is stored already formatted, e.g. 185000 ms becomes 3:05.
					song.put(KEY_DURATION, ""
							+ formateMilliSeccond(songDuration));
					// Adding each song to SongList
					songsList.add(song);

				}
			}
		}
				if (mCursor != null) {
					mCursor.close();
				}
		
		

				// dj mixed recordings save
				File fileMusic = new File(Environment.getExternalStorageDirectory()
						+ "/"+"TalreNex.net");
				// mkdir creates only the last path segment, so TalreNex.net must exist before
				// mic, tts and online can be made under it.
				if (!fileMusic.exists()) {
					fileMusic.mkdir();
				}
				File micdir = new File(Environment.getExternalStorageDirectory()
						+ "/"+"TalreNex.net/mic");
				if (!micdir.exists()) {
					micdir.mkdir();
				}
				
				
				File filetts = new File(Environment.getExternalStorageDirectory()
						+ "/"+"TalreNex.net/tts");
				if (!filetts.exists()) {
					filetts.mkdir();
				}
				File onlinedir = new File(Environment.getExternalStorageDirectory()
						+ "/"+"TalreNex.net/online");
				if (!onlinedir.exists()) {
					onlinedir.mkdir();
				}
				
				
				// cachedir below needs this folder in place first, because mkdir does not create
				// parents.
				File packagedir = new File(Environment.getExternalStorageDirectory()
						+ "/"+"Android/data/net.talrenex.advance/");
				if (!packagedir.exists()) {
					packagedir.mkdir();
				}
								
				File cachedir = new File(Environment.getExternalStorageDirectory()
						+ "/"+"Android/data/net.talrenex.advance/cache");
				if (!cachedir.exists()) {
					cachedir.mkdir();
				}
				
				// Each asset is copied only when its target is missing, and a failed copy deletes
				// the target, so the next onCreate retries it. Asset 0 goes to n.mp3, 30 to 30.mp3
				// and 15 to 15.mp3.
				File n2 = new File("/data/data/net.talrenex.advance/n.mp3");
				if (!n2.exists()) {
					copyDemoVideoFromAssetsToSDIfNeeded(voiceport.this ,"0", n2);
				}
				File n3 = new File("/data/data/net.talrenex.advance/30.mp3");
				if (!n3.exists()) {
					copyDemoVideoFromAssetsToSDIfNeeded(voiceport.this ,"30", n3);
				}
				// n2 is reused for the third target; the check on n.mp3 has already completed.
				n2 = new File("/data/data/net.talrenex.advance/15.mp3");
				if (!n2.exists()) {
					copyDemoVideoFromAssetsToSDIfNeeded(voiceport.this ,"15", n2);
				}
				
		/****************************************************/
		list = findViewById(R.id.list);
		adapter = new LazyAdapter(this, songsList);
		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes songsList, the same list handed to the adapter, and KEY_ID
				// yields the file path.
				String audioUrl = songsList.get(position).get(KEY_ID);
		
				savestore(voiceport.this,"selectedFile",""+audioUrl); 

				// Starting new intent
				Intent in2 = new Intent(voiceport.this,edit_voice.class);
				Bundle art2 = new Bundle();
				art2.putString("audioUrl", audioUrl);
				in2.putExtras(art2);

				// Starting edit_voice Activity
				startActivity(in2);
			}

		});
	}

	// Method to convert millisecond to time string
	public static String formateMilliSeccond(long milliSeconds) {
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int) (milliSeconds / (1000 * 60 * 60));
		// Hours take the whole 3600000 ms blocks, minutes take the whole 60000 ms blocks of the
		// remainder, and seconds take what is left; 3725000 ms gives 1, 2 and 5.
		int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Add hours if there
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		// Prepending 0 to seconds if it is one digit
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		// Minutes are not zero-padded and hours appear only when nonzero, so 3725000 ms gives
		// 1:2:05 and 185000 ms gives 3:05.
		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

	/**
	 * commit writes synchronously before returning; voicetts writes to the same djname001 file
	 * under the same selectedFile key.
	 */
	public static void savestore(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				"djname001", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(""+key, ""+value);
		editor.commit();
	}

	/**
	 * Reads the same djname001 file; a key that was never stored yields an empty string.
	 */
	public static String savesget(Context context, String key, String defaultvalue) {
		SharedPreferences prefs = context.getSharedPreferences(
				"djname001", MODE_PRIVATE);
		return prefs.getString(""+key, "");
	}
	
	/**
	 * Streams the asset into dest in 10000-byte chunks. Any exception is swallowed and dest is
	 * deleted, so the caller copies it again next time it finds dest absent.
	 */
	public static void copyDemoVideoFromAssetsToSDIfNeeded(Activity act,String from, File dest) {
	    try {
	        InputStream is = act.getAssets().open(from);
	        int bufferSize = 10000;
	        byte[] buffer = new byte[bufferSize];
	        BufferedOutputStream bos = new BufferedOutputStream(
	                new FileOutputStream(dest), bufferSize);
	        int read;
	        while ((read = is.read(buffer)) > -1) {
	            bos.write(buffer, 0, read);
	        }
	        is.close();
	        bos.close();
	    } catch (Exception e) {
	        dest.delete();
	    }
	}

}
