/*
 * Turns typed text into a spoken clip with an echo applied. Each button press starts a
 * TextToSpeech engine. Once it initialises, onInit asks it to write the text to default.wav in the
 * online2 music folder and opens a dialog of gain, delay and decay spinners. The dialog's buttons
 * pass the chosen values to play_encode_audio, which fills the shared fields placeHolder,
 * mp3recordSaveTemp and actionsm and starts an AsyncTask running FFmpeg. When FFmpeg returns, the
 * task either plays the output or, for a mix, starts edit_voice.
 */
package net.talrenex.advance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class voicetts  extends Activity {

	Button btnDisplay;
	EditText txtName, txtAge;
	TextView display;
	/**
	 * actionsm carries the play or mix mode from play_encode_audio to onPostExecute.
	 */
	String StringPro,nameUrl, nameFile,actionsm;
	String allLines, echo, line;
	Process process;

	Context context;

	/**
	 * Holds the engine from the latest button press; onInit reaches it through this field.
	 */
	TextToSpeech t1;
	ProgressDialog copyProgress;
	/**
	 * The FFmpeg argument array; play_encode_audio fills it before starting the task that runs it.
	 */
	String[] placeHolder; 
	/**
	 * Output path of the current FFmpeg run, also read by onPostExecute for playback.
	 */
	String mp3recordSaveTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordings_tts);
		context = this;

		txtName = findViewById(R.id.name);
		btnDisplay = findViewById(R.id.btnDisplay);



		btnDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new engine is created on every click, and the previous one is shut down. All
				// dialog setup happens in onInit, so the dialog appears only once the engine has
				// initialised, and never if status is ERROR.
				if (t1 != null) {
					t1.shutdown();
				}
				t1 = new TextToSpeech(getApplicationContext(),
						new TextToSpeech.OnInitListener() {
							@Override
							public void onInit(int status) {
								// On ERROR nothing happens: no file is written and no dialog
								// opens.
								if (status != TextToSpeech.ERROR) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										// Locale hi-IN prints as hi_IN, so the string check finds
										// it in the set of available languages. Below Lollipop, or
										// when Hindi is absent, the engine keeps its default
										// language.
										if (t1.getAvailableLanguages()
												.toString()
												.contains("hi_IN")) {
											t1.setLanguage(new Locale("hi",
													"IN"));
											t1.setLanguage(new Locale("hi",
													"IN"));
										}
										
									}
									// 0.6 slows speech below the normal rate of 1.0.
									t1.setSpeechRate(0.6f);
									String toSpeak = txtName.getText()
											.toString();
									HashMap<String, String> myHashRender = new HashMap<String, String>();
									String destFileName = onlinefolder()+"/default.wav";
									myHashRender.put(
											TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
											"wpta");
									// Synthesis runs asynchronously and overwrites default.wav
									// each time; play_encode_audio later reads this same file as
									// FFmpeg input.
									t1.synthesizeToFile(toSpeak, myHashRender, destFileName);

									final Dialog dialog = new Dialog(voicetts.this);
									dialog.setContentView(R.layout.custom_dialoge);
									dialog.setTitle("Actions..");
									dialog.setCancelable(false);
									List<String> categories = new ArrayList<String>();
									// 0.6 is placed first so it is the spinner's initial choice,
									// followed by 0.1 to 0.9, giving ten entries.
									categories.add("Input Gain - 0.6");
									
									for(int i=1; i<=9; i++)
									{
										categories.add("Input Gain - 0."+i);
									}
									
									String[] arraySpinner = new String[categories.size()];
									categories.toArray(arraySpinner);
									
									final Spinner spinner = dialog.findViewById(R.id.spinner);
								
									

									// Creating adapter for spinner

									ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arraySpinner);
									spinner.setAdapter(dataAdapter);
									
									List<String> categories2 = new ArrayList<String>();
									categories2.add("Output Gain - 0.6");
									
									for(int i=1; i<=9; i++)
									{
										categories2.add("Output Gain - 0."+i);
									}
									
									String[] arraySpinner2 = new String[categories2.size()];
									categories2.toArray(arraySpinner2);
									
									final Spinner spinner2 = dialog.findViewById(R.id.spinner2);
									ArrayAdapter dataAdapter2 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arraySpinner2);
									spinner2.setAdapter(dataAdapter2);
									
									List<String> categories3 = new ArrayList<String>();
									categories3.add("Delay - 110");
									
									for(int i=11; i<=190; i++)
									{
										// i and 0 are appended as text, which reads as ten times
										// i, so i from 11 to 190 gives Delay - 110 up to Delay -
										// 1900, after the leading 110 entry.
										categories3.add("Delay - "+i+0);
									}
									
									String[] arraySpinner3 = new String[categories3.size()];
									categories3.toArray(arraySpinner3);
									
									final Spinner spinner3 = dialog.findViewById(R.id.spinner3);
									ArrayAdapter dataAdapter3 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arraySpinner3);
									spinner3.setAdapter(dataAdapter3);
									
									List<String> categories4 = new ArrayList<String>();
									// 0.5 leads so it is selected at first.
									categories4.add("Decay - 0.5");
									
									for(int i=1; i<=9; i++)
									{
										categories4.add("Decay - 0."+i);
									}
									
									String[] arraySpinner4 = new String[categories4.size()];
									categories4.toArray(arraySpinner4);
									
									final Spinner spinner4 = dialog.findViewById(R.id.spinner4);
									ArrayAdapter dataAdapter4 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arraySpinner4);
									spinner4.setAdapter(dataAdapter4);

									

									Button b = dialog
											.findViewById(R.id.play_recording);
									b.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
												String inputgain =spinner.getSelectedItem().toString();
												String outputgain =spinner2.getSelectedItem().toString();
												String delay =spinner3.getSelectedItem().toString();
												String decay =spinner4.getSelectedItem().toString();
												// Stripping the label prefixes leaves just the
												// number, e.g. Input Gain - 0.6 becomes 0.6, which
												// is the form the aecho filter takes.
												inputgain=inputgain.replace("Input Gain - ", "");
												outputgain=outputgain.replace("Output Gain - ", "");
												delay=delay.replace("Delay - ", "");
												decay=decay.replace("Decay - ", "");
												
												play_encode_audio("play", inputgain, outputgain, delay, decay, "");
										}
									});

									Button b2 = dialog
											.findViewById(R.id.use_recording);
									b2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// use save recordings
											dialog.dismiss();
											

											String inputgain =spinner.getSelectedItem().toString();
											String outputgain =spinner2.getSelectedItem().toString();
											String delay =spinner3.getSelectedItem().toString();
											String decay =spinner4.getSelectedItem().toString();
											inputgain=inputgain.replace("Input Gain - ", "");
											outputgain=outputgain.replace("Output Gain - ", "");
											delay=delay.replace("Delay - ", "");
											decay=decay.replace("Decay - ", "");
											
											
												// The rename text becomes the start of the output
												// file name; an empty entry gives a name starting
												// with _Voice.
												EditText renameText=dialog.findViewById(R.id.rename);
												String title = renameText.getText().toString();
												
												play_encode_audio("mix", inputgain, outputgain, delay, decay, title);
											
								

										}
									});
									Button b3 = dialog
											.findViewById(R.id.cancel_recording);
									b3.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Cancel
											dialog.dismiss();

										}
									});



									dialog.show();

								}
							}
						});

			}
		});

	}

	public static String random() {

		// Millisecond clock text keeps successive mix file names apart.
		return "" + System.currentTimeMillis();
	}

	public void audioPlayer(String path) { // set up MediaPlayer
		// Each call makes its own player, released when playback completes or when setup throws,
		// so no player is held in a field.
		MediaPlayer mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();

		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}

	}
	
	
	
	public String play_encode_audio(String actions, String inputgain, String outputgain, String delay, String decay, String title) {
		
		// play writes to the fixed defaultsave.mp3, overwritten each time. mix writes a new file
		// named from the title and the current time, and stores that path under selectedFile.
		mp3recordSaveTemp = onlinefolder() + "/defaultsave.mp3";
		actionsm=actions;
		if(actions.contains("mix"))
		{
			mp3recordSaveTemp = onlinefolder()+"/"+title+"_Voice"+random()+".mp3";	
			savestore(voicetts.this, "selectedFile",""+mp3recordSaveTemp);
		}

		// With every spinner at its first entry this gives 0.6:0.6:110:0.5, which aecho reads as
		// input gain, output gain, delay in ms and decay.
		String allvalues = inputgain + ":" + outputgain + ":" + delay + ":" + decay;
		String inputFile = onlinefolder()+ "/default.wav";
		// -y lets FFmpeg overwrite an existing output, which play relies on for defaultsave.mp3;
		// volume=2.6 boosts the voice before the echo, and libmp3lame encodes at 128 kbit/s.
		placeHolder = new String[] { "-y", "-i", inputFile, "-af", "volume=2.6,aecho=" + allvalues, "-codec:a", "libmp3lame", "-b:a", "128k", mp3recordSaveTemp };
		// The fields above must be set before execute, since the task reads them from the activity
		// and takes no parameters.
		new DoShellScriptyThingsAsyncThread().execute();
		return "Play...";
	}
	
	
	private class DoShellScriptyThingsAsyncThread extends
	AsyncTask<Void, Void, Void> {

@Override
protected void onPreExecute() {
super.onPreExecute();

copyProgress = new ProgressDialog(voicetts.this);
copyProgress.setMessage("Making Name..");
copyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
// Cancelling only closes the dialog; the FFmpeg run carries on.
copyProgress.setCancelable(true);
copyProgress.show();
}

@Override
protected Void doInBackground(Void... arg0) {
// Blocks the background thread until FFmpeg finishes, so onPostExecute runs only after the output
// is written or the run has ended.
FFmpeg.execute(placeHolder);
return null;
}

@Override
protected void onProgressUpdate(Void... progress) {

copyProgress.setMessage("Making:");
}

@Override
protected void onPostExecute(Void result) {
	copyProgress.setMessage(""+allLines); // update
	
	// The two mode checks are separate branches; in either case the progress dialog is dismissed
	// last.
	if(actionsm.contains("play"))
	{
		// Calling the audioPlayer Method For Playing the Recorder
		audioPlayer(mp3recordSaveTemp);
		
	}
	if(actionsm.contains("mix"))
	{
		// Unlike in voiceport, no audioUrl extra is attached; the output path was stored under
		// selectedFile before encoding began.
		Intent intent2 = new Intent(voicetts.this, edit_voice.class);
		startActivity(intent2);
	}
	
copyProgress.dismiss(); // close dialog
}
}
	 

	/**
	 * Returns Music/TalreNex.net/online2 in public storage. mkdirs also creates any missing
	 * parent folders, and every call re-checks that the folder exists.
	 */
	public String onlinefolder() {
		String albumName = "TalreNex.net/online2";
		String root2 = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MUSIC).getAbsolutePath();
		File file2 = new File(root2 + "/" + albumName);
		if (!file2.exists()) {
			file2.mkdirs();
		}
		return file2.getAbsolutePath();
	}

	/**
	 * Same djname001 file and commit behaviour as voiceport, so either activity can overwrite
	 * selectedFile.
	 */
	public static void savestore(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				"djname001", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(""+key, ""+value);
		editor.commit();
	}

	public static String savesget(Context context, String key, String defaultvalue) {
		SharedPreferences prefs = context.getSharedPreferences(
				"djname001", MODE_PRIVATE);
		return prefs.getString(""+key, "");
	}
	/**
	 * Helpers that copy an ABI-specific asset into the app data folder and report whether
	 * libffmpeg.so is among the native libraries.
	 */
	class infooinaudiolib {
		public String loadbinry(Context c) {
			copyAssets2("",c);

			return "u";
		}
		/**
		 * Returns the full library path when the file exists, otherwise the text No File Found.
		 */
		public String validlib(Context c) {
			String blk = voicetts.this.getApplicationInfo().nativeLibraryDir
					+ "/libffmpeg.so";
			File ds = new File(blk);
			if (!ds.exists()) {
				blk = "No File Found";
			}
			return blk;
		}

		private void copyAssets2(String path,Context c) {
			String abi;
			// SUPPORTED_ABIS[0] is the device's preferred ABI; older releases offer only CPU_ABI.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				abi = Build.CPU_ABI;
			} else {
				abi = Build.SUPPORTED_ABIS[0];
			}
			// The two checks are separate. An ABI containing arm, such as arm64-v8a, copies
			// ilib-a; one containing x8, such as x86_64, copies ilib-b; any other ABI copies
			// nothing.
			if (abi.contains("arm")) {
				copyFile("ilib-a",c);
			}
			if (abi.contains("x8")) {
				copyFile("ilib-b",c);
			}
		}

		private void copyFile(String filename,Context c) {
			AssetManager assetManager = c.getAssets();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				// The target keeps the asset name inside /data/data/<package>, replacing any
				// existing file; any exception ends the copy with no report.
				String newFileName = "/data/data/" + c.getPackageName()
						+ "/" + filename;
				out = new FileOutputStream(newFileName);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {

			}
		}

	}
	
}
