/*
 * Records the microphone to a fixed file, then lets the user preview or keep an echo-processed
 * copy of it. After recording stops, a dialog offers four spinners (input gain, output gain, delay
 * and decay), whose values play_encode_audio joins into an FFmpeg aecho filter. The command goes
 * into the shared placeHolder field and DoShellScriptyThingsAsyncThread runs it on a background
 * thread. When it finishes, the action stored in actionsm decides whether audioPlayer plays the
 * output or the edit_voice screen opens. All files live in the folder returned by onlinefolder.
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
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class voicemicro extends Activity {





    String allLines;

    String line;
    String echo;
    Process process;

    String StringPro;
    String nameUrl;
    String nameFile;

    /**
     * FFmpeg argument array that play_encode_audio builds and the background task reads; it must
     * be set before the task starts.
     */
    String[] placeHolder;
    /**
     * Output path of the latest encode; for a preview, the background task plays this file.
     */
    String mp3recordSaveTemp;

    /**
     * Created in onPreExecute and dismissed in onPostExecute of each encode.
     */
    ProgressDialog copyProgress;


    Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordings_mic);




        context=this;

        // Raw recording path. Every recording replaces this file, and every encode reads from the
        // same path.
        final String mp3record=onlinefolder()+"/default.mp3";
         String mp3recordsave=onlinefolder()+"/defaultsave.mp3";

        random();


        // One recorder serves the whole screen. MediaRecorder needs source, format, encoder and
        // output file set in that order before prepare, and the record listener follows that
        // order.
        final MediaRecorder mRecorder = new MediaRecorder();





        final RippleBackground rippleBackground=findViewById(R.id.content1);
        final Animation myAnim1= AnimationUtils.loadAnimation(this,R.anim.rotate);
        final ImageView record=findViewById(R.id.record_button);
        final ImageView stoprecord=findViewById(R.id.stop_button);
        stoprecord.setVisibility(View.GONE);

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // API 23 and later record AAC in an MPEG-4 container at 44100 Hz and 112000 bit/s;
                // older releases use AMR-NB in 3GPP. Either way the file keeps the .mp3 name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mRecorder.setAudioSamplingRate(44100);
                    mRecorder.setAudioEncodingBitRate(112000);
                }else{
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                }

                // An earlier recording is removed before the recorder writes to the same path.
                if(new File(mp3record).exists())
                {
                    new File(mp3record).delete();
                }
                mRecorder.setOutputFile(mp3record);


                // If prepare or start fails, the buttons stay as they were and the recorder is
                // reset, so the user can tap record again.
                try {
                    mRecorder.prepare();
                    mRecorder.start();
                    stoprecord.setVisibility(View.VISIBLE);
                    record.setVisibility(View.GONE);
                    rippleBackground.startRippleAnimation();
                    stoprecord.startAnimation(myAnim1);

                } catch (RuntimeException | IOException e) {
                    mRecorder.reset();
                }





            }
        });
        stoprecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stoprecord.clearAnimation();
                stoprecord.setVisibility(View.GONE);
                record.setVisibility(View.VISIBLE);
                // This runs only while the stop button is visible, which happens only after
                // start() succeeded. stop() fails when no audio has been recorded yet, as right
                // after start(); then the recorder is reset and no dialog opens.
                rippleBackground.stopRippleAnimation();
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    mRecorder.reset();
                    return;
                }

                // Not cancelable, so it closes only through the use or cancel buttons; the play
                // button leaves it open.
                final Dialog dialog = new Dialog(voicemicro.this);
                dialog.setContentView(R.layout.custom_dialoge);
                dialog.setTitle("Actions..");
                dialog.setCancelable(false);

                List<String> data = new ArrayList<>();

                // A spinner selects its first item by default, so 0.6 is the initial input gain.
                // The loop then adds 0.1 to 0.9, e.g. i = 3 gives 'Input Gain - 0.3'.
                data.add("Input Gain - " + 0.6);
                for (int i = 1; i <= 9; i++) {
                    data.add("Input Gain - 0."+i);
                }
                String[] items = new String[data.size()];
                data.toArray(items);





                final Spinner sp = dialog.findViewById(R.id.spinner);
                sp.setAdapter(new ArrayAdapter<String>(voicemicro.this.getApplicationContext(), android.R.layout.simple_spinner_item, items));


                List<String> data2 = new ArrayList<>();

                // Output gain also starts at 0.6, followed by 0.1 to 0.9.
                data2.add("Output Gain - " + 0.6);
                for (int i = 1; i <= 9; i++) {

                    data2.add("Output Gain - 0."+i);
                }
                String[] items2 = new String[data2.size()];
                data2.toArray(items2);




                final Spinner sp2 = dialog.findViewById(R.id.spinner2);
                sp2.setAdapter(new ArrayAdapter<String>(voicemicro.this.getApplicationContext(), android.R.layout.simple_spinner_item, items2));


                List<String> data3 = new ArrayList<>();

                // aecho reads delays in milliseconds. The first entry, 110, is the default; then i
                // from 11 to 190 with '0' appended gives 110, 120 and so on up to 1900.
                data3.add("Delay - " + 110);
                for (int i = 11; i <= 190; i++) {
                    data3.add("Delay - "+i+"0");
                }



                String[] items3 = new String[data3.size()];
                data3.toArray(items3);

                final Spinner sp3 = dialog.findViewById(R.id.spinner3);
                sp3.setAdapter(new ArrayAdapter<String>(voicemicro.this.getApplicationContext(), android.R.layout.simple_spinner_item, items3));

                List<String> data4 = new ArrayList<>();

                // Decay starts at 0.5, followed by 0.1 to 0.9.
                data4.add("Decay - " + 0.5);
                for (int i = 1; i <= 9; i++) {
                    data4.add("Decay - 0."+i);
                }
                String[] items4 = new String[data4.size()];
                data4.toArray(items4);
                final Spinner sp4 = dialog.findViewById(R.id.spinner4);
                sp4.setAdapter(new ArrayAdapter<String>(voicemicro.this.getApplicationContext(), android.R.layout.simple_spinner_item, items4));

                Button playrecording = dialog.findViewById(R.id.play_recording);
                playrecording.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // Stripping the label leaves only the number, e.g. 'Delay - 350' becomes
                        // '350', which is the form the filter string needs.
                        String inputgain = sp.getSelectedItem().toString().replace("Input Gain - ", "");
                        String outputgain = sp2.getSelectedItem().toString().replace("Output Gain - ", "");
                        String delay = sp3.getSelectedItem().toString().replace("Delay - ", "");
                        String decay = sp4.getSelectedItem().toString().replace("Decay - ", "");

                        // Preview writes to the fixed temporary file and plays it. The dialog
                        // stays open so other values can be tried.
                        play_encode_audio("play", inputgain, outputgain, delay, decay, "");



                    }
                });



                Button usecord = dialog.findViewById(R.id.use_recording);
                usecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();


                        // The spinners and text field are read after dismiss; the dialog's views
                        // keep their selections.
                        String inputgain = sp.getSelectedItem().toString().replace("Input Gain - ", "");
                        String outputgain = sp2.getSelectedItem().toString().replace("Output Gain - ", "");
                        String delay = sp3.getSelectedItem().toString().replace("Delay - ", "");
                        String decay = sp4.getSelectedItem().toString().replace("Decay - ", "");
                        EditText renameText = dialog.findViewById(R.id.rename);
                        // An empty name still yields a file, named '_TTS' followed by the
                        // millisecond count.
                        String rename = renameText.getText().toString();

                        Toast.makeText(voicemicro.this, "Input : " + rename + ", Output: " + outputgain + ", Delay: " + delay + ", Decay : " + decay, Toast.LENGTH_LONG).show();

                        play_encode_audio("mix", inputgain, outputgain, delay, decay, rename);

                    }
                });
                Button cancelrecording = dialog.findViewById(R.id.cancel_recording);
                cancelrecording.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel deletes the raw recording so no earlier take remains as encode
                        // input.
                        if (new File(mp3record).exists()) {
                            new File(mp3record).delete();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


    }

    String actionsm;

    /**
     * Plays the file at pathaudio with a new player, which is released when playback ends. Any
     * error is printed and releases the player, and playback simply does not start.
     */
    public void audioPlayer(String pathaudio){
        //set up MediaPlayer
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });

        try {
            mp.setDataSource(pathaudio);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }

    }


    /**
     * Builds the FFmpeg command for the current recording and starts it in the background. 'play'
     * writes defaultsave.mp3. 'mix' writes rename_TTS plus the millisecond count plus .mp3, and
     * stores that path under the selectedFile preference. Returns a fixed string at once, before
     * encoding finishes.
     */
    public String play_encode_audio(String action, String inputgain, String outputgain, String delay, String decay, String rename) {
        // Kept in a field because onPostExecute reads it after this method returns. A second call
        // before the first encode ends replaces it, along with placeHolder.
        actionsm = action;

        mp3recordSaveTemp=onlinefolder()+"/defaultsave.mp3";
        if(actionsm.contains("mix")){


           mp3recordSaveTemp=onlinefolder()+"/"+rename+"_TTS"+random()+".mp3";
            savestore(this, "selectedFile", "" + mp3recordSaveTemp);

        }


        // aecho takes in_gain:out_gain:delays:decays, so the default selections give
        // 0.6:0.6:110:0.5.
        String allvalues = inputgain + ":" + outputgain + ":" + delay + ":" + decay;

        // The volume filter runs before the echo and multiplies the level by 2.6.
        String lowvolumeboost = "2.6";
        String inputFile=onlinefolder()+"/default.mp3";
        String audio_filter = "volume=" + lowvolumeboost + ",aecho=" + allvalues;




        // -y overwrites an existing output, and the result is re-encoded with LAME to 128 kbit/s
        // MP3 whatever the recording's format.
        String[] ffmpeg_command = {"-y", "-i", inputFile, "-af", audio_filter, "-codec:a", "libmp3lame", "-b:a", "128k", mp3recordSaveTemp};

        placeHolder = ffmpeg_command;

        new DoShellScriptyThingsAsyncThread().execute();
        return "Play...";
    }
    /**
     * Returns Music/TalreNex.net/online3 on shared storage and creates it if it does not exist.
     */
    public String onlinefolder() {

        String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .getAbsolutePath();

        rootPath += "/TalreNex.net/online3";

        File vPath1 = new File(rootPath);
        if (!vPath1.exists()) {
            vPath1.mkdirs();
        }

        return rootPath;

    }
    /**
     * Current time in milliseconds as text, used as a suffix so each kept file gets its own name.
     */
    public static String random() {
        return "" + System.currentTimeMillis();
    }

    /**
     * Uses the same preferences file name as savestore in voicemainpage, so values written here
     * are read there too.
     */
    public static void savestore(Context cont, String cn, String cd) {
        SharedPreferences.Editor myeditor;
        SharedPreferences mysharedpr;
        mysharedpr = cont.getSharedPreferences("djname001", MODE_PRIVATE);
        myeditor = mysharedpr.edit();
        myeditor.putString("" + cn, "" + cd);
        myeditor.commit();

    }

    /**
     * Reads the key passed as cd and ignores cn; a missing key gives an empty string.
     */
    public static String savesget(Context cont, String cn, String cd) {
        SharedPreferences mysharedpr;
        mysharedpr = cont.getSharedPreferences("djname001", MODE_PRIVATE);
        return mysharedpr.getString("" + cd, "");
    }


    /**
     * Helpers that copy an ABI-specific asset into the app's data directory and check for the
     * bundled FFmpeg native library.
     */
    class infooinaudiolib {
        public String loadbinry(Context context) {
            copyAssets2("", context);

            return "u";

        }

        public String validlib(Context context) {

            // Returns the library path when the file exists, otherwise the literal text 'No File
            // Found'. Callers must compare against that text, not null.
            String lpath = getApplicationInfo().nativeLibraryDir + "/libffmpeg.so";
            if (!new File(lpath).exists()) {
                lpath = "No File Found";
            }
            return lpath;

        }

        private void copyAssets2(String APK_VERSION, Context context) {

            final String pathva;
            // Before API 21 only CPU_ABI is available; from API 21 on, the first entry of
            // SUPPORTED_ABIS is the preferred ABI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                pathva = Build.CPU_ABI;
            } else {
                pathva = Build.SUPPORTED_ABIS[0];
            }

            // An ABI such as arm64-v8a copies ilib-a, and x86 or x86_64 copies ilib-b. The two
            // checks are independent, so a name matching both would copy both.
            if (pathva.contains("arm")) {
                copyFile("ilib-a", context);
            }

            if (pathva.contains("x8")) {
                copyFile("ilib-b", context);
            }

        }

        /**
         * Streams the asset in 1024-byte chunks to a file of the same name in the app's data
         * directory. Any error is swallowed, so a missing asset leaves no file and no message.
         */
        private void copyFile(String filename, Context context) {
            AssetManager assetManager = context.getAssets();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                String newFileName = "/data/data/" + context.getPackageName() + "/" + filename;
                out = new FileOutputStream(newFileName);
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
            }
        }


    }


    /**
     * Runs the FFmpeg command from placeHolder on a background thread while a spinner dialog
     * shows, then acts on actionsm back on the main thread.
     */
    private class DoShellScriptyThingsAsyncThread extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            copyProgress = new ProgressDialog(voicemicro.this);
            copyProgress.setMessage("Making Name..");
            copyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling only closes the dialog; the encode keeps running.
            copyProgress.setCancelable(true);
            copyProgress.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {


            // Blocks until FFmpeg finishes, and onPostExecute runs whatever the result.
            FFmpeg.execute(placeHolder);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            copyProgress.setMessage("Making:");
        }

        @Override
        protected void onPostExecute(final Void worthless) {
            copyProgress.setMessage("" + allLines);
            // 'play' plays the encoded file and 'mix' opens the editing screen. Both checks use
            // contains, and this class passes only these two values.
            if (actionsm.contains("play")) {

                audioPlayer(mp3recordSaveTemp);

            }

            if (actionsm.contains("mix")) {

                Intent ourIntent = new Intent(voicemicro.this, edit_voice.class);
                startActivity(ourIntent);

            }


            copyProgress.dismiss();
        }
    }


}
