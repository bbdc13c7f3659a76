/*
 * Robolectric tests open QttoijodkqQuartoActivity with or without the "Mhf76ixppimam" extra and
 * check the ImageView's bitmap against an asset. They also check the privacy link and consent
 * dialog in its action-bar menu, which is read through MainActivityTest.actionBarMenu. Consent is
 * set by hand beforehand so each dialog action shows whether it changes the stored value.
 */
package com.alnolor.mods_with_furniture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.ImageView;

import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QttoijodkqQuartoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Expects a BitmapDrawable; with a missing extra the test expects a null bitmap from it, since
     * a null drawable would throw here.
     */
    private static Bitmap shown(Activity activity) {
        ImageView view = activity.findViewById(R.id.imagViL0lhvphuBiga);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private QttoijodkqQuartoActivity open(String item) {
        Intent intent = new Intent(context, QttoijodkqQuartoActivity.class);
        // A null item leaves the extra out entirely rather than storing null.
        if (item != null) intent.putExtra("Mhf76ixppimam", item);
        return Robolectric.buildActivity(QttoijodkqQuartoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheItemsPicture() throws Exception {
        // Item "2" must match the decoded asset pixel for pixel via sameAs.
        Bitmap bitmap = shown(open("2"));
        Bitmap asset = BitmapFactory.decodeStream(context.getAssets().open("Qttoijodkq/x3sx8mviyu42.jpg"));
        assertTrue(bitmap.sameAs(asset));
    }

    @Test
    public void missingExtraLeavesTheViewEmpty() {
        assertNull(shown(open(null)));
    }

    @Test
    public void menuConsentOverwritesTheChoiceAndBackRecordsNothing() {
        QttoijodkqQuartoActivity activity = open("1");
        Menu menu = MainActivityTest.actionBarMenu(activity);
        menu.performIdentifierAction(R.id.acatL0lhvphupravat, 0);
        assertEquals(activity.getString(R.string.palicahf76ixppilanka),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Preset to true so the cancel visibly overwrites it with false.
        StartAppSDK.userConsent = true;
        menu.performIdentifierAction(R.id.acatL0lhvphuadas, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancalhf76ixppiBatan).performClick();
        assertEquals(Boolean.FALSE, StartAppSDK.userConsent);

        // Unlike the startup dialog on MainActivity, back here only closes the dialog: userConsent
        // stays null.
        StartAppSDK.userConsent = null;
        menu.performIdentifierAction(R.id.acatL0lhvphuadas, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(StartAppSDK.userConsent);
    }
}
