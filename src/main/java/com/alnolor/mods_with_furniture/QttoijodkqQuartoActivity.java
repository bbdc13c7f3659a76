/*
 * Shows one image from the app's assets, chosen by the item number passed in the starting intent,
 * scaled to fit the view. The screen shares the ad consent dialog, the preferences file and the
 * options menu with the main screen, so a consent choice made on either screen is stored under the
 * same key.
 */
package com.alnolor.mods_with_furniture;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class QttoijodkqQuartoActivity extends AppCompatActivity {

    /**
     * These are the same file name and key literals as in MainActivity, which keeps both screens'
     * consent state in one place.
     */
    public static final String MYPREFS_GDPR_INFO = "gdeprr_myprefs";

    private static final String KEY_DIALOG_SHOWN = "gdeprr_dialagshown";

    private void setAdsConsent(boolean consent){
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE).edit().putBoolean(KEY_DIALOG_SHOWN, true).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ka5t4orurmmeanna, menu);
        return true;
    }

    /**
     * This is the same dialog as on the main screen, but here it is opened only from the menu with
     * a null callback, so a back-press cancel stores nothing while the two buttons still record
     * the choice.
     */
    private void showGdprDialog(final Runnable callback) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialga_ka5t4orurmgdeprr, null);
        dialog.setContentView(layout);
        Button ok = layout.findViewById(R.id.okaL0lhvphuBatan);
        Button cancel = layout.findViewById(R.id.cancalhf76ixppiBatan);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) callback.run();
                setAdsConsent(true);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) callback.run();
                setAdsConsent(false);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(callback != null) {
                    callback.run();
                    setAdsConsent(false);
                }
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    /**
     * A fixed digit inserted into the asset name; with itemId "3" the path becomes
     * "Qttoijodkq/x3sx8mviyu43.jpg".
     */
    String variant = "4";
    String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v8p885kquarto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        // The number string set by the main screen, from "1" to "5"; if the extra is absent it is
        // null and the asset name ends in "4null.jpg".
        itemId = intent.getStringExtra("Mhf76ixppimam");
        ImageView imageView = findViewById(R.id.imagViL0lhvphuBiga);
        // picks the asset image by variant and item id; a missing file leaves the view empty
        Bitmap bmImg = getImageFromAssetFile(this, "Qttoijodkq/x3sx8mviyu" + variant + itemId + ".jpg");
        imageView.setImageBitmap(bmImg);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
    }

    /**
     * Opens the named asset and decodes it. It returns null when the file cannot be opened, and
     * BitmapFactory also yields null for data it cannot decode.
     */
    public static Bitmap getImageFromAssetFile(Context context, String name) {
        Bitmap bitmap = null;
        InputStream stream = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            stream = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * This matches the main screen's menu handling: two items open pages from string resources,
     * one reopens the consent dialog, and every id returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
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
