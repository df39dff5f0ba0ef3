/*
 * Drives MainMenu under Robolectric and checks what each button and the back key do, through the
 * intents it starts and the dialogs it shows. Each test launches a fresh menu with launch() and
 * reads the last started intent with next(). After a dialog button it runs idle(), so work posted
 * to the main looper has finished before the assertions. The locale qualifier decides whether the
 * settings icon opens a web page or the consent form. Preferences written before launch decide
 * which play screen the sound page opens.
 */
package apps.infinite.printerprintsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1 to 7 of the scope: the entry menu, started as the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
    /**
     * Creates, starts and resumes a new MainMenu with no intent, so each call gives an independent
     * activity with empty started-activity state.
     */
    private MainMenu launch()
    {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /**
     * Takes the next intent the menu started and removes it from the queue; it returns null when
     * none is pending, which the back test relies on.
     */
    private static Intent next(MainMenu menu)
    {
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Runs the tasks queued on the main looper, so callbacks posted by dialog clicks have taken
     * effect before anything is checked.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsTheMenuWithPrivacyPolicyOutsideAConsentZone()
    {
        // The launch intent is resolved from the manifest to prove MainMenu is the entry activity,
        // and the menu is then started with that same intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("apps.infinite.printerprintsound");
        assertEquals(MainMenu.class.getName(), launcher.getComponent().getClassName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launcher).setup().get();

        // All five menu controls must be visible once setup has run.
        for (int id : new int[] {R.id.gotosoundpage, R.id.share, R.id.rate, R.id.morefreeapps, R.id.settings})
        {
            assertTrue(menu.findViewById(id).isShown());
        }
        ImageView settings = menu.findViewById(R.id.settings);
        // In the default locale the settings icon shows the privacy-policy drawable, and clicking
        // it starts an ACTION_VIEW intent for a web page.
        assertEquals(R.drawable.privacypolicy, shadowOf(settings.getDrawable()).getCreatedFromResId());

        settings.performClick();
        Intent page = next(menu);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://apps.example/privacy-policy-general.html", page.getDataString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideAConsentZoneSettingsOpensTheConsentFormWhoseCloseStoresNpa()
    {
        // With a German locale the menu treats the device as inside a consent zone: the icon
        // becomes the settings drawable and a click shows the consent dialog.
        MainMenu menu = launch();
        ImageView settings = menu.findViewById(R.id.settings);
        assertEquals(R.drawable.settings, shadowOf(settings.getDrawable()).getCreatedFromResId());

        settings.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // NO closes the form as non-personalised, so once the looper has run, npa? must be stored
        // as true in the NPA preferences.
        idle();
        assertTrue(menu.getSharedPreferences("NPA", 0).getBoolean("npa?", false));

        // The second time the loaded form shows at once.
        settings.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // YES closes the form as personalised; because the read defaults to true, only a stored
        // false lets this assertion pass.
        idle();
        assertFalse(menu.getSharedPreferences("NPA", 0).getBoolean("npa?", true));
    }

    @Test
    public void soundPageOpensThePlayScreenSavedAsPlaycodeAndFinishes()
    {
        // Codes 1, 2 and 3 pick the three play screens, while 9 lies outside that range and must
        // fall back to MainActivity, as the last pair says.
        int[] codes = {1, 2, 3, 9};
        Class<?>[] screens = {MainActivity.class, MainActivity2.class, MainActivity3.class, MainActivity.class};
        for (int i = 0; i < codes.length; i++)
        {
            // commit() writes synchronously, so the menu launched on the next line reads the new
            // code.
            RuntimeEnvironment.getApplication().getSharedPreferences("PLAY_PREF", 0).edit().putInt("playcode", codes[i]).commit();
            MainMenu menu = launch();
            menu.findViewById(R.id.gotosoundpage).performClick();
            assertEquals(screens[i].getName(), next(menu).getComponent().getClassName());
            // Besides opening the screen, the menu must finish itself.
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void shareSendsAChooserWithSubjectAndText()
    {
        MainMenu menu = launch();
        menu.findViewById(R.id.share).performClick();
        Intent chooser = next(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as EXTRA_INTENT; only the end of its text is
        // checked, the store-link suffix carrying the package id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("A Printer Print Sound App", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=apps.infinite.printerprintsound"));
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrRecreateTheMenu()
    {
        // Each button is tried twice: first with no activity able to handle its market link, then
        // with one registered.
        int[] buttons = {R.id.rate, R.id.morefreeapps};
        String[] stores = {"market://details?id=apps.infinite.printerprintsound", "market://search?q=pub:Example_Studio"};
        for (int i = 0; i < buttons.length; i++)
        {
            MainMenu menu = launch();
            menu.findViewById(buttons[i]).performClick();
            // With nothing to resolve the market link, the click restarts MainMenu and finishes
            // the current menu.
            assertEquals(MainMenu.class.getName(), next(menu).getComponent().getClassName());
            assertTrue(menu.isFinishing());

            // A minimal ResolveInfo registered for exactly this VIEW intent makes the package
            // manager report a handler for the link.
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "Store";
            shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(stores[i])), store);
            // A fresh menu now finds the handler, so the click starts the market intent itself and
            // the menu stays open.
            menu = launch();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(stores[i], next(menu).getDataString());
            assertFalse(menu.isFinishing());
        }
    }

    @Test
    public void backAsksToQuitYesGoesHomeNoAndCancelKeepTheMenu()
    {
        MainMenu menu = launch();
        // First NO, then a cancelled dialog; neither may finish the menu or start anything, which
        // next() returning null confirms.
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(menu.isFinishing());
        assertEquals(null, next(menu));

        // A third back shows the dialog again, and YES starts an intent in the HOME category and
        // finishes the menu.
        menu.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(next(menu).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }
}
