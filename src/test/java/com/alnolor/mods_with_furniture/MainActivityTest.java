/*
 * Robolectric tests drive MainActivity through launch, item clicks, menu, back key and consent
 * dialogs, and check what reaches the ad SDK, whose static fields record each call. A test that
 * needs a config reply calls serve first, which writes a reply file and starts a local HTTP server
 * on the configured URL's port. launch then pumps the main looper until the activity's countryCode
 * is set. Ad SDK fields are reset before each test and the server is stopped after it, so no value
 * carries from one test into the next.
 */
package com.alnolor.mods_with_furniture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * LABELS, BUTTONS and IMAGES are parallel: index n - 1 of each holds a view of item n, and the
     * tests index all three by that rule.
     */
    static final int[] LABELS = {R.id.txtviL0lhvphuMada1, R.id.txtviL0lhvphuMada2, R.id.txtviL0lhvphuMada3,
            R.id.txtviL0lhvphuMada4, R.id.txtviL0lhvphuMada5};
    static final int[] BUTTONS = {R.id.batanL0lhvphu1, R.id.batanL0lhvphu2, R.id.batanL0lhvphu3,
            R.id.batanL0lhvphu4, R.id.batanL0lhvphu5};
    static final int[] IMAGES = {R.id.imagL0lhvphuBatan1, R.id.imagL0lhvphuBatan2, R.id.imagL0lhvphuBatan3,
            R.id.imagL0lhvphuBatan4, R.id.imagL0lhvphuBatan5};

    /**
     * Created fresh for each test; serve writes reply files into its root, and the server reads
     * them from there.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Started lazily by serve and null when a test never calls it, so the app's config request
     * then finds nothing listening on the port.
     */
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetAdSdk() {
        // Static fields would otherwise keep one test's values, so null and zero mark "not called
        // yet" for every test.
        StartAppSDK.appId = null;
        StartAppSDK.userConsent = null;
        StartAppAd.backPresses = 0;
        StartAppAd.splashDisabled = false;
        StartAppAd.splashConfig = null;
        StartAppAd.autoInterstitialPreferences = null;
    }

    @After
    public void stopServer() {
        // stop(0) waits for no exchange, so the port is released at once for the next test's
        // serve.
        if (server != null) server.stop(0);
    }

    /** Starts the config server replacement on the configured port; a null reply leaves it no file. */
    private void serve(String reply) throws IOException {
        // The file is named after the app code string plus ".txt", which is what ConfigServer
        // looks up for the request's i= value; a null reply writes nothing, so the server answers
        // 404.
        if (reply != null) Files.write(replies.getRoot().toPath().resolve(
                context.getString(R.string.apapahf76ixppiid) + ".txt"), reply.getBytes());
        // Only one server runs per test; a later serve in the same test just overwrites the reply
        // file. The port comes from the configured URL so the app's request reaches this server.
        if (server == null) server = ConfigServer.start(
                URI.create(context.getString(R.string.miaifahf76ixppilanka)).getPort(), replies.getRoot().toPath());
    }

    /** Launches MainActivity and runs the main looper until the config thread's message is handled. */
    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 2000 rounds of 5 ms, about 10 s of real time; each idle runs main-looper messages
        // the background thread has posted by then.
        for (int i = 0; i < 2000 && activity.countryCode == null; i++) {
            TimeUnit.MILLISECONDS.sleep(5); // not Thread.sleep, which Robolectric turns into clock time
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test when no result arrived in that time, since every caller reads countryCode
        // or its effects.
        assertNotNull(activity.countryCode);
        return activity;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(MainActivity.MYPREFS_GDPR_INFO, Context.MODE_PRIVATE);
    }

    /** The options menu as the action bar holds it. */
    static Menu actionBarMenu(Activity activity) {
        // Pending main-looper work runs first, so the menu is read after setup has finished.
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void launchStartsTheAdSdkAndShowsFiveItems() throws Exception {
        // No server runs here, so the config step takes its fallback path; the checks cover only
        // what the activity sets at startup.
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.staratappahf76ixppiid), StartAppSDK.appId);
        assertTrue(StartAppAd.splashDisabled);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Each label is the string plus a space and the item number, e.g. item 3 shows "<string>
        // 3".
        for (int n = 1; n <= 5; n++)
            assertEquals(activity.getString(R.string.atathf76ixppimada) + " " + n,
                    ((TextView) activity.findViewById(LABELS[n - 1])).getText().toString());
        assertEquals(SplashConfig.Theme.OCEAN, StartAppAd.splashConfig.theme);
        assertEquals(61, StartAppAd.autoInterstitialPreferences.secondsBetweenAds);
    }

    @Test
    public void eachItemOpensThePictureScreenWithItsNumber() throws Exception {
        MainActivity activity = launch();
        // Both the button and the image of item n start QttoijodkqQuartoActivity with
        // "Mhf76ixppimam" set to n as text, e.g. "4" for the fourth. getNextStartedActivity
        // removes the intent it returns, so each click is checked on its own.
        for (int n = 1; n <= 5; n++)
            for (int id : new int[] {BUTTONS[n - 1], IMAGES[n - 1]}) {
                activity.findViewById(id).performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(QttoijodkqQuartoActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(String.valueOf(n), intent.getStringExtra("Mhf76ixppimam"));
            }
    }

    @Test
    public void menuOpensTheLinksAndTheConsentDialog() throws Exception {
        MainActivity activity = launch();
        Menu menu = actionBarMenu(activity);
        // Of the three entries, two open ACTION_VIEW intents on string-resource URLs and the third
        // shows the consent dialog, whose OK records consent and dismisses it.
        assertEquals(3, menu.size());
        menu.performIdentifierAction(R.id.acatL0lhvphuabat, 0);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(activity.getString(R.string.abatL0lhvphulanka), about.getDataString());
        menu.performIdentifierAction(R.id.acatL0lhvphupravat, 0);
        assertEquals(activity.getString(R.string.palicahf76ixppilanka),
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.acatL0lhvphuadas, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okaL0lhvphuBatan).performClick();
        assertEquals(Boolean.TRUE, StartAppSDK.userConsent);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backTellsTheAdSdkThenCloses() throws Exception {
        // Both screens pass back presses to the SDK before finishing; the count of 2 shows each
        // reported exactly once.
        Activity[] screens = {launch(), Robolectric.buildActivity(QttoijodkqQuartoActivity.class,
                new Intent().putExtra("Mhf76ixppimam", "1")).setup().get()};
        for (Activity screen : screens) {
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
        assertEquals(2, StartAppAd.backPresses);
    }

    @Test
    public void euReplyAsksForConsentOnceThenShowsTheSplash() throws Exception {
        // Mode 0 with country line "1:DE": flag 1 makes the app ask for consent before the splash,
        // so splashConfig stays null until OK is pressed.
        serve("0\n1:DE\n");
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(StartAppAd.splashConfig);
        dialog.findViewById(R.id.okaL0lhvphuBatan).performClick();
        assertEquals(Boolean.TRUE, StartAppSDK.userConsent);
        assertTrue(prefs().getBoolean("gdeprr_dialagshown", false));
        assertNotNull(StartAppAd.splashConfig);

        // Cleared so the next check proves the second launch showed the splash itself. The stored
        // flag suppresses a second dialog, so the shown list still holds only the first one.
        StartAppAd.splashConfig = null;
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(StartAppAd.splashConfig);
    }

    @Test
    public void euCancelOrBackRecordsNoConsent() throws Exception {
        // Cancel records consent as false.
        serve("0\n1:FR\n");
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancalhf76ixppiBatan).performClick();
        assertEquals(Boolean.FALSE, StartAppSDK.userConsent);

        // Prefs and SDK fields are cleared so a second launch asks again. Back on the dialog also
        // records false; the idle runs its posted cancel handling, after which the flag is stored
        // and the splash shown.
        prefs().edit().clear().commit();
        StartAppSDK.userConsent = null;
        StartAppAd.splashConfig = null;
        launch();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(Boolean.FALSE, StartAppSDK.userConsent);
        assertTrue(prefs().getBoolean("gdeprr_dialagshown", false));
        assertNotNull(StartAppAd.splashConfig);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void nonEuReplyShowsTheSplashAtOnceAndStoresNoFlag() throws Exception {
        serve("0\n0:US\n");
        launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNotNull(StartAppAd.splashConfig);
        assertFalse(prefs().contains("gdeprr_dialagshown"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void serverDownOrAOneLineReplyFallsBackToAGermanLocale() throws Exception {
        // Without a server the request fails, and the de-DE locale gives "1:DE". A reply holding
        // only the mode line lacks the country line and falls back the same way.
        assertEquals("1:DE", launch().countryCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        serve("0\n");
        assertEquals("1:DE", launch().countryCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownAppCodeFallsBackToAUsLocale() throws Exception {
        // The server answers 404 for the missing file; under the default test locale the fallback
        // is "0:US", so no dialog appears.
        serve(null);
        assertEquals("0:US", launch().countryCode);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNotNull(StartAppAd.splashConfig);
    }

    @Test
    public void modeThreeWithAMarketLinkShowsTheInfoDialog() throws Exception {
        // Lines are mode 3, country, store URL, title, message and link. The dialog is posted with
        // a delay: none shows right after launch, one shows within 251 ms of looper time. It can't
        // be cancelled, and its positive button opens the link.
        serve("3\n0:US\nmarket://store\nNews\nA new version is out.\nmarket://details?id=x\n");
        MainActivity activity = launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(251));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("News", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("A new version is out.", text(dialog, android.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=x", intent.getDataString());
    }

    @Test
    public void noInfoDialogForAnotherLinkOrMode() throws Exception {
        // Mode 3 with an https link, then mode 0 with a market link; neither shows a dialog even
        // after a full second. The second serve reuses the running server.
        for (String reply : new String[] {"3\n0:US\ns\nNews\nText\nhttps://example.com\n",
                "0\n0:US\ns\nNews\nText\nmarket://details?id=x\n"}) {
            serve(reply);
            launch();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    @Test
    public void noNetworkShowsADialogWhoseOkCloses() {
        // With no active network the activity is built directly rather than through launch, so
        // nothing waits for countryCode. The idle after OK runs the posted click handling, which
        // finishes the activity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.natinatL0lhvphutatla), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(activity.getString(R.string.natinatL0lhvphutaxta), text(dialog, android.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
