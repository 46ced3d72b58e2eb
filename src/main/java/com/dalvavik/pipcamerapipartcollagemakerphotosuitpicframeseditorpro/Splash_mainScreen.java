/*
 * Shows a splash layout with an animated dotted progress bar for four seconds, then opens StartPip
 * and finishes. Unless Confingurationfile.isload_data is true, it also starts a background fetch
 * of a JSON document from Confingurationfile.Adjson_url. The worker thread copies the ad-unit and
 * review settings from that JSON into this activity's fields, and onPostExecute, on the main
 * thread, then writes them into the "MyPref" shared preferences. Those fields are the only link
 * between the two steps, and AsyncTask always runs doInBackground before onPostExecute.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.trncic.library.DottedProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_mainScreen extends Activity {
    DottedProgressBar progressBar;
    Handler handler;
    SharedPreferences prefs;
    /**
     * Created once in onCreate and used only by onPostExecute, so edits reach the file only
     * through the commit there.
     */
    SharedPreferences.Editor prefsEditor;
    //for Json
    private String TAG = Splash_mainScreen.class.getSimpleName();
    private ProgressDialog pDialog;
    //Ads
    String admobInt01, admobInt02,admobInt03,admobInt04,admobInt05,admobInt06;
    String admobBan01, admobBan02,admobBan03,admobBan04,admobBan05,admobBan06;
    String adOpenClose, admobNative, fbNative, fbNativeBan;
    String reviewCheck,reviewTimeDuration;

    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main_screen);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // When the flag is true, no request is made and the values already stored in "MyPref" stay
        // as they are. This class never sets the flag itself.
        if (!Confingurationfile.isload_data) {
            new Get_ad_data().execute();
        }
        progressBar = (DottedProgressBar) findViewById(R.id.progress);
        progressBar.startProgress();

        handler = new Handler();
        // The jump to StartPip happens after a fixed 4000 ms whether or not the ad fetch has
        // finished. A slower fetch still runs onPostExecute and writes the preferences after this
        // activity has finished. Leaving the splash first cancels the jump (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(Splash_mainScreen.this, StartPip.class);
                startActivity(mainIntent);
                // Stops the dot animation before finish() tears the activity down.
                progressBar.stopProgress();
                finish();
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler. The delayed
        // launch of StartPip is one of them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Async task class to get json by making HTTP call
     * */
    private class Get_ad_data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Splash_mainScreen.this,R.style.MyAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler httpHandler = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = httpHandler.makeServiceCall(Confingurationfile.Adjson_url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray adEntries = jsonObj.getJSONArray("Ad_data");
                    // looping through all ad data entries
                    for (int i = 0; i < adEntries.length(); i++) {
                        JSONObject c = adEntries.getJSONObject(i);
                        // The value is discarded. Because getString throws JSONException for a
                        // missing key, every entry must still contain App_ID or the parse fails.
                        c.getString("App_ID");
                        reviewCheck = c.getString("Review_Check");
                        reviewTimeDuration = c.getString("Review_time_duration");
                        admobInt01 = c.getString("Admob_Int_01");
                        admobInt02 = c.getString("Admob_Int_02");
                        admobInt03 = c.getString("Admob_Int_03");
                        admobInt04 = c.getString("Admob_Int_04");
                        admobInt05 = c.getString("Admob_Int_05");
                        admobInt06 = c.getString("Admob_Int_06");
                        admobBan01 = c.getString("Admob_Ban_01");
                        admobBan02 = c.getString("Admob_Ban_02");
                        admobBan03 = c.getString("Admob_Ban_03");
                        admobBan04 = c.getString("Admob_Ban_04");
                        admobBan05 = c.getString("Admob_Ban_05");
                        admobBan06 = c.getString("Admob_Ban_06");
                        adOpenClose = c.getString("Ad_OpenClose");
                        admobNative = c.getString("Admob_native");
                        fbNative = c.getString("Fb_native");
                        fbNativeBan = c.getString("Fb_native_ban");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // This also throws away the values that earlier entries already filled in.
                    // Nothing from this response is stored.
                    admobInt02 = null;

                }

            } else {
                // Every field stays null, so onPostExecute skips the write.
                Log.e(TAG, "Couldn't get json from server.");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
           // Only admobInt02 is tested, as the marker that parsing succeeded: a parsing error
           // clears it, so a response with a missing key leaves the stored settings as they were.
           if(admobInt02!=null){
                prefsEditor.putString("Admob_Int_01", admobInt01);
                prefsEditor.putString("Admob_Int_02", admobInt02);
                prefsEditor.putString("Admob_Int_03", admobInt03);
                prefsEditor.putString("Admob_Int_04", admobInt04);
                prefsEditor.putString("Admob_Int_05", admobInt05);
                prefsEditor.putString("Admob_Int_06", admobInt06);
                prefsEditor.putString("Admob_Ban_01", admobBan01);
                prefsEditor.putString("Admob_Ban_02", admobBan02);
                prefsEditor.putString("Admob_Ban_03", admobBan03);
                prefsEditor.putString("Admob_Ban_04", admobBan04);
                prefsEditor.putString("Admob_Ban_05", admobBan05);
                prefsEditor.putString("Admob_Ban_06", admobBan06);
                // Some stored keys differ from the JSON names. Ad_OpenClose is saved as
                // Admob_OpenClose, and Review_time_duration is saved as update_time_duration, so
                // readers must use the stored names.
                prefsEditor.putString("Admob_OpenClose", adOpenClose);
               prefsEditor.putString("Review_Check", reviewCheck);
               prefsEditor.putString("update_time_duration", reviewTimeDuration);
                prefsEditor.putString("Admob_native", admobNative);
                prefsEditor.putString("Fb_native", fbNative);
                prefsEditor.putString("Fb_native_ban", fbNativeBan);

                // commit writes synchronously on the main thread before returning. Its boolean
                // result is ignored.
                prefsEditor.commit();
            }
        }

    }
}
