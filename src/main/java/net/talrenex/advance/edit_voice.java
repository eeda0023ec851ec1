/*
 * Mixes a stored background track with a chosen voice recording into one MP3 using FFmpeg, then
 * opens the result in a player app. onCreate reads both paths from shared preferences and wires
 * preview buttons that share the single mp player field. The start button builds the FFmpeg
 * argument array in placeHolder, the output path in selectedFile and the track length in milidur,
 * then offers a rewarded ad. DoShellScriptyThingsAsyncThread runs FFmpeg off the UI thread and
 * reads those fields, so the start click must set them before the task executes. The remaining
 * methods are standalone helpers for string decoding, hashing and AES decryption, installer, VPN
 * and SIM checks, preference storage and copying assets.
 */
package net.talrenex.advance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.skyfishjy.library.RippleBackground;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IReward;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class edit_voice extends Activity {

	//---------------------unity------------------------
	RewardedAd vRewarded;
	/**
	 * Ad unit id passed to the RewardedAd constructor in onCreate.
	 */
	private static final String rewardedAdUnitId = "Rewarded_Android";
	/**
	 * Set to true when the rewarded ad fails to load or when the user earns the reward.
	 */
	boolean isintshowed = false;
	//-----------unity-------------

	SeekBar simpleSeekBar;
	SeekBar simpleSeekBar2;
	TextView trackVoltext1;
	TextView trackVoltext2;
	Spinner sp;
	Spinner sp2;
	RippleBackground rippleBackground;
	RippleBackground rippleBackground2;
	Animation pulse;

	Button startbutton;
	Button stopbutton;
	Process process;

	/**
	 * Preview player shared by both play buttons; each play click releases the previous instance
	 * before creating a new one, so only one preview plays at a time.
	 */
	MediaPlayer mp;
	ImageView playimage1;
	ImageView stopimage1;
	ImageView playimage2;
	ImageView stopimage2;
	ImageView imageView;
	ImageView imageView2;
	ImageView imageView4;
	ImageView imageView5;
	Context context;
	TextView note2;
	/**
	 * FFmpeg argument array rebuilt on every start click and passed as-is to FFmpeg.execute in the
	 * async task.
	 */
	String[] placeHolder;

	/**
	 * Output path of the current mix; onPostExecute treats the existence of this file as success.
	 */
	String selectedFile;
	String selectedFileName;
	String selectedName;
	String selectedNameName;
	String setra;
	String setri;
	String swingpos;
	String swingposi;
	String sing1;
	String sing2;
	String allLines;
	String line;
	String echo;
	String giglow;
	String voiceUrl;
	String gowgew;
	String gopadura;
	String nameUrl;
	String nameFile;
	String placeholder1;
	String fduration;
	/**
	 * dur holds the background track length in whole seconds, and milidur holds it in milliseconds
	 * as the denominator for the progress percentage.
	 */
	int dur;
	int fdur;
	int milidur;
	TextView progress_text;
	ProgressBar progress1;
	String mylocate;
	ProgressDialog myDialog;

	@SuppressLint({"WrongViewCast", "ServiceCast"})
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this call and the fullscreen
		// flags come first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_voice);
		context = this;


		UnityMediation.initialize(
				InitializationConfiguration.builder()
						.setGameId("YOUR_UNITY_GAME_ID")
						.setInitializationListener(new IInitializationListener() {
							@Override
							public void onInitializationComplete() {
								// Handler that fires when initialization has completed.
							}

							@Override
							public void onInitializationFailed(SdkInitializationError initializationError, String errorMessage) {
								// Handler that fires when initialization failed.
							}
						}).build());

		// Keeps the loaded ad in vRewarded, so the start dialog shows an ad only once a load has
		// succeeded.
		IRewardedAdLoadListener mRewardedAdLoadListener =
				new IRewardedAdLoadListener() {

					// This method is called when the ad successfully loads.
					@Override
					public void onRewardedLoaded(RewardedAd ad) {
						vRewarded = ad;
					}

					// This method is called if there is a mediated network error that prevents the ad from loading.
					@Override
					public void onRewardedFailedLoad(RewardedAd ad, LoadError loadError, String errorMessage) {
						isintshowed = true;
					}
				};
		// The dialog later shows this local rewardedAd; vRewarded only records whether the load
		// succeeded.
		RewardedAd rewardedAd = new RewardedAd(this, rewardedAdUnitId);
		rewardedAd.load(mRewardedAdLoadListener);




		// Background track path; when the key is missing it is empty, MediaPlayer.create later
		// returns null and the start click stops with "Error in Save".
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("appTalreNex", Context.MODE_PRIVATE);
		String audioUrl = sharedPreferences.getString("audioUrl", "");


		// Voice path from the "djname001" preferences; savesget ignores its second argument and
		// uses the third as the key.
		voiceUrl = savesget(edit_voice.this, "selectedFile", "selectedFile");

		simpleSeekBar = findViewById(R.id.seek1);
		simpleSeekBar2 = findViewById(R.id.seek2);
		trackVoltext1 = findViewById(R.id.track1vol);
		trackVoltext2 = findViewById(R.id.track2vol);


		TextView note1 = findViewById(R.id.note1);
		note1.setText(audioUrl);
		note1.setSelected(true);

		note2 = findViewById(R.id.note2);
		note2.setText(voiceUrl);
		note2.setSelected(true);


		boolean testcvc = isplayapp(this);


		// Bitrate labels; the first entry is the default selection, and the click handler keeps
		// only the digits of the chosen label.
		String array_spinner[] = new String[9];
		array_spinner[0] = "192 Kbps";
		array_spinner[1] = "48 Kbps";
		array_spinner[2] = "56 Kbps";
		array_spinner[3] = "64 Kbps";
		array_spinner[4] = "96 Kbps";
		array_spinner[5] = "128 Kbps";
		array_spinner[6] = "192 Kbps";
		array_spinner[7] = "256 Kbps";
		array_spinner[8] = "320 Kbps";
		sp = findViewById(R.id.audio_bit_rate);
		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, array_spinner);
		sp.setAdapter(adapter);

		// Gap durations in seconds; the first entry, 30, is selected by default.
		String array_spinner2[] = new String[4];
		array_spinner2[0] = "30 Seconds";
		array_spinner2[1] = "15 Seconds";
		array_spinner2[2] = "45 Seconds";
		array_spinner2[3] = "60 Seconds";
		sp2 = findViewById(R.id.audio_duration);
		ArrayAdapter adapter2 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, array_spinner2);
		sp2.setAdapter(adapter2);

		progress_text = findViewById(R.id.progress_text);
		progress_text.setVisibility(View.GONE);
		progress1 = findViewById(R.id.circularProgressbar);
		progress1.setVisibility(View.GONE);


		playimage1 = findViewById(R.id.play_audio_1);
		stopimage1 = findViewById(R.id.stop_audio_1);
		playimage2 = findViewById(R.id.play_audio_2);
		stopimage2 = findViewById(R.id.stop_audio_2);
		imageView = findViewById(R.id.sound1);
		pulse = AnimationUtils.loadAnimation(this, R.anim.rotate);
		imageView2 = findViewById(R.id.sound2);
		imageView4 = findViewById(R.id.sound1_2);
		imageView5 = findViewById(R.id.sound2_2);

		stopimage1.setVisibility(View.GONE);

		// Playback is prepared synchronously on the UI thread; a failure is only logged, and the
		// buttons still switch to the playing state.
		playimage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mp != null) {
					mp.release();
				}
				mp = new MediaPlayer();
				try {
					mp.setDataSource(audioUrl);
					mp.prepare();
					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

				playimage1.setVisibility(View.GONE);
				playimage2.setVisibility(View.GONE);
				stopimage1.setVisibility(View.VISIBLE);
				stopimage2.setVisibility(View.GONE);
				imageView.startAnimation(pulse);
				imageView2.startAnimation(pulse);


			}
		});

		// Only stops the player without releasing it; the next play click releases it.
		stopimage1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mp.isPlaying()) {
					mp.stop();
				}
				imageView.clearAnimation();
				imageView2.clearAnimation();
				playimage1.setVisibility(View.VISIBLE);
				playimage2.setVisibility(View.VISIBLE);
				stopimage1.setVisibility(View.GONE);
				stopimage2.setVisibility(View.GONE);


			}
		});


		stopimage2.setVisibility(View.GONE);

		// Same flow as the first preview, but plays the voice recording and animates the second
		// pair of icons.
		playimage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mp != null) {
					mp.release();
				}
				mp = new MediaPlayer();
				try {
					mp.setDataSource(voiceUrl);
					mp.prepare();
					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				playimage2.setVisibility(View.GONE);
				stopimage2.setVisibility(View.VISIBLE);
				playimage1.setVisibility(View.GONE);
				playimage2.setVisibility(View.GONE);
				stopimage1.setVisibility(View.GONE);
				stopimage2.setVisibility(View.VISIBLE);
				imageView4.startAnimation(pulse);
				imageView5.startAnimation(pulse);
			}
		});

		stopimage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				playimage1.setVisibility(View.VISIBLE);
				playimage2.setVisibility(View.VISIBLE);
				stopimage1.setVisibility(View.GONE);
				stopimage2.setVisibility(View.GONE);
				imageView4.clearAnimation();
				imageView5.clearAnimation();
			}
		});


		rippleBackground = findViewById(R.id.content);
		rippleBackground.startRippleAnimation();

		startbutton = findViewById(R.id.start_mixing);
		rippleBackground2 = findViewById(R.id.content2);
		rippleBackground2.startRippleAnimation();


		startbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {


				// Seek bar progress is scaled down by ten, so progress 15 gives a volume factor of
				// 1.5; both factors go into the filter argument below.
				double track1vol = simpleSeekBar.getProgress() / 10.0;
				double track2vol = simpleSeekBar2.getProgress() / 10.0;

				// Non-digits are removed, so "192 Kbps" becomes "192"; if nothing parseable is
				// left, 192 is used.
				String audioBitRate = ((Spinner) findViewById(R.id.audio_bit_rate)).getSelectedItem().toString();
				audioBitRate = audioBitRate.replace(" ", "");
				audioBitRate = audioBitRate.replaceAll("[\\D]", "");

				// "45 Seconds" becomes 45, with 30 as the fallback.
				String audioDuration = ((Spinner) findViewById(R.id.audio_duration)).getSelectedItem().toString();
				audioDuration = audioDuration.replace(" ", "");
				audioDuration = audioDuration.replaceAll("[\\D]", "");



				int bitrate;
				try {
					bitrate = Integer.parseInt(audioBitRate);
				} catch (NumberFormatException nfe) {
					bitrate = 192;
				}

				int duration;
				try {
					duration = Integer.parseInt(audioDuration);
				} catch (NumberFormatException nfe) {
					duration = 30;
				}


				// MediaPlayer.create returns null when the file cannot be prepared, so this also
				// guards against a missing or empty path.
				Uri myUri = Uri.fromFile(new File(audioUrl));

				MediaPlayer mp = MediaPlayer.create(edit_voice.this, myUri);
				if (mp == null) {
					Toast.makeText(edit_voice.this, "Error in Save", Toast.LENGTH_SHORT).show();
					return;
				}
				int milliseconds = mp.getDuration();
				mp.release();


				milidur = milliseconds;
				dur = (int) TimeUnit.MILLISECONDS.toSeconds(milliseconds);


				// Track milliseconds are divided by the gap seconds, and the result is read again
				// as milliseconds, giving how many gap-length slices fit. For example, 180000 ms
				// with a 30 s gap gives 6000, then 6.
				int seconds = milliseconds / duration;
				long longVal = TimeUnit.MILLISECONDS.toSeconds(seconds);

				String seekbyteValue;

				// The filler list holds one entry per 15 s of the chosen gap: 15 gives one, 30
				// gives two, 45 gives three and 60 gives four.
				if (duration == 15) {
					seekbyteValue = "/data/data/net.talrenex.advance/15.mp3";
				} else {
					seekbyteValue = "/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3";

				}
				if (duration == 45) {
					seekbyteValue = "/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3";
				}
				if (duration == 60) {
					seekbyteValue = "/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3|/data/data/net.talrenex.advance/15.mp3";
				}

				// A track shorter than one gap yields 0 slices, so 50 repetitions are used
				// instead.
				if (longVal == 0) {
					longVal = 50;
				}

				String foralonglist = "";

				// Appends the voice path followed by the filler list on each pass. With longVal 2
				// and a 15 s gap, the list is "v|f|v|f|" plus the final "v|f", so the voice path
				// appears longVal + 1 times.
				for (int i = 1; i <= longVal; i++) {

					foralonglist = foralonglist + voiceUrl + "|" + seekbyteValue + "|";


					// An extra entry is inserted after the second pass only when the app was not
					// installed from Play, so it never appears when longVal is 1.
					if (i == 2) {
						if(!isplayapp(context)){
							foralonglist = foralonglist+ ("/data/data/net.talrenex.advance/n.mp3|");
						}
					}




				}
				foralonglist = foralonglist + voiceUrl + "|" + seekbyteValue;


				// Output goes to the public Music directory under TalreNex.net; that folder is
				// created when it is missing.
				String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
				String filisspath = audioUrl;
				filisspath = filisspath.substring(filisspath.lastIndexOf("/") + 1);


				if (!new File(path + "/TalreNex.net").exists()) {
					new File(path + "/TalreNex.net").mkdir();
				}
				if (filisspath.length() > 15) {
					filisspath = new File(filisspath).getName();

				}
				// The output name is the source file name plus the current milliseconds plus
				// ".mp3", for example "song.mp3" followed by the millisecond value and ".mp3".
				String fg = path + "/TalreNex.net/" + filisspath + random() + ".mp3";
				selectedFile = fg;
				// Element 2 is the background input, element 4 is the concat input of the voice
				// list, element 6 carries both volume factors, element 8 is the "[a]" label and
				// the last element is the output path. The other elements come from mido_range.
				placeHolder = new String[]{mido_range(""), mido_range(""), audioUrl + "", mido_range(""), "concat:" + foralonglist, mido_range(""), mido_range("")
						+ "=" + track1vol + mido_range("") + track2vol + mido_range(""), mido_range(""), "[a]", mido_range(""),
						mido_range(""), mido_range(""), mido_range(""), mido_range(""),
						mido_range(""), mido_range(""), mido_range(""), mido_range(""),
						mido_range(""), mido_range(""), mido_range(""),
						mido_range(""), fg + ""
				};


				// The positive button starts mixing, after an ad when one has loaded; the negative
				// button closes the whole screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Start Mixing");
				builder.setMessage("Watch Video Ad First to Start Mixing");
				builder.setCancelable(true);
				builder.setPositiveButton("Watch and Save Song",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							if(vRewarded!=null){


								IRewardedAdShowListener mRewardedAdShowListener =
										new IRewardedAdShowListener() {

											@Override
											public void onRewardedShowed(RewardedAd ad) {}
											@Override
											public void onUserRewarded(RewardedAd ad, IReward reward) {
												// Mixing starts when the reward is granted and also
												// when the ad fails to show; closing the ad without
												// a reward starts nothing.
												isintshowed = true;
												new edit_voice.DoShellScriptyThingsAsyncThread().execute();
											}
											@Override
											public void onRewardedClosed(RewardedAd ad) {}
											@Override
											public void onRewardedClicked(RewardedAd ad) {}


											@Override
											public void onRewardedFailedShow(RewardedAd ad, ShowError showError, String errorMessage) {
												new edit_voice.DoShellScriptyThingsAsyncThread().execute();

											}
										};
								rewardedAd.show(mRewardedAdShowListener);


							}else {
								// No ad has loaded, so mixing starts at once.
								new edit_voice.DoShellScriptyThingsAsyncThread().execute();
							}







							}
						});


				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
								finish();
							}
						});
				AlertDialog alert11 = builder.create();
				alert11.show();




			}


		});
		stopbutton = findViewById(R.id.stop_mixing);
		// FFmpeg.cancel makes the running FFmpeg.execute return, after which onPostExecute runs
		// and checks whatever output file exists.
		stopbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				if (process != null) {
					process.destroy();
				}
				FFmpeg.cancel();
				Toast.makeText(edit_voice.this, "Mixing Stoped", Toast.LENGTH_LONG).show();

			}


		});


		// The stop button and second ripple stay hidden until the task's onPreExecute shows them.
		stopbutton.setVisibility(View.GONE);
		rippleBackground2.setVisibility(View.GONE);


	}

	@SuppressLint("SetTextI18n")
	private class DoShellScriptyThingsAsyncThread extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			// Blocks until FFmpeg finishes or is cancelled; the return code is ignored, and
			// success is judged only by the output file.
			FFmpeg.execute(placeHolder);
			publishProgress();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... votes) {

		}

		@Override
		protected void onPostExecute(Void result) {
			if (new File(selectedFile).exists()) {

				//code that works with file
				Toast.makeText(getApplicationContext(), "Save in - /Music/TalreNex.Net", Toast.LENGTH_SHORT).show();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri photoURI = FileProvider.getUriForFile(edit_voice.this,
							getPackageName(), new File(selectedFile));


					Intent intent = ShareCompat.IntentBuilder.from(edit_voice.this)
							.setStream(photoURI)
							.setType("audio/mpeg")
							.getIntent()
							.setAction(Intent.ACTION_VIEW)
							.setDataAndType(photoURI, "audio/mpeg")
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The intent is started only if some app can handle it.
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}

				} else {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(selectedFile)), "audio/*");
					startActivity(intent);

				}

			} else {
				//file doesnt exist
				Toast.makeText(getApplicationContext(), "Error in Save", Toast.LENGTH_SHORT).show();
			}

			// Returns every control to the pre-mixing state, whether or not the save succeeded.
			stopbutton.setVisibility(View.GONE);
			startbutton.setVisibility(View.VISIBLE);
			rippleBackground.setVisibility(View.VISIBLE);
			rippleBackground2.setVisibility(View.GONE);
			imageView.clearAnimation();
			imageView2.clearAnimation();
			imageView4.clearAnimation();
			imageView5.clearAnimation();
			simpleSeekBar.setVisibility(View.VISIBLE);
			simpleSeekBar2.setVisibility(View.VISIBLE);
			sp.setVisibility(View.VISIBLE);
			sp2.setVisibility(View.VISIBLE);
			trackVoltext1.setVisibility(View.VISIBLE);
			trackVoltext2.setVisibility(View.VISIBLE);
			progress1.setVisibility(View.GONE);
			progress_text.setVisibility(View.GONE);
			stopbutton.setVisibility(View.GONE);
			startbutton.setVisibility(View.VISIBLE);
			rippleBackground.setVisibility(View.VISIBLE);
			rippleBackground2.setVisibility(View.GONE);


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			imageView.startAnimation(pulse);
			imageView2.startAnimation(pulse);
			imageView4.startAnimation(pulse);
			imageView5.startAnimation(pulse);
			progress1.setVisibility(View.VISIBLE);
			progress_text.setVisibility(View.VISIBLE);
			simpleSeekBar.setVisibility(View.GONE);
			simpleSeekBar2.setVisibility(View.GONE);
			trackVoltext1.setVisibility(View.GONE);
			trackVoltext2.setVisibility(View.GONE);
			rippleBackground.setVisibility(View.GONE);
			rippleBackground2.setVisibility(View.VISIBLE);
			stopbutton.setVisibility(View.VISIBLE);
			startbutton.setVisibility(View.GONE);
			sp.setVisibility(View.GONE);
			sp2.setVisibility(View.GONE);


			// Forwards every FFmpeg log line to Logcat.
			Config.enableLogCallback(new LogCallback() {
				public void apply(LogMessage message) {
					Log.d("djnm", message.getText());
				}
			});

			// Statistics arrive off the UI thread, hence runOnUiThread. Percent is processed time
			// over milidur, so 90000 of 180000 ms shows "50% 90".
			Config.enableStatisticsCallback(new StatisticsCallback() {
				public void apply(final Statistics statistics) {
					runOnUiThread(new Runnable() {
						public void run() {
							float timeInMilliseconds = statistics.getTime();
							float progressPercent = (timeInMilliseconds / milidur) * 100;
							progress1.setProgress((int) progressPercent);
							progress_text.setText((int) progressPercent + "% " +
									statistics.getTime() / 1000);
						}
					});
				}
			});


		}
	}


	@Override
	public void onBackPressed() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			if (process != null) {
				process.destroy();
			}
			FFmpeg.cancel();
		}

		super.onBackPressed();
	}

	/**
	 * Uses its own local player, independent of the mp field, so the stop buttons do not affect
	 * it.
	 */
	public void audioPlayer(String path) {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Current epoch milliseconds as text; two calls in the same millisecond return the same value.
	 */
	public static String random() {
		return "" + System.currentTimeMillis();
	}



	/**
	 * Reverses the string by pushing every char onto a stack and popping them, so "abc" becomes
	 * "cba".
	 */
	public static String romso(String input) {
		Stack<Character> st = new Stack<Character>();
		char[] chars = input.toCharArray();
		for (char ele : chars) {
			st.push(ele);
		}
		StringBuilder sb = new StringBuilder();
		while (!st.empty()) {
			sb.append(st.pop());
		}
		return sb.toString();
	}

	// Decodes by repeated Base64 decoding, reversing the text on odd rounds.
	public String mido_range(String yar) {
		for (int i = 0; i <= 5; i++) {
			yar = ad_codes(yar);
			// i / 2 * 2 != i holds only for odd i, so reversal follows the decodes at i = 1, 3 and
			// 5 out of six rounds.
			if (i / 2 * 2 != i) {
				yar = romso(yar);
			}

		}

		return yar;
	}
	/**
	 * Flag 0 is Base64.DEFAULT. The empty result is returned only on an encoding exception, and
	 * malformed Base64 throws IllegalArgumentException to the caller.
	 */
	public String ad_codes(String a) {
		String value = "";
		try {
			byte[] decodedBytes = Base64.decode(a, 0);
			value = new String(decodedBytes, "UTF-8");
		} catch (UnsupportedEncodingException timg) {
		}
		return value;

	}

	/**
	 * Hex MD5 of the platform-default bytes; BigInteger drops leading zeros, so a digest starting
	 * with a zero byte yields fewer than 32 characters.
	 */
	public static String myda(String gtlk) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(gtlk.getBytes());
		byte byteData[] = md.digest();
		BigInteger bigInt = new BigInteger(1, byteData);
		return bigInt.toString(16);

	}

	/**
	 * Decrypts Base64 text dc with AES/CFB8, using the bytes of key as the IV and the hex MD5 of
	 * nolcj as the key bytes; any failure returns null.
	 */
	public String cmcmd(String dc, String key, String nolcj) {

		String value = null;
		try {

			SecretKeySpec keySpec = new SecretKeySpec(myda(nolcj).getBytes(), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes());

			Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			byte[] original = cipher.doFinal(new org.apache.commons.codec.binary.Base64().decode(dc.getBytes()));

			value = new String(original, "UTF8");
		} catch (Exception e) {

		}
		return value;
	}




	// Whether the app was installed through Google Play.
	boolean isplayapp(Context context)
	{
		// Installer packages counted as a Play install; a null installer, such as a sideloaded
		// APK, gives false.
		List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending","com.google.android.feedback"));

		final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

		return installer != null && validInstallers.contains(installer);
	}



	/**
	 * commit writes synchronously; the "" prefixes turn a null key or value into the text "null".
	 */
	public static void savestore(Context mContext, String key, String valuec) {
		SharedPreferences prefs = mContext.getSharedPreferences("djname001", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(""+key, "" + valuec);
		edit.commit();
	}

	/**
	 * kii is unused; the lookup uses key, with "" as the default.
	 */
	public static String savesget(Context mContext, String kii, String key) {
		SharedPreferences prefs = mContext.getSharedPreferences("djname001", Context.MODE_PRIVATE);
		return prefs.getString(""+key, "");
	}



	/**
	 * vpnInUse keeps the name of the last interface that was up, so a down interface is tested
	 * against the previous up name. Any name containing tun, ppp or pptp returns true.
	 */
	public boolean vpn(){
		try {
			List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			String vpnInUse = "";
			for (NetworkInterface networkInterface : networkInterfaces) {
				if (networkInterface.isUp()){
					vpnInUse = networkInterface.getName();
				}
				if(vpnInUse.contains("tun") || vpnInUse.contains("ppp")||vpnInUse.contains("pptp")){
					return true;
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}

		return false;
	}



	/**
	 * Anything other than SIM_STATE_ABSENT, including unknown or locked states, counts as
	 * supported.
	 */
	public static boolean isSimSupport(Context context)
	{
		TelephonyManager tm = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);

		return !(tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT);
	}

	/**
	 * Duration metadata is in milliseconds; when it is missing, Long.parseLong(null) throws
	 * NumberFormatException.
	 */
	private static Long getDuration(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(file.getAbsolutePath());
		String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

		return Long.parseLong(duration);
	}



	String mgid(){
		return "";

	}
	String mgidd(){

		return "";
	}








	/**
	 * Inner class, so it can call the outer activity's getApplicationInfo.
	 */
	class infooinaudiolib {
		String mgidd(){
			return "";
		}




		/**
		 * Copies the ABI-matching asset and returns "u" whatever the copy outcome.
		 */
		public String loadbinry(Context context){
			copyAssets2("", context);

			return "u";
		}

		/**
		 * Returns the full path of libffmpeg.so in the native library directory, or "No File
		 * Found" when it is absent.
		 */
		public String validlib( Context context){

			String pathav = getApplicationInfo().nativeLibraryDir;
			String wayp = pathav+"/libffmpeg.so";

			File files = new File(wayp);
			if (!files.exists()){
				wayp = "No File Found";
			}

			return wayp;
		}

		private void copyAssets2(String sw,Context context) {
			String cpu = null;
			// Uses CPU_ABI before Lollipop, otherwise the preferred first entry of SUPPORTED_ABIS.
			// "arm" matches both armeabi-v7a and arm64-v8a, and "x8" matches x86 and x86_64.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				cpu = Build.CPU_ABI;
			} else {
				cpu = Build.SUPPORTED_ABIS[0];
			}
			if(cpu.contains("arm")){

				copyFile2("ilib-a",context);
			}
			if(cpu.contains("x8")){

				copyFile2("ilib-b",context);
			}

		}

		/**
		 * Copies the asset in 1 KB chunks into the app data directory under the same name; any
		 * exception is swallowed silently.
		 */
		private void copyFile2(String filename,Context context) {
			AssetManager assetManager = context.getAssets();

			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);

				String outDir = "/data/data/"+context.getPackageName();

				File outFile = new File(outDir, filename);

				out = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int read;
				while((read = in.read(buffer)) != -1){
					out.write(buffer, 0, read);
				}
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch(Exception e) {

			}
		}

	}




}
