/*
 * Plays a previously chosen audio clip from a stored URL, lets the user open one of four other
 * screens, and prepares ads. onCreate sets up fullscreen, starts Unity Mediation and loads an
 * interstitial, then calls requestAdSettings. requestAdSettings sends device details to a remote
 * endpoint and writes the returned ad units and an ads ON/OFF flag into shared preferences through
 * savestore. The play and stop buttons share the field mp, which onBackPressed stops and releases
 * before leaving. savestore and savesget use the same preferences file, and savesget supplies one
 * of the request parameters.
 */
package net.talrenex.advance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.skyfishjy.library.RippleBackground;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class voicemainpage extends Activity {

    /**
     * Current player, null until the first play tap. The play and stop listeners and onBackPressed
     * all use it.
     */
    MediaPlayer mp;


    /**
     * Set only by the load callback in onCreate, so it stays null until an interstitial has
     * loaded.
     */
    InterstitialAd vinterstitialAd;
    private static final String interstitialAdUnitId = "Interstitial_Android";
    /**
     * Activity class most recently chosen by one of the four buttons; each listener sets it just
     * before building its Intent.
     */
    Class nextclass;

    private LinearLayout adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordings);
        // The listener only prints the outcome; nothing else in this class waits on
        // initialization.
        UnityMediation.initialize(
                InitializationConfiguration.builder()
                        .setGameId("YOUR_UNITY_GAME_ID")
                        .setInitializationListener(new IInitializationListener() {
                            @Override
                            public void onInitializationComplete() {
                                // This callback is invoked when initialization has completed successfully
                                System.out.println("Unity Mediation is successfully initialized.");
                            }

                            @Override
                            public void onInitializationFailed(SdkInitializationError error, String errorMsg) {
                                // This callback is invoked when initialization has failed
                                System.out.println("Unity Mediation Failed to Initialize : "+errorMsg);
                            }
                        })
                        .build());

        // The load result arrives through the listener. On success the loaded ad is kept in
        // vinterstitialAd; on failure nothing is kept.
        InterstitialAd interstitialAd = new InterstitialAd(this, interstitialAdUnitId);
        interstitialAd.load(new IInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                vinterstitialAd = interstitialAd;
            }

            @Override
            public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError error, String errorMsg) {
                // Load failure callback
            }
        });


        // The response is handled later by Volley on the main thread, and its results go only to
        // shared preferences, not to this screen.
        requestAdSettings();

        // The four ripple views animate from creation onward; nothing in this class stops them.
        RippleBackground rippleBackground=findViewById(R.id.content1);
        rippleBackground.startRippleAnimation();
        RippleBackground rippleBackground2=findViewById(R.id.content2);
        rippleBackground2.startRippleAnimation();
        RippleBackground rippleBackground3=findViewById(R.id.content3);
        rippleBackground3.startRippleAnimation();
        RippleBackground rippleBackground4=findViewById(R.id.content4);
        rippleBackground4.startRippleAnimation();


        isplayapp(voicemainpage.this);

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("appTalreNex", MODE_PRIVATE);
        // audioUrl is written to preferences outside this class; when it is missing, the empty
        // default is used by both the player and the label below.
        final String audioUrl=prefs.getString("audioUrl","");
        final String voiceUrl=prefs.getString("voiceUrl","");




        final ImageView playimage=findViewById(R.id.play_audio_1);
        final ImageView stopimage=findViewById(R.id.stop_audio_1);
        final ImageView sound1=findViewById(R.id.sound1);
        final Animation myAnim1= AnimationUtils.loadAnimation(this,R.anim.rotate);

        final ImageView sound2=findViewById(R.id.sound2);
        // The stop icon starts hidden, and the two icons swap so that only one is visible at a
        // time. This keeps mp non-null whenever stop can be tapped.
        stopimage.setVisibility(View.GONE);
        playimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // Every play tap releases the previous player and creates a new one, and mp
                 // always refers to the latest one.
                 if (mp != null) {
                     mp.release();
                 }
                 mp = new MediaPlayer();
                try {
                    mp.setDataSource(audioUrl);
                    // prepare() is synchronous and returns only once the source is ready. A
                    // failure here is printed, and the buttons stay in the play state.
                    mp.prepare();
                    mp.start();
                }

                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                playimage.setVisibility(View.GONE);
                stopimage.setVisibility(View.VISIBLE);
                sound1.startAnimation(myAnim1);
                sound2.startAnimation(myAnim1);

            }
        });
        stopimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is stopped here but not released; the next play tap or onBackPressed
                // releases it.
                if(mp.isPlaying()){

                    mp.stop();
                }

                sound1.clearAnimation();
                sound2.clearAnimation();
                playimage.setVisibility(View.VISIBLE);
                stopimage.setVisibility(View.GONE);


            }
        });


        TextView selectedaudio=findViewById(R.id.note1);
        // Shows only the part after the last slash, e.g. a URL ending in /clips/a.mp3 gives
        // 'a.mp3'. With no slash, lastIndexOf returns -1, so substring(0) shows the whole string,
        // including an empty one.
        selectedaudio.setText("Selected Audio - "+audioUrl.substring(audioUrl.lastIndexOf("/")+1));






        // Each of the four buttons follows one pattern: set nextclass, then start that activity
        // without finishing this one, so Back returns here.
        Button r1=findViewById(R.id.recording_1);
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                nextclass=voicemicro.class;
                Intent intent = new Intent(voicemainpage.this, nextclass);
                startActivity(intent);

            }
        });
        Button r2=findViewById(R.id.recording_2);
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                nextclass=voicetts.class;
                Intent intent = new Intent(voicemainpage.this, nextclass);
                startActivity(intent);

            }
        });

        Button r3=findViewById(R.id.recording_3);
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                nextclass=voiceline.class;
                Intent intent = new Intent(voicemainpage.this, nextclass);
                startActivity(intent);

            }
        });
        Button r4=findViewById(R.id.recording_4);
        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                nextclass=voiceport.class;
                Intent intent = new Intent(voicemainpage.this, nextclass);
                startActivity(intent);

            }
        });




    }
    @Override
    public void onBackPressed() {
        // Stops and releases the player before leaving so audio does not keep playing after the
        // screen closes; mp is still null if play was never tapped.
        if(mp != null) {

            if(mp.isPlaying()){
                mp.stop();

            }
            mp.release();
        }

        super.onBackPressed();

    }

    /**
     * Starts activity class c from this screen, the same way the four buttons do.
     */
    public void open_int(Class c){
        Intent myint = new Intent(this, c);
        startActivity(myint);

    }

    /**
     * Returns true only when the installer reported for this package is one of the two listed
     * package names; a null installer gives false.
     */
    boolean isplayapp(Context context){

        List<String> validinstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validinstallers.contains(installer);

    }

    /**
     * Writes a string under key cn and commits synchronously, so the value is stored when this
     * returns. Concatenating with an empty string turns a null key or value into the text 'null'.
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
     * Looks up the key passed as cd; cn is not read. A missing key yields an empty string.
     */
    public static String savesget(Context cont, String cn, String cd) {
        SharedPreferences mysharedpr;
        mysharedpr = cont.getSharedPreferences("djname001", MODE_PRIVATE);
        return mysharedpr.getString("" + cd, "");
    }

    /**
     * Returns true as soon as any interface name contains tun, ppp or pptp. iface keeps the last
     * name seen on an up interface, and the test runs for every interface, up or down. If listing
     * fails, the error is printed and false is returned.
     */
    public boolean vpn() {
        try {
            String iface = "";
            for (NetworkInterface niface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (niface.isUp()) iface = niface.getName();

                if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        return false;

    }

    /**
     * True for any reported SIM state other than absent, which includes unknown or locked states.
     */
    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    public void requestAdSettings() {

        // Stays 'all' only when this package's info cannot be found.
        String cd = "all";
        try {
            PackageInfo version = getPackageManager().getPackageInfo(getPackageName(), 0);
            cd = version.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Each call creates a new request queue.
        RequestQueue queue = Volley.newRequestQueue(this);


        String timezo = TimeZone.getDefault().getID();
        String timezone1 = timezo;
        try {
            // Encoding makes an ID such as America/New_York fit in a query: the slash becomes %2F,
            // giving America%2FNew_York. If encoding throws, the raw ID is kept.
            timezone1 = URLEncoder.encode("" + timezo, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }


        // The booleans are appended as 'true' or 'false'. The stored value is empty until
        // something has saved that key.
        String n = "https://ads.example/show_ads_cd.php?tzid=" + timezone1 + "&vpn=" + vpn() + "&sim=" + isSimSupport(voicemainpage.this) + "&caproove=" + savesget(voicemainpage.this, "caproove", "caproove") + "&version=" + cd;


        StringRequest stringRequest = new StringRequest(Request.Method.GET, n,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            // Expects an object holding the array mylines, each element with
                            // string fields ad_type, ad_unit and show_ads. A missing field throws
                            // and ends processing at that element, with earlier elements already
                            // stored.
                            JSONArray mylines = json.getJSONArray("mylines");

                            for (int i = 0; i < mylines.length(); i++) {
                                JSONObject md = mylines.getJSONObject(i);
                                String nameadtype = md.getString("ad_type");
                                String nameadunit = md.getString("ad_unit");

                                // Each ad_type becomes a preference key holding its ad_unit, so a
                                // repeated ad_type overwrites the earlier value.
                                savestore(voicemainpage.this, "" + nameadtype, "" + nameadunit);
                                String showads = md.getString("show_ads");
                                // The shared ads flag is rewritten for every line, so the last
                                // line decides it. Any show_ads containing OFF, such as 'OFF' or
                                // 'ADS_OFF', gives OFF; anything else gives ON.
                                if (showads.contains("OFF")) {
                                    savestore(voicemainpage.this, "ads", "OFF");
                                } else {
                                    savestore(voicemainpage.this, "ads", "ON");
                                }


                            }
                        } catch (JSONException ex) {

                        }

                    }
                }, new Response.ErrorListener() {
            // Network and server errors are ignored, so the preferences keep their previous
            // values.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        queue.add(stringRequest);
    }


}
