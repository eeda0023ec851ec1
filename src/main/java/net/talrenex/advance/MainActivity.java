/*
 * Shows the start screen. Before the layout inflates, it applies the language saved under
 * "languageSet" in the "appTalreNex" store. It then starts Unity Mediation, fills a language
 * spinner, runs ripple, marquee and rotation effects, and shows a consent dialog until consent is
 * stored. Choosing a new language in the spinner goes through setLocale, which saves the code and
 * restarts this activity so that the next onCreate picks it up. The start button opens
 * allsonglists once storage and audio permissions are held, and requests them otherwise. The
 * static savestore and savesget helpers share the "djname001" store with requestAdSettings, which
 * records ad units and an ads ON/OFF flag from a server reply.
 */
package net.talrenex.advance;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.skyfishjy.library.RippleBackground;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.SdkInitializationError;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    
	/**
	 * Passed as the request code when asking for storage and audio permissions, so a permission
	 * result callback would receive this value.
	 */
	public static final int RequestPermissionCode = 1;
    /**
     * Locale last pushed into the resources, set in onCreate from the saved code and again in
     * setLocale.
     */
    Locale myLocale;
	String currentLang;
	/**
	 * Compared with the spinner's choice in setLocale. onCreate replaces this "en" default with
	 * whatever the launching intent's extra holds, which is null when that extra is absent.
	 */
	String currentLanguage ="en";
	
	Spinner spinnerLang;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        
			// The window feature and the fullscreen flag are set before super.onCreate and
			// setContentView, because window features must be requested before any content is
			// added.
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       
	        // The saved language ("en" when nothing is stored) goes into the resource
	        // configuration before setContentView, so R.layout.main inflates with that locale's
	        // strings.
	        SharedPreferences pre=getApplicationContext().getSharedPreferences("appTalreNex",MODE_PRIVATE); 
			String languageToLoad = pre.getString("languageSet","en");
			
			// Built from a bare language code such as "hi", with no country part.
			myLocale = new Locale(languageToLoad);
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = myLocale;
			res.updateConfiguration(conf, dm);
			
			
			
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
			
			// Initialisation runs asynchronously. The listener only prints the outcome, and
			// nothing in this screen waits for it.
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
	       
	        
	        Intent intent = getIntent();
	        currentLanguage = intent.getStringExtra(currentLang);
	        
	        // app language selection
	        
	        
	        spinnerLang = findViewById(R.id.spinnerLang);
	        
	        // Spinner Drop down elements
	        List<String> categories = new ArrayList<>();
	        // Position 0 is a prompt with no case in the switch, so the spinner's initial
	        // selection changes nothing. Positions 1 and 2 map to "en" and "hi".
	        categories.add("Select language");
	        categories.add("English");
	        categories.add("हिंदी");
	       


	        
	        // Creating adapter for spinner
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, categories);

	        // Drop down layout style - list view with radio button
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	        // attaching data adapter to spinner
	        spinnerLang.setAdapter(dataAdapter);

	     
	     
	     
	     // A Spinner calls onItemSelected once for its initial position when laid out. That call
	     // lands on position 0 and does nothing, so the restart in setLocale is not triggered on
	     // every creation.
	     spinnerLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	   	  
	         @Override
	         public void onItemSelected(AdapterView<?> parent, View view,
	                 int position, long id) {
	         	
	             switch (position) {
	             case 1:
	                 setLocale("en");
	                 break;
	       
	             case 2:
	                 setLocale("hi");
	                 break;
	                
	             }
	         }
	   
	         @Override
	         public void onNothingSelected(AdapterView<?> arg0) {
	         }
	     });
	     

	        
	        RippleBackground rippleBackground=findViewById(R.id.content);
	        // The ripple keeps running for as long as the screen is shown.
	        rippleBackground.startRippleAnimation();

	        Button vmix = findViewById(R.id.start_mixing);

	        vmix.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {


	                // Runtime permissions exist only from Android M onward. Older versions grant
	                // them at install time, so the list opens directly there.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

	                    if(!checkPermission()){

	                        // After a request the list is not opened. The user has to tap again
	                        // once the permissions are granted.
	                        requestPermission();

	                    } else {
	                        Intent play = new Intent(MainActivity.this, allsonglists.class);
	                        startActivity(play);
	                    }
	                } else {
	                    Intent play = new Intent(MainActivity.this, allsonglists.class);
	                    startActivity(play);

	                }

	            }
	        });
	        
	        
	        Button bpp = findViewById(R.id.priv_pol);

	        bpp.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

	    	            Intent shareintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/privacy_policy.html"));
	    	            startActivity(shareintent);

	            }
	        });

	        TextView noti = findViewById(R.id.note1);
	        // setSelected(true) is what a TextView needs before marquee scrolling starts, if its
	        // layout uses marquee. Each of the nine notes is selected in turn.
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note2);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note3);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note4);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note5);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note6);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note7);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note8);
	        noti.setSelected(true);
	        
	        noti = findViewById(R.id.note9);
	        noti.setSelected(true);

	        ImageView imgView = findViewById(R.id.sound1);


	        // Load the rotate animation
	        Animation animation = AnimationUtils.loadAnimation(this,R.anim.rotate);


	        // Start Animation on ImageView
	        imgView.startAnimation(animation);
	        
	        
	         imgView = findViewById(R.id.sound2);

	        // Start Animation on ImageView
	        imgView.startAnimation(animation);
	        
	        imgView = findViewById(R.id.sound1_2);

		      // Start Animation on ImageView
		      imgView.startAnimation(animation);
		        
		           
		         imgView = findViewById(R.id.sound2_2);

		      // Start Animation on ImageView
		      imgView.startAnimation(animation);
		      
		      
		      imgView = findViewById(R.id.sound1_3);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_3);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     
		     imgView = findViewById(R.id.sound1_4);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_4);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     
		     imgView = findViewById(R.id.sound1_5);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_5);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     imgView = findViewById(R.id.sound1_6);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_6);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     imgView = findViewById(R.id.sound1_7);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_7);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     imgView = findViewById(R.id.sound1_8);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_8);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     imgView = findViewById(R.id.sound1_9);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		       
		       
		        imgView = findViewById(R.id.sound2_9);

		     // Start Animation on ImageView
		     imgView.startAnimation(animation);
		     
		     	// Consent lives in "dnmmmm", apart from the language store "appTalreNex" and
		     	// the ad store "djname001". A missing "agree" reads as "No", so the dialog appears
		     	// on first launch.
		     	SharedPreferences shf=getSharedPreferences("dnmmmm", MODE_PRIVATE);
				SharedPreferences.Editor editor2=shf.edit();
				String agree = shf.getString("agree","No");
				
				// Only the exact text "No" shows the dialog. Any other stored value, such as the
				// "Yes" written below, skips it.
				if(agree.equals("No")) {
					
				AlertDialog ad=new AlertDialog.Builder(this).create();
				ad.setTitle("Agree");
				ad.setMessage("This app will use following permissions\nRead and Write on External Storage, Network, Network state. Kindally Visit Privacy Policy to understand well.");
				// The dialog is not cancelable, so back or tapping outside cannot dismiss it. The
				// user must pick one of the three buttons.
				ad.setCancelable(false);
				ad.setButton(AlertDialog.BUTTON_POSITIVE,
					       "Agree & Enter", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) {
					        	   
									// Permissions are requested first, and "Yes" is stored whether
									// or not the user then grants them.
									if(!checkPermission()){
					        		   requestPermission();
					        	   }
					               
					               editor2.putString("agree", "Yes");
							        editor2.commit();
					           }
					       });
				ad.setButton(AlertDialog.BUTTON_NEGATIVE,
					       "Exit", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) {
					        	   
					        	   // Exit closes the activity without storing consent, so the
					        	   // dialog returns on the next launch.
					        	   finish();
								}
										});
				
				// The dialog also dismisses when this button is tapped. Because "agree" is still
				// "No", it appears again on the next launch.
				ad.setButton(AlertDialog.BUTTON_NEUTRAL,
					       "Privacy Policy", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) {
					        	  
					        	   Intent shareintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/privacy_policy.html"));
					        	   startActivity(shareintent);
					        	   
					        	   
								}
										});
				ad.show();
				
			}
				
	    } 
	 
	
	/**
	 * Stores txt under key in "djname001". The ""+ concatenation turns a null key or value into
	 * the text "null" instead of failing. commit writes synchronously on the calling thread.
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
	    	// Returns the empty string when nothing is stored under that key.
	    	return prefs.getString(""+txt, "");
	    	
		}
	 
	
	 /**
	  * True only when both storage writing and audio recording are granted. If either is missing,
	  * the caller goes to requestPermission, which asks for both.
	  */
	 public boolean checkPermission() {
	        int storage = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

	        int audio = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);


	        return storage == PackageManager.PERMISSION_GRANTED  && audio == PackageManager.PERMISSION_GRANTED ;
	    }
	 

		private void requestPermission() {

			// Both permissions are requested in one call, and the result comes back under
			// RequestPermissionCode.
			ActivityCompat.requestPermissions (MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
		    
		}
	
		public void setLocale(String lang) {
			
			// If the code equals currentLanguage, the method only shows a toast. Any other code,
			// including every code while currentLanguage is null, updates the resources, saves the
			// code and restarts the screen.
			if (!lang.equals(currentLanguage)) {
					
		    	myLocale = new Locale(lang);
		        Resources res = getResources();
		        DisplayMetrics dm = res.getDisplayMetrics();
		        Configuration conf = res.getConfiguration();
		        conf.locale = myLocale;
		        res.updateConfiguration(conf, dm);
		        
		        SharedPreferences pre=getApplicationContext().getSharedPreferences("appTalreNex",MODE_PRIVATE); 
				SharedPreferences.Editor editor=pre.edit();
				
		        Intent refresh = new Intent(this, MainActivity.class);
		        
		        // The code is saved with commit before the restart, so the new instance's onCreate
		        // reads it as "languageSet".
		        editor.putString("languageSet",lang);
		        editor.commit();
		        
		        
		        // Starting a fresh instance and then finishing this one rebuilds every view with
		        // the new locale's strings.
		        startActivity(refresh);
		        finish();
		        Toast.makeText(this, "Language Changed!", Toast.LENGTH_SHORT).show();

			}else{
				Toast.makeText(this, "Language already selected!", Toast.LENGTH_SHORT).show();
			}
		
		 }
		
		// Looks up the installer but always reports a valid install
		boolean isplayapp(Context ctx){
		    String packageName="com.android.vending";
		    String packageName2="com.google.android.feedback";
		    
		    final List<String> validInstallers =
		            new ArrayList<>(Arrays.asList(packageName,packageName2));

		        final String installer = ctx.getPackageManager()
		                .getInstallerPackageName(ctx.getPackageName());

		    return true;
		}
		
		
		/**
		 * Walks every network interface and returns true as soon as the current name contains
		 * "tun", "ppp" or "pptp". For example, wlan0 then tun0, both up, gives true at tun0. A
		 * SocketException prints its trace, and the method then returns false.
		 */
		public boolean vpn() {
			  try {
			    String vpnInUse = "";
			    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			      // A down interface leaves vpnInUse holding the previous up interface's name.
			      // That name already failed the test, so the check repeats with the same result.
			      if(networkInterface.isUp())
			        vpnInUse = networkInterface.getName();
			      
			      if(vpnInUse.contains("tun") || vpnInUse.contains("ppp") || vpnInUse.contains("pptp")) {
			    	  return true;
					  }
			      
			      
				 }
				  
			     return false;
			  }

			  catch (SocketException ex) {
			    ex.printStackTrace();
			  }
			   
			  return false;
			  
			}
	  
		 /**
		  * Any state other than absent counts as support, so locked, not-ready or unknown SIM
		  * states all return true.
		  */
		 public static boolean isSimSupport(Context context)
		    {
		        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)); //Fetching the Sim Support

		        int SIM_STATE = telephonyManager.getSimState();  // Getting the State of Sim Support

		        if (SIM_STATE != TelephonyManager.SIM_STATE_ABSENT) // Checking the Sim Support Availability

		            return true;
		        else
		            return false;

		    }



    /**
     * Sends one GET query built from the app version, the time zone, the VPN and SIM checks and
     * the stored "caproove" value. The reply is parsed into "djname001" entries.
     */
    public void requestAdSettings(){

        // "all" is sent as the version if the package lookup fails.
        String versionName = "all";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getID();
        try {
            // Time zone IDs contain '/', so "Asia/Kolkata" becomes "Asia%2FKolkata" in the query.
            // If encoding throws, the raw ID is sent.
            timezone =  URLEncoder.encode(""+timezone, "utf-8");
        }catch (UnsupportedEncodingException e) {
        }
		
        // vpn() and isSimSupport run on the calling thread while the URL is built. Their booleans
        // appear as "true" or "false".
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://app-site.example/"+"show_ads_cd.php?tzid="+timezone+"&vpn="+vpn()+"&sim="+isSimSupport(this)+"&caproove="+savesget(this, "caproove", "caproove")+"&version="+versionName,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                            // Bad JSON or a missing field ends parsing, but entries stored before
                            // the failing one stay written.
                            try {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray mylines = jObj.getJSONArray("mylines");

                                // Every entry rewrites the "ads" flag, so the last entry decides
                                // it. For example, entries with show_ads "ON" then "OFF" leave
                                // "OFF".
                                for (int i = 0; i< mylines.length(); i++){
                                    JSONObject entry = mylines.getJSONObject(i);

                                    String ad_type = entry.getString("ad_type");
                                    String ad_unit = entry.getString("ad_unit");

                                    // The ad_type text itself is the preference key, so a repeated
                                    // type keeps the last unit seen.
                                    savestore(MainActivity.this,""+ad_type,""+ad_unit);


                                    // This is a substring test, so any show_ads text containing
                                    // "OFF" counts as off.
                                    if(entry.getString("show_ads").contains("OFF")){
                                        savestore(MainActivity.this,"ads","OFF");
                                    }else{
                                        savestore(MainActivity.this,"ads","ON");
                                    }

                                }

                            } catch (JSONException e) {
                            }
                    }
                },
                new Response.ErrorListener()
                {
                    // Network errors are ignored, so values stored by an earlier reply stay in
                    // effect.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        // add the request object to the queue to be executed
        Volley.newRequestQueue(this).add(postRequest);


		
		
		}
		
	    
	    }
