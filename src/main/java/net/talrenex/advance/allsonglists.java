/*
 * Lists the MP3 files found in the device's media store, prepares app folders and bundled audio,
 * and opens voicemainpage for a tapped song, with an interstitial ad in between. onCreate queries
 * music sorted by title and keeps only rows whose path ends in ".mp3" and whose file still exists.
 * These rows go to LazyAdapter as maps keyed by the KEY_* constants. A tap saves the song path
 * under "audioUrl" in "appTalreNex", then shows the loaded interstitial or goes straight on. Once
 * the ad closes or fails to show, isintshowed is set and later taps skip the ad.
 */
package net.talrenex.advance;

import android.app.Activity;
import android.content.ContentResolver;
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

import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class allsonglists extends Activity {
	
	 /**
	  * KEY_ID holds the song's file path, not a numeric id.
	  */
	 static final String KEY_ID = "id";
	 static final String KEY_TITLE = "title";
	 static final String KEY_THUMB_URL = "thumb_url";
	 static final String KEY_ARTIST = "artist";
	 static final String KEY_DURATION = "duration";
	 static final String KEY_SONG = "song";
	 
	 ListView list;
	 LazyAdapter adapter;
	 private static final String interstitialAdUnitId = "Interstitial_Android";



	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		
	        requestWindowFeature(Window.FEATURE_ACTION_BAR);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       
	        
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mp3_list);



		 InitializationConfiguration initializationConfiguration =
				 InitializationConfiguration
						 .builder()
						 .setGameId("YOUR_UNITY_GAME_ID")
						 .setInitializationListener(new IInitializationListener() {
							 @Override
							 public void onInitializationComplete() {
								 System.out.println("Unity Mediation is successfully initialized.");
							 }

							 @Override
							 public void onInitializationFailed(SdkInitializationError error, String error_msg) {
								 System.out.println("Unity Mediation Failed to Initialize : " + error_msg);
							 }
						 })
						 .build();

		 UnityMediation.initialize(initializationConfiguration);


		 // Loading starts right after initialize, without waiting for its callback. Only a
		 // successful load sets vinterstitialAd, so after a failed load, taps open the next screen
		 // without an ad.
		 InterstitialAd interstitialAd = new InterstitialAd(this, interstitialAdUnitId);
		 interstitialAd.load(new IInterstitialAdLoadListener() {
			 @Override
			 public void onInterstitialLoaded(InterstitialAd loadedInterstitialAd) {
				 vinterstitialAd = loadedInterstitialAd;
			 }

			 @Override
			 public void onInterstitialFailedLoad(InterstitialAd failedInterstitialAd, LoadError error, String error_msg) { }
		 });

		 
	        // Songs list
	        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	        
	       ContentResolver musicResolver = getContentResolver();
	       // Selects only rows with IS_MUSIC non-zero, sorted by title ascending. The cursor is
	       // null when the query cannot run, and the list is then empty.
	       Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC+ "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
	   		
        
	        if(musicCursor!=null && musicCursor.getCount()>0){

	            while (musicCursor.moveToNext()) {

	                // DATA is the file path, which becomes KEY_ID and later the stored audioUrl.
	                String data = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
	                String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
	                long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
	                String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

	                File f = new File(data);

	                // Drops non-MP3 files and stale rows whose file is gone. The suffix test is
	                // case-sensitive, so a path ending in ".MP3" is dropped too.
	                if( data.endsWith(".mp3") && f.exists() ) {
	                    HashMap<String, String> song = new HashMap<>();

	                    song.put(KEY_ID, "" + data);
	                    song.put(KEY_TITLE, "" + title);
	                    song.put(KEY_ARTIST, "" + artist);
	                    // The duration in milliseconds becomes text, for example 215000 gives
	                    // "3:35".
	                    song.put(KEY_DURATION, "" + formateMilliSeccond(duration));

	                    // adding HashList to ArrayList
	                    songsList.add(song);
	                }
	            }
	        }
					

		 if (musicCursor != null) {
			 musicCursor.close();
		 }

		 // mkdir creates one level only, so TalreNex.net must exist before mic, tts and online can
		 // be made.
		 File mp3f = new File(Environment.getExternalStorageDirectory()+"/TalreNex.net");
	        if (!mp3f.exists()) {
	            mp3f.mkdir();
	        }


		 File micdir = new File(Environment.getExternalStorageDirectory()+"/TalreNex.net/mic");
		 if (!micdir.exists()) {
			 micdir.mkdir();
		 }

		 File ttsdir = new File(Environment.getExternalStorageDirectory()+"/TalreNex.net/tts");
		 if (!ttsdir.exists()) {
			 ttsdir.mkdir();
		 }
		 File onlinedir = new File(Environment.getExternalStorageDirectory()+"/TalreNex.net/online");
		 if (!onlinedir.exists()) {
			 onlinedir.mkdir();
		 }
		 
		 // The same rule applies here: the package folder is created before its cache subfolder.
		 File cch = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/");
	        if(!cch.exists()){
	        	cch.mkdir();
	        }

		 File cch2 = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/cache");
			 if(!cch2.exists()){
			 cch2.mkdir();
			 }


		 // Assets "0", "30" and "15" are copied into the app's data folder as n.mp3, 30.mp3 and
		 // 15.mp3 only when those files are absent.
		 File myFile0 = new File("/data/data/" + getApplicationContext().getPackageName() + "/n.mp3");
		 if (!myFile0.exists())
			 copyDemoVideoFromAssetsToSDIfNeeded(this, "0", myFile0);

		 File myFile30 = new File("/data/data/" + getApplicationContext().getPackageName() + "/30.mp3");
		 if (!myFile30.exists())
			 copyDemoVideoFromAssetsToSDIfNeeded(this, "30", myFile30);

		 File myFile15 = new File("/data/data/" + getApplicationContext().getPackageName() + "/15.mp3");
		 if (!myFile15.exists())
			 copyDemoVideoFromAssetsToSDIfNeeded(this, "15", myFile15);

	    	list=findViewById(R.id.list);

	        // Getting adapter by passing the song list

	        adapter=new LazyAdapter(this, songsList);
	        list.setAdapter(adapter);

	        // Click event for single list row
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

	            	// position indexes songsList directly, which matches the order the adapter
	            	// shows.
	            	final String audioUrl = songsList.get(position).get(KEY_ID);
					SharedPreferences arraypre=getApplicationContext().getSharedPreferences("appTalreNex",MODE_PRIVATE);
					SharedPreferences.Editor editor=arraypre.edit();
					// The path is written synchronously before any ad or navigation starts.
					editor.putString("audioUrl", audioUrl);
					editor.commit();


					if(isintshowed){
						open_int();
					} else{
					if (vinterstitialAd != null) { // Make sure the ad is ready
						vinterstitialAd.show(new IInterstitialAdShowListener() {
							@Override
							public void onInterstitialShowed(InterstitialAd showedInterstitialAd) { }

							@Override
							public void onInterstitialClicked(InterstitialAd clickedInterstitialAd) { }

							@Override
							public void onInterstitialClosed(InterstitialAd closedInterstitialAd) {
								// In this branch the next screen opens only once the ad closes or
								// fails to show.
								open_int();
								// The flag stops the ad from showing again, since vinterstitialAd
								// itself is never cleared.
								isintshowed = true;

							}

							@Override
							public void onInterstitialFailedShow(InterstitialAd failedInterstitialAd, ShowError error, String error_msg) {
								open_int();
								isintshowed = true;
							}
						});
					} else {
						open_int();
					}
					}
	            }
	        });
	    }
	    
	    /**
	     * Writes to the same "djname001" store as MainActivity's savestore, so values written by
	     * either class are read by both.
	     */
	    public static void savestore(Context ctx,String key, String txt){

	    	SharedPreferences prefs =ctx.getSharedPreferences("djname001", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor=prefs.edit();
	    	editor.putString(""+key, ""+txt);
	    	editor.commit();

	    }
	    
	   
	    // Reads the value stored under the third argument
	    public static String savesget(Context ctx,String key, String txt){
  			
   		 SharedPreferences prefs =ctx.getSharedPreferences("djname001", Context.MODE_PRIVATE);
   	    	
   	    	// Returns "" when nothing is stored.
   	    	return prefs.getString(""+txt, "");
   	    	
   		}
	    
	 /**
	  * Hours appear only when non-zero. Minutes are never padded, while seconds are always two
	  * digits. For example, 3723000 ms gives "1:2:03" and 65000 gives "1:05".
	  */
	 public static String formateMilliSeccond(long milliseconds) {
		  String finalTimerString = "";
		  String secondsString = "";

		  // Convert total duration into time
		     int hours = (int)( milliseconds / (1000*60*60));
		     // The remainder is below 3600000 before the int cast, so the cast cannot overflow.
		     int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		     int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		  // Add hours if there
		  if(hours > 0){
		  finalTimerString = hours + ":";
		  }

		  // Prepending 0 to seconds if it is one digit
		  if(seconds < 10){ 
		  secondsString = "0" + seconds;
		  }else{
		  secondsString = "" + seconds;}

		  finalTimerString = finalTimerString + minutes + ":" + secondsString;

		  // return timer string
		  return finalTimerString;
	 }
	 
	 public String escapeMetaCharacters(String inputString){
	 	    // The backslash comes first, so backslashes added for later characters are not escaped
	 	    // again. For example, "a.b" becomes "a\.b".
	 	    final String[] metaCharacters = {"\\","^","$","{","}","[","]","(",")",".","*","+","?","|","<",">","-","&","%"};

	 	    for (int i = 0 ; i < metaCharacters.length ; i++){
	 	        if(inputString.contains(metaCharacters[i])){
	 	            inputString = inputString.replace(metaCharacters[i],"\\"+metaCharacters[i]);
	 	        }
	 	    }
	 	    return inputString;
	 	}
	 
	 /**
	  * Returns true only when the installing package is one of the two listed. A null installer,
	  * as for a file installed by hand, gives false.
	  */
	 boolean isplayapp(Context ctx){
		 ArrayList<String> validInstallers;

		 boolean validInstaller = false;
		 
		 validInstallers = new ArrayList<String>(Arrays.asList
				        ("com.android.vending", "com.google.android.feedback"));

		 	
		 	final String installer = ctx.getPackageManager()
		                .getInstallerPackageName(ctx.getPackageName());

		        
		        if (installer != null && validInstallers.contains(installer)) {
		            validInstaller = true;
		        }
		 
		        return validInstaller;
	 }
	 
	 /**
	  * Copies the named asset into file through a 10000-byte buffer until read returns -1.
	  */
	 public static  void copyDemoVideoFromAssetsToSDIfNeeded(Activity activity, String name, File file){
		    InputStream is;
		    try{
		        is = activity.getAssets().open(name);
		        int BUFFER = 10000;
		        byte[] data = new byte[BUFFER];
		        int read;
		        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), BUFFER);
		        while((read = is.read(data)) > -1){
		            bos.write(data, 0, read);
		        }
		        is.close();
		        bos.close();
		    }catch (Exception e1){
		        // a part-written file would never be copied again, as copies are made only when absent
		        file.delete();
		    }


		}


		/**
		 * Starts false for each new instance of this screen, so the ad can appear once again after
		 * the activity is recreated.
		 */
		boolean isintshowed = false;
		/**
		 * Set by the load callback, and null until then.
		 */
		InterstitialAd vinterstitialAd;


		/**
		 * The song path is not passed in the intent. It travels through the "audioUrl" preference
		 * instead.
		 */
		public void open_int() {

				Intent intent = new Intent(this, voicemainpage.class);
				startActivity(intent);

		}

}
