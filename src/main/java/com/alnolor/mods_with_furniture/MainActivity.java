/*
 * Shows a start screen of five numbered entries, each of which opens the image screen for its
 * number, and sets up ads around a remote settings request. On create, the ad SDK is initialised
 * first. If a network is active, a background thread derives an EU flag from the device locale,
 * fetches a short line-based reply from a URL built from string resources, and posts the results
 * through messageHandler to the UI thread. The handler stores the reply in fields and runs the
 * consent flow, and only once consent is settled does it show the splash ad and possibly schedule
 * showInfoDialog. The consent answer is kept in shared preferences so the dialog appears once, and
 * the menu can reopen it.
 */
package com.alnolor.mods_with_furniture;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * The preferences file name and key literals match those in QttoijodkqQuartoActivity, so a
     * choice recorded on either screen is seen by both.
     */
    public static final String MYPREFS_GDPR_INFO = "gdeprr_myprefs";
    private static final String KEY_DIALOG_SHOWN = "gdeprr_dialagshown";

    /**
     * Despite its name, this holds the whole flag string from the handler, such as "1:FR", not
     * just the country.
     */
    String countryCode;
    /**
     * This field and the next three are filled from the handler's Bundle on the UI thread and read
     * later by showInfoDialog; they stay null until a message arrives.
     */
    String storeUrl;
    String dialogTitle;
    String dialogMessage;
    String dialogLink;
    /**
     * These region codes are compared case-sensitively with the locale's country, and a match
     * marks the user as needing the consent dialog; for example a country of "FR" is listed and
     * yields "1:FR", while "US" yields "0:US".
     */
    String[] countryCodes = new String[] {
            "IT", "LV", "LT", "MC", "NO", "DK", "EE", "FI", "HR", "CY", "IE", "AT", "ME", "YT", "RE", "MF", "BG", "PL", "NC", "TF", "AI", "CZ", "BE", "FR", "DE", "GR", "BM", "AX", "PM", "GL", "BL", "SI", "ES", "SE", "GB", "GI", "HU", "PN", "SX", "AW", "CW", "SM", "VA", "JE", "GG", "GF", "GP", "TC", "IS", "LI", "EU", "AD", "MQ", "WF", "PF", "IO", "VG", "KY", "FK", "MS", "LU", "MT", "NL", "PT", "RO", "SK", "SH", "GS"
    };

    /**
     * This is assigned on the UI thread after the worker thread has started, and the worker spins
     * until it sees a non-null value before sending.
     */
    Handler messageHandler;

    @Override
    public void onBackPressed() {
        // The ad SDK gets the back press first, then the normal back handling closes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Passes the choice and the current time to the ad SDK, then stores the shown flag with
     * commit, so applyConsent skips the dialog on later launches whichever answer was given.
     */
    private void setAdsConsent(boolean consent) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE).edit().putBoolean(KEY_DIALOG_SHOWN, true).commit();
    }

    private void showGdprDialog(final Runnable callback) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialga_ka5t4orurmgdeprr, null);
        dialog.setContentView(layout);
        Button ok = layout.findViewById(R.id.okaL0lhvphuBatan);
        Button cancel = layout.findViewById(R.id.cancalhf76ixppiBatan);
        // In both button handlers the callback runs before the choice is passed to the SDK and
        // stored, and the dialog is dismissed last.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.run();
                setAdsConsent(true);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.run();
                setAdsConsent(false);
                dialog.dismiss();
            }
        });
        // Dismissing by back press counts as refusal only when a callback was given; when opened
        // from the menu with null, a cancel stores nothing and leaves any earlier choice in place.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run();
                    setAdsConsent(false);
                }
            }
        });
        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the image screen; its items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.ka5t4orurmmeanna, menu);
        return true;
    }

    /**
     * Decides whether the consent dialog is needed before callback runs; callback must be non-null
     * here, since it is run directly.
     */
    private void applyConsent(final boolean isEUC, final Runnable callback) {
        SharedPreferences settings = getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE);
        boolean dialogShown = settings.getBoolean(KEY_DIALOG_SHOWN, false);
        // Once any answer has been stored, the callback runs immediately, even for users in listed
        // regions.
        if (dialogShown) {
            callback.run();
            return;
        }
        // Outside the listed regions the callback runs at once and nothing is stored, so this
        // check repeats on every launch.
        if (isEUC) showGdprDialog(callback); else callback.run();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before anything else, using an id from string resources, and
        // its own splash is turned off so that showSplash runs only after consent.
        StartAppSDK.init(this, getString(R.string.staratappahf76ixppiid), true);
        StartAppAd.disableSplash();
        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null value means no active network: no request is made and noInternetDialog is shown
        // instead. Because no message is ever sent, the consent flow and splash ad never run.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null)
            new Thread(new Runnable() {
                public void run() {
                    // These locals shadow the fields and are handed over through the Bundle, so
                    // the fields are written only on the UI thread.
                    String dialogMessage = "";
                    String storeUrl = "";
                    String dialogLink = "";
                    String dialogTitle = "";
                    int addDialog = 0;
                    String appCode = getString(R.string.apapahf76ixppiid);
                    String countryId;
                    // Uses the first locale on API 24 and later, and the single legacy locale
                    // before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        countryId = getResources().getConfiguration().getLocales().get(0).getCountry();
                    else countryId = getResources().getConfiguration().locale.getCountry();
                    // The flag string is "1" or "0" followed by ":" and the country, for example
                    // "0:US"; the handler reads only its first character.
                    String isEUC = "0";
                    if (Arrays.asList(countryCodes).contains(countryId)) isEUC = "1";
                    isEUC += ":" + countryId;
                    HttpURLConnection httpConn = null;
                    try {
                        // The request URL is the base address from resources plus "?i=" and the
                        // app id from resources.
                        String reqLink = getString(R.string.miaifahf76ixppilanka) + "?i=" + appCode;
                        URL url = new URL(reqLink);
                        httpConn = (HttpURLConnection) url.openConnection();
                        httpConn.connect();
                        int responseCode = httpConn.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            try {
                                // At most eleven lines are read into fourteen slots, and any line
                                // the server does not send stays an empty string.
                                String[] dataLines = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                                BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                                String line;
                                int lineNum = 0;
                                while ((line = reader.readLine()) != null & lineNum < 11) {
                                    dataLines[lineNum] = line;
                                    lineNum += 1;
                                }
                                // The first line is the mode number. A missing or non-numeric
                                // first line makes parseInt throw, and the outer catch then leaves
                                // addDialog at 0 and the locale flag unchanged, as if the request
                                // had failed.
                                addDialog = Integer.parseInt(dataLines[0]);
                                // An empty or missing second line keeps the locale's flag.
                                if (!dataLines[1].isEmpty()) isEUC = dataLines[1];
                                // Lines three to six are kept only for a non-zero mode; with mode
                                // 0 the dialog strings stay empty.
                                if (addDialog != 0) {
                                    storeUrl = dataLines[2];
                                    dialogTitle = dataLines[3];
                                    dialogMessage = dataLines[4];
                                    dialogLink = dataLines[5];
                                }
                            } finally {
                                // This disconnect also runs when parsing throws, after which the
                                // outer catch disconnects again.
                                httpConn.disconnect();
                            }
                        } else
                            httpConn.disconnect();
                    } catch (Exception ex) {
                        // Any failure, whether a bad URL, a connection error or a parse error, is
                        // swallowed, so the defaults below are still sent and the UI thread always
                        // receives a message.
                        if (httpConn != null) httpConn.disconnect();
                    }
                    // wait until the UI thread has created the handler
                    while (messageHandler == null) {
                    }
                    // The reply travels to the UI thread as one Message, and these key strings
                    // must match the ones read in handleMessage.
                    Message msg = messageHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("L0lhvphudtaxta", dialogMessage);
                    b.putString("L0lhvphudlank", dialogLink);
                    b.putString("L0lhvphugdeprrkara", isEUC);
                    b.putString("L0lhvphuulanak", storeUrl);
                    b.putInt("L0lhvphuonmadda", addDialog);
                    b.putString("L0lhvphudttatl", dialogTitle);
                    msg.setData(b);
                    messageHandler.sendMessage(msg);
                }
            }).start();
        else noInternetDialog.run();
        // get show info dialog handler
        messageHandler = new Handler() {
            // allows work with view from other threads
            @Override
            public void handleMessage(Message msg) {
                // The fields are set here, before applyConsent, so that showInfoDialog sees the
                // title, message and link when it runs later.
                Bundle b = msg.getData();
                final int adMode = b.getInt("L0lhvphuonmadda");
                dialogTitle = b.getString("L0lhvphudttatl");
                dialogMessage = b.getString("L0lhvphudtaxta");
                dialogLink = b.getString("L0lhvphudlank");
                storeUrl = b.getString("L0lhvphuulanak");
                countryCode = b.getString("L0lhvphugdeprrkara");
                // Only the first character matters, so a reply line of "1" or "1:XX" shows the
                // dialog. The string is never empty, because the worker starts from the locale
                // value and ignores an empty second line.
                final boolean isEUC = countryCode.charAt(0) == '1';
                applyConsent(isEUC, new Runnable() {
                    @Override
                    public void run() {
                        // The splash ad is shown only after consent is settled, and it uses the
                        // saved state passed into onCreate.
                        StartAppAd.showSplash(MainActivity.this, savedInstanceState,
                                new SplashConfig().setTheme(SplashConfig.Theme.OCEAN));
                        StartAppAd.disableAutoInterstitial();
                        // Automatic interstitials are switched off, and their minimum spacing is
                        // set to 61 seconds.
                        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(61));
                        // The info dialog appears only for mode 3 with a link starting with
                        // "mark"; mode 3 with a link beginning "http", for example, shows nothing.
                        // The dialog is posted 251 ms later on the UI thread.
                        if (adMode == 3 & dialogLink.startsWith("mark"))
                        new Handler().postDelayed(showInfoDialog, 251L);
                    }
                });
            }
        };

        // The view setup below runs right after the handler is created, while the worker's request
        // may still be pending.
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Button button1 = findViewById(R.id.batanL0lhvphu1);
        ImageButton imageButton1 = findViewById(R.id.imagL0lhvphuBatan1);
        TextView textView1 = findViewById(R.id.txtviL0lhvphuMada1);
        // For each of the five rows, both the button and the image start the image screen with the
        // same extra, the row number as a string from "1" to "5", and the label shows the base
        // text followed by that number.
        button1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "1");
                startActivity(intent);
            }
        });
        textView1.setText(getString(R.string.atathf76ixppimada) + " 1");
        imageButton1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "1");
                startActivity(intent);
            }
        });
        Button button2 = findViewById(R.id.batanL0lhvphu2);
        ImageButton imageButton2 = findViewById(R.id.imagL0lhvphuBatan2);
        TextView textView2 = findViewById(R.id.txtviL0lhvphuMada2);
        button2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "2");
                startActivity(intent);
            }
        });
        textView2.setText(getString(R.string.atathf76ixppimada) + " 2");
        imageButton2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "2");
                startActivity(intent);
            }
        });
        Button button3 = findViewById(R.id.batanL0lhvphu3);
        ImageButton imageButton3 = findViewById(R.id.imagL0lhvphuBatan3);
        TextView textView3 = findViewById(R.id.txtviL0lhvphuMada3);
        button3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "3");
                startActivity(intent);
            }
        });
        textView3.setText(getString(R.string.atathf76ixppimada) + " 3");
        imageButton3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "3");
                startActivity(intent);
            }
        });
        Button button4 = findViewById(R.id.batanL0lhvphu4);
        ImageButton imageButton4 = findViewById(R.id.imagL0lhvphuBatan4);
        TextView textView4 = findViewById(R.id.txtviL0lhvphuMada4);
        button4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "4");
                startActivity(intent);
            }
        });
        textView4.setText(getString(R.string.atathf76ixppimada) + " 4");
        imageButton4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "4");
                startActivity(intent);
            }
        });
        Button button5 = findViewById(R.id.batanL0lhvphu5);
        ImageButton imageButton5 = findViewById(R.id.imagL0lhvphuBatan5);
        TextView textView5 = findViewById(R.id.txtviL0lhvphuMada5);
        button5.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "5");
                startActivity(intent);
            }
        });
        textView5.setText(getString(R.string.atathf76ixppimada) + " 5");
        imageButton5.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, QttoijodkqQuartoActivity.class);
                intent.putExtra("Mhf76ixppimam", "5");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the server-provided title and message in a dialog that closes only through OK, which
     * then opens dialogLink with a view intent. Any failure in building or showing the dialog, and
     * any failure to find an app for the link, is swallowed.
     */
    final Runnable showInfoDialog = new Runnable() {
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                else builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(dialogTitle)
                        .setCancelable(false)
                        .setMessage(dialogMessage)
                        // Specifying a listener allows us to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(dialogLink);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try { startActivity(intent); } catch (Exception e) {}
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            } catch (Exception e) { }
        }
    };

    /**
     * This runs when there is no active network. The dialog cannot be cancelled, and its OK button
     * finishes this activity.
     */
    final Runnable noInternetDialog = new Runnable() {
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                else builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false).setMessage(getString(R.string.natinatL0lhvphutaxta))
                        // Specifying a listener allows us to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getString(R.string.natinatL0lhvphutatla))
                        .show();
            } catch (Exception e) {
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        // Two items open web pages whose addresses come from string resources, and the third
        // reopens the consent dialog with no callback, so the splash is not shown again. Every
        // branch, including unknown ids, returns true and so consumes the event.
        switch (item.getItemId()) {
            case R.id.acatL0lhvphuabat:
                uri = Uri.parse(getString(R.string.abatL0lhvphulanka));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) { }
                return true;
            case R.id.acatL0lhvphupravat:
                uri = Uri.parse(getString(R.string.palicahf76ixppilanka));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) { }
                return true;
            case R.id.acatL0lhvphuadas:
                try {
                    showGdprDialog(null);
                } catch (Exception e) { }
                return true;
            default:
                return true;
        }
    }

}
