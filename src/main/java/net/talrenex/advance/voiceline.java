/*
 * Lets the user type a name, pick a voice style and get an MP3 of that name, saved under the
 * public Music folder and then played. onCreate starts the ad SDK, loads one interstitial and
 * fills the style spinner, offering the full style list only for store installs. Each tap builds a
 * request URL from the decoded prefix in mx plus the encoded name and style, and an output path
 * from the same name and style. If that MP3 already exists it is played at once; otherwise a
 * background task has FFmpeg fetch and re-encode the URL into it. A dialog's "Use" button stores
 * the path in shared preferences and opens edit_voice, showing the interstitial first until one
 * has been shown or failed.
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
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class voiceline extends Activity {
    Context context;
    /**
     * nameUrl and nameFile are rewritten on every tap and read later by the background task and by
     * the dialog callbacks, so they always hold the most recent tap's values.
     */
    String nameUrl, mx, nameFile, echo;

    String mgid() {
        return "YOUR_MGID_KEY";
    }

    /**
     * Joins a fixed digit string with a fixed suffix; seofr returns this same value.
     */
    String mgidd() {
        return "05550100000" + "talrenex";
    }

    /**
     * Inner, not static, so validlib can call the enclosing activity's getApplicationInfo(); the
     * Context parameters supply the assets and the package name.
     */
    class infooinaudiolib {

        /**
         * The returned "u" does not depend on whether the copy worked; only the copied file itself
         * shows the outcome.
         */
        public String loadbinry(Context context) {
            copyAssets2("", context);
            return "u";
        }

        public String validlib(Context context) {
            //get the exact location of the lib
            String liblocation = getApplicationInfo().nativeLibraryDir + "/libffmpeg.so";
            // This sentinel text comes back in place of a path when the .so is absent.
            String contents = "No File Found";
            if ((new File(liblocation)).exists()) {
                contents = liblocation;
            }
            return contents;
        }

        /**
         * The path argument is not read; the asset to copy is chosen from the device ABI alone.
         */
        private void copyAssets2(String path, Context context) {
            String arx;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                arx = Build.CPU_ABI;
            } else {
                // SUPPORTED_ABIS is ordered by preference, so index 0 is the ABI the device runs
                // best.
                arx = Build.SUPPORTED_ABIS[0];
            }
            // Substring match: "armeabi-v7a" and "arm64-v8a" both contain "arm", so either picks
            // ilib-a.
            if (arx.contains("arm")) {
                copyFile2("ilib-a", context);
            }
            // "x86" and "x86_64" both contain "x8"; the two checks are independent, and an ABI
            // matching neither copies nothing.
            if (arx.contains("x8")) {
                copyFile2("ilib-b", context);
            }
        }

        private void copyFile2(String filename, Context context) {
            AssetManager assetManager = context.getAssets();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                // The copy lands in the app's private data directory under the asset's own name,
                // overwriting any earlier copy.
                String newFileName = "/data/data/" + context.getPackageName() + "/" + filename;
                out = new FileOutputStream(newFileName);
                // Copies in 1 KB chunks; read returns -1 at end of stream, and only the bytes
                // actually read each time are written.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;
                out.flush();
                out.close();
                out = null;

            } catch (Exception e) {
                // copy failures are ignored
            }
        }
    }

    String allLines;
    Process process;
    Class nextclass;
    String line;
    String[] placeHolder;
    ProgressDialog copyProgress;

    /**
     * Pushes each char onto a stack and pops them all, which reverses the text: "abc" becomes
     * "cba", and an empty string stays empty.
     */
    public static String romso(String incorrectString) {
        Stack s = new Stack();
        for (char c : incorrectString.toCharArray()) {
            s.push(c);
        }

        StringBuilder correctString = new StringBuilder();
        while (!s.empty()) {
            correctString.append(s.pop());
        }

        return correctString.toString();

    }

    public String mido_range(String myn) {
        // six rounds of Base64 decoding, reversing the text after every odd round
        for (int sokalsd = 0; sokalsd <= 5; sokalsd++) {
            myn = ad_codes(myn);
            // Integer division tests parity: for sokalsd 3, 3/2 is 1 and 1*2 is 2, not 3, so the
            // text is reversed; for 2, 1*2 equals 2 and it is left as is.
            int jjonfbg = sokalsd / 2;
            if (jjonfbg * 2 != sokalsd) {
                myn = romso(myn);
            }
        }
        return myn;
    }

    public String ad_codes(String eac) {
        byte[] data;
        String text = "";
        try {
            // Decodes the Base64 text to bytes and reads them as UTF-8; only
            // UnsupportedEncodingException is caught, and on that path the result is "".
            data = Base64.decode(eac, Base64.DEFAULT);
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return text;
    }

    /**
     * Shares the private "djname001" file with savesget. commit() writes to disk before
     * it returns. The "" + concatenation stores a null value as the text "null".
     */
    public static void savestore(Context context, String itemname, String itemvalue) {
        SharedPreferences preferences = context.getSharedPreferences("djname001", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("" + itemname, "" + itemvalue);
        editor.commit();
    }

    /**
     * The lookup key is itemvalue, not itemname; both callers here pass the same text for the two
     * arguments.
     */
    public static String savesget(Context context, String itemname, String itemvalue) {
        SharedPreferences preferences = context.getSharedPreferences("djname001", MODE_PRIVATE);
        // A key that was never stored yields "".
        String prefvalue = preferences.getString("" + itemvalue, "");
        return prefvalue;
    }

    boolean isplayapp(Context context) {

        // Installs counted as store installs are those whose installer package is one of these
        // two.
        final List<String> myPackages = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        PackageManager myPackMan = context.getPackageManager();
        // The installer name is null for an app installed outside any store, so the method then
        // returns false.
        String myInstaller = myPackMan.getInstallerPackageName(context.getPackageName());
        if (myInstaller != null && myPackages.contains(myInstaller)) {
            return true;

        } else {
            return false;
        }
    }

    public String onlinefolder(String namess) {
        //create folder in music for the app
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/TalreNex.net/online";
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned whether or not the
            // folder could be made.
            file.mkdirs();

        }
        return path;

    }

    InterstitialAd vinterstitialAd;
    /**
     * Placement ID passed when creating the interstitial in onCreate.
     */
    private static final String interstitialAdUnitId = "Interstitial_Android";
    /**
     * Becomes true once an interstitial has closed or failed to show; from then on "Use" opens
     * edit_voice with no ad.
     */
    boolean isintshowed = false;

    /**
     * Each call creates a new MediaPlayer, released when playback ends. prepare() is synchronous,
     * so it blocks the calling thread until the source is ready. Any failure is printed and
     * releases the player.
     */
    public void audioPlayer(String path) {
        //set up MediaPlayer
        MediaPlayer mp = new MediaPlayer();
        // Releases the player when playback ends, so each call owns and frees its own MediaPlayer.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        try {
            // Both callers pass a local file path built by onlinefolder.
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    /**
     * Starts the given activity class from this one.
     */
    public void open_int(Class intend) {
        Intent myIntent = new Intent(this, intend);
        startActivity(myIntent);
    }

    static final String KEY_SONG = "song";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.recordings_online);
        this.context = this;
        {
            // Starts the ad SDK; the listener only prints the outcome, and nothing waits on it.
            UnityMediation.initialize(InitializationConfiguration.builder()
                    .setGameId("YOUR_UNITY_GAME_ID")
                    .setInitializationListener(new IInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            System.out.println("Unity Mediation is successfully initialized.");
                        }

                        @Override
                        public void onInitializationFailed(SdkInitializationError sdkInitializationError, String s) {
                            System.out.println("Unity Mediation Failed to Initialize : " + s);
                        }
                    })
                    .build());
        }
        {
            // Loads one interstitial for this activity; vinterstitialAd stays null until the load
            // succeeds, and after a failed load it stays null.
            new InterstitialAd(this, interstitialAdUnitId).load(new IInterstitialAdLoadListener() {
                @Override
                public void onInterstitialLoaded(@NonNull InterstitialAd interstitialAd) {
                    vinterstitialAd = interstitialAd;
                }

                @Override
                public void onInterstitialFailedLoad(@NonNull InterstitialAd interstitialAd, @NonNull LoadError loadError, @NonNull String s) {

                }
            });
        }
        // mx becomes the URL prefix that the name and style are appended to on each tap.
        mx = mido_range("VjNCV1VtRm9iRlYwU2pGamIzaEhWa1Y0YldGb1RteFRSVVp0WlZKR2FsVjRNRVZpV21SclUzTk9iV0ZYZEcxV2IzQkdZbXhrVlU5MFdrWlRRMUpXVkhGd1ZsSnBjR3hXVjBwSFRuZGtWbGRXVW01TmEyaEdaWGxyTVdSU1NtcFdVRXBzWWxkR2JsTkhSakpXZHpWdFZUWjRiVkpwZEVkYVJuQkdWMkZXUlZwWGFFZGlWMmh0VjNOV01sSTFZekZXTUZwclpWZDBSMXB6U2xaWFYyUXdWVmg0TWxaaFZrWmhkREZWVmt0U2JGUkZSa1JOVTA1R1lYSmtiRTVEVWtaVg==");

        isplayapp(this);
        //define user controlls
        final Spinner swingpos = findViewById(R.id.swingpo);
        String[] items = new String[]{"Normal"};
        // Anything but a store install keeps the one-entry list, so the spinner offers only
        // "Normal".
        boolean bevasstart = isplayapp(this);

        // all voice styles only for installs from the Play Store
        if (bevasstart) {
            items = new String[]{"Normal", "Echo", "DualEcho", "Lily", "LilyEcho", "LilyRobot", "Luna", "LunaEcho", "LunaRobot", "Male", "MaleEcho", "Chimpuk", "ChimpukEcho", "RobotFemale", "RobotMale", "Metal", "SingleEcho", "Slow", "SingleLow", "SingleSlowEcho"};
        }
        List<String> sitems = Arrays.asList(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sitems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner text is later sent as is in the URL; none of these twenty names has a space
        // or other character that needs encoding.
        swingpos.setAdapter(adapter);

        seofr();
        ((EditText) findViewById(R.id.mitry)).setText("DJ Name");
        final Button demo = findViewById(R.id.make);
        demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText msgtxtr = findViewById(R.id.mitry);
                // Upper-casing makes "dj max" and "DJ MAX" share one output file, so a second
                // request in other case reuses the cached MP3.
                String vname = msgtxtr.getText().toString().toUpperCase();
                vname = vname + "";
                msgtxtr.setText(vname);
                // Accepts names of 0 to 24 characters: 24 passes, 25 shows the toast below.
                if (vname.length() < 25) {
                    String si = swingpos.getSelectedItem().toString();

                    // The upper-cased name is percent-encoded (a space becomes %20), and the style
                    // name is added as the s parameter.
                    nameUrl = mx + Uri.encode(vname) + "&s=" + si;
                    // For name "DJ MAX" and style "Echo" this gives <Music>/TalreNex.net/online/DJ
                    // MAX-Echo.mp3; the raw name is used here, not the encoded one.
                    nameFile = onlinefolder("") + "/" + vname+"-"+si + ".mp3";

                    String filem = nameFile;//names and path.set to file..
                    File file = new File(filem);
                    // An existing file for this name and style is played straight away, with no
                    // FFmpeg run and no network request.
                    if (file.exists()) {
                        savestore(voiceline.this, "selectedFile", "" + filem);

                        String fname = filem;
                        audioPlayer(fname);
                        Toast.makeText(voiceline.this, "Sucess", Toast.LENGTH_LONG).show();

                        AlertDialog.Builder builder = new AlertDialog.Builder(voiceline.this);
                        // Setting Dialog Message
                        builder.setMessage("Play/Use DJ Name");
                        // Setting Cancelable true
                        builder.setCancelable(true);
                        // Setting Positive "Play" Button
                        builder.setPositiveButton(
                                "Play",
                                new DialogInterface.OnClickListener() {
                                    // "Play" only closes the dialog, because playback already
                                    // began before the dialog was shown.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // Setting Negative "Use" Button
                        builder.setNegativeButton(
                                "Use",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reads the nameFile field when the button is tapped, not
                                        // when the dialog was built.
                                        savestore(voiceline.this, "selectedName", "" + nameFile);


                                        nextclass = edit_voice.class;

                                        // Once an ad has been handled, later taps go straight to
                                        // edit_voice.
                                        if (isintshowed) {
                                            Intent myIntent = new Intent(voiceline.this, nextclass);
                                            startActivity(myIntent);
                                        } else {
                                            // With an ad loaded, the activity starts only from the
                                            // closed or failed-show callback, so the user returns
                                            // from the ad before edit_voice opens.
                                            if (vinterstitialAd != null) {
                                                vinterstitialAd.show(new IInterstitialAdShowListener() {
                                                    @Override
                                                    public void onInterstitialShowed(@NonNull InterstitialAd interstitialAd) {

                                                    }

                                                    @Override
                                                    public void onInterstitialClicked(@NonNull InterstitialAd interstitialAd) {

                                                    }

                                                    @Override
                                                    public void onInterstitialClosed(@NonNull InterstitialAd interstitialAd) {
                                                        // Sets isintshowed only after an ad has been dealt
                                                        // with, so it is only ever shown once per activity
                                                        // instance.
                                                        Intent myIntent = new Intent(voiceline.this, nextclass);
                                                        startActivity(myIntent);
                                                        isintshowed = true;
                                                    }

                                                    @Override
                                                    public void onInterstitialFailedShow(@NonNull InterstitialAd interstitialAd, @NonNull ShowError showError, @NonNull String s) {
                                                        Intent myIntent = new Intent(voiceline.this, nextclass);
                                                        startActivity(myIntent);
                                                        isintshowed = true;
                                                    }
                                                });
                                            } else {
                                                // With no ad loaded, isintshowed stays false, so a
                                                // later tap shows the ad if it has loaded by then.
                                                Intent myIntent = new Intent(voiceline.this, nextclass);
                                                startActivity(myIntent);
                                            }
                                        }
                                    }
                                });
                        // Showing Alert Message
                        builder.show();

                    } else {
                        // -y overwrites an existing output, the volume filter multiplies the level
                        // by 2.6, and libmp3lame encodes at a 128 kbit/s bitrate into nameFile.
                        placeHolder = new String[]{
                                "-y",
                                "-i", nameUrl,
                                "-af", "volume=2.6",
                                "-codec:a", "libmp3lame",
                                "-b:a", "128k",
                                nameFile
                        };

                        //do the shell actions async so the app doesnt freeze while its running
                        new DoShellScriptyThingsAsyncThread().execute();
                    }
                } else {
                    // Names of 25 characters or more never reach the URL or the file system.
                    Toast.makeText(getApplicationContext(), " Name Should Be Small", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * placeHolder and nameFile are shared fields read in the background and in onPostExecute. A
     * second tap before this task finishes replaces them for the task already running.
     */
    private class DoShellScriptyThingsAsyncThread extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the work starts and dismissed only at the end of
            // onPostExecute.
            copyProgress = new ProgressDialog(voiceline.this);
            copyProgress.setMessage("Making Name..");
            copyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            copyProgress.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            savesget(voiceline.this, "audioSet", "audioSet");
            savesget(voiceline.this, "Filename", "Filename");
            // Runs synchronously on the background thread; its return code is not read, so success
            // is judged only by whether the output file exists afterward.
            FFmpeg.execute(placeHolder);

            return null;
        }

        @Override
        protected void onPostExecute(Void x) {
            String fname = nameFile;
            // Playback is tried before the existence check; if FFmpeg wrote nothing, audioPlayer's
            // catch prints the error and releases the player.
            audioPlayer(fname);
            String filem = fname;//names and path.set to file..
            File file = new File(filem);
            // Only a file that now exists is stored as selectedFile and offered in the dialog;
            // otherwise the error toast is shown.
            if (file.exists()) {
                savestore(voiceline.this, "selectedFile", "" + filem);

                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(voiceline.this);
                    // Setting Dialog Message
                    builder.setMessage("Play/Use DJ Name");
                    // Setting Cancelable true
                    builder.setCancelable(true);
                    // Setting Positive "Cancel" Button
                    builder.setPositiveButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Setting Negative "Use" Button
                    builder.setNegativeButton(
                            "Use",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same flow as the cached-file dialog: save the path, then
                                    // open edit_voice after at most one interstitial.
                                    savestore(voiceline.this, "selectedName", "" + nameFile);
                                    {
                                        nextclass = edit_voice.class;

                                        if (isintshowed) {
                                            Intent myIntent = new Intent(voiceline.this, nextclass);
                                            startActivity(myIntent);
                                        } else {
                                            if (vinterstitialAd != null) {
                                                vinterstitialAd.show(new IInterstitialAdShowListener() {
                                                    @Override
                                                    public void onInterstitialShowed(@NonNull InterstitialAd interstitialAd) {

                                                    }

                                                    @Override
                                                    public void onInterstitialClicked(@NonNull InterstitialAd interstitialAd) {

                                                    }

                                                    @Override
                                                    public void onInterstitialClosed(@NonNull InterstitialAd interstitialAd) {
                                                        Intent myIntent = new Intent(voiceline.this, nextclass);
                                                        startActivity(myIntent);
                                                        isintshowed = true;
                                                    }

                                                    @Override
                                                    public void onInterstitialFailedShow(@NonNull InterstitialAd interstitialAd, @NonNull ShowError showError, @NonNull String s) {
                                                        Intent myIntent = new Intent(voiceline.this, nextclass);
                                                        startActivity(myIntent);
                                                        isintshowed = true;
                                                    }
                                                });
                                            } else {
                                                Intent myIntent = new Intent(voiceline.this, nextclass);
                                                startActivity(myIntent);
                                            }
                                        }
                                    }
                                }
                            });
                    // Showing Alert Message
                    builder.show();
                }

            } else {
                // No output file was produced; the user can tap again to rerun the whole
                // conversion.
                Toast.makeText(voiceline.this, "Error Found Try Again", Toast.LENGTH_LONG).show();
            }
            // Runs on both paths, so the spinner dialog goes away whether or not a file was made.
            copyProgress.dismiss();
        }
    }

    /**
     * Returns the string built by mgidd; onCreate calls it and does not use the result.
     */
    public String seofr() {

        return mgidd();
    }
}
