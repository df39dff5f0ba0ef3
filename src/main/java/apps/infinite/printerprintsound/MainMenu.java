/*
 * Home screen of the app. Its sound button opens the player screen stored as "playcode" in
 * PLAY_PREF, which PlayPicker writes. Share, rate and more-apps buttons launch system intents. The
 * settings button depends on the consent zone: outside any zone it opens the privacy policy page,
 * otherwise it shows a consent form whose result is saved as "npa?" in the NPA preferences that
 * the other screens read. Back press asks whether to quit, in a dialog that reuses one inflated
 * native-ad view.
 */
package apps.infinite.printerprintsound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentForm;
import com.explorestack.consent.ConsentFormListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;

import java.util.List;

public class MainMenu extends AppCompatActivity
{
    SharedPreferences playpref;
    SharedPreferences.Editor playeditor;
    /**
     * Read once in onCreate; every sound-button tap uses that value.
     */
    int pc;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    NativeAdViewContentStream nav_cs;
    NativeAd mNativeAd;
    /**
     * consent holds the result of the last consent form; mShowNonPersonalizedAdRequests is its
     * inverse once the form has closed.
     */
    boolean mShowNonPersonalizedAdRequests, consent;
    LayoutInflater inflater;
    View view;

    /**
     * Built on the first settings tap that needs it, then reused.
     */
    private ConsentForm consentForm;
    ConsentManager consentManager;
    Consent.Zone consentZone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        ImageView gotosound = findViewById(R.id.gotosoundpage);
        ImageView share = findViewById(R.id.share);
        ImageView rate = findViewById(R.id.rate);
        ImageView morefreeapps = findViewById(R.id.morefreeapps);
        ImageView settings = findViewById(R.id.settings);

        consentManager = ConsentManager.getInstance(this);
        consentZone = consentManager.getConsentZone();

        // The same zone test decides the settings action, so the icon always matches what a tap
        // does.
        if (consentZone == Consent.Zone.NONE)
        {
            settings.setImageResource(R.drawable.privacypolicy);
        }
        else
        {
            settings.setImageResource(R.drawable.settings);
        }

        playpref = getSharedPreferences("PLAY_PREF",Context.MODE_PRIVATE);
        playeditor = playpref.edit();

        // Defaults to 1 when PlayPicker has never saved a choice.
        pc = playpref.getInt("playcode", 1);

        gotosound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // For example, pc 2 opens MainActivity2; any value outside 1 to 3 falls back to
                // MainActivity, matching PlayPicker's own fallback.
                if (pc == 1)
                {
                    startActivity(new Intent(MainMenu.this, MainActivity.class));
                    finish();
                }
                else if (pc == 2)
                {
                    startActivity(new Intent(MainMenu.this, MainActivity2.class));
                    finish();
                }
                else if (pc == 3)
                {
                    startActivity(new Intent(MainMenu.this, MainActivity3.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(MainMenu.this, MainActivity.class));
                    finish();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A plain-text send with a subject and the store link; the chooser lets the user
                // pick the target app on each share.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "A Printer Print Sound App");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "Here is a printer print sound app for you to download! - " +
                        "https://play.google.com/store/apps/details?id=apps.infinite.printerprintsound");
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Builds a market link from this app's package name. queryIntentActivities checks
                // that some installed app can open it, because startActivity would throw
                // ActivityNotFoundException otherwise; with no handler this activity restarts from
                // its own intent instead.
                Uri uri = Uri.parse("market://details?id=" + MainMenu.this.getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0)
                {
                    startActivity(goToMarket);
                }
                else
                {
                    Intent refresh = getIntent();
                    finish();
                    startActivity(refresh);
                }
            }
        });

        morefreeapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same check-then-launch pattern as the rate button, using a publisher search
                // link.
                Uri uri = Uri.parse("market://search?q=pub:Example_Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0)
                {
                    startActivity(goToMarket);
                }
                else
                {
                    Intent refresh = getIntent();
                    finish();
                    startActivity(refresh);
                }
            }
        });

        // Preferences shared with the other screens; the editor is used only by the consent form
        // callback.
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?",false);
        editor = pref.edit();

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (consentZone == Consent.Zone.NONE)
                {
                    Uri uri = Uri.parse("http://apps.example/privacy-policy-general.html");
                    Intent openWeb = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(openWeb);
                }
                else
                {
                    showUpdateConsentForm();
                }
            }
        });

        Bundle npaBundle = new Bundle();

        // The flag holds the last saved consent choice, false when none is stored.
        if (mShowNonPersonalizedAdRequests) {
            npaBundle.putString("npa", "1");
        }

        // The banner is bound to this layout's appodealBannerView before it is shown.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);

        inflater = LayoutInflater.from(this);
        // Inflated without a parent so each quit dialog can attach it.
        view = inflater.inflate(R.layout.native_ad,null);

        // With no native ad ready, onCreate ends here and mNativeAd stays null; every other setup
        // step has already run.
        Appodeal.cache(this, Appodeal.NATIVE);
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);

        if (nativeAds.isEmpty())
        {
            return;
        }

        mNativeAd = nativeAds.get(0);

        nav_cs = view.findViewById(R.id.native_ad_view_content_stream);
        nav_cs.setNativeAd(mNativeAd);
    }

    @Override
    public void onBackPressed()           // THIS METHOD HANDLES THE BACK BUTTON
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Are you sure you want to quit the printer print sound application?\n");
        alert.setTitle("Exit Confirmation");
        // Attaches the shared native-ad view to this new dialog.
        alert.setView(view);
        alert.setCancelable(true);

        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Sends the user to the launcher and finishes this screen.
                Intent go2home = new Intent(Intent.ACTION_MAIN);
                go2home.addCategory(Intent.CATEGORY_HOME);
                go2home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go2home);
                finish();
            }
        });

        // NO and cancel detach the shared view from the dialog's container, so a later back press
        // can attach it again.
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });

        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    public void showUpdateConsentForm()
    {
        // The listener reads the consentForm field, so onConsentFormLoaded shows the same instance
        // built here.
        if (consentForm == null)
        {
            consentForm = new ConsentForm.Builder(this)
                    .withListener(new ConsentFormListener()
                    {
                        @Override
                        public void onConsentFormLoaded()
                        {
                            consentForm.showAsActivity();
                        }

                        @Override
                        public void onConsentFormError(ConsentManagerException ex)
                        {
                            Toast.makeText(MainMenu.this, "Consent form error: " + ex.getReason(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConsentFormOpened()
                        {

                        }

                        @Override
                        public void onConsentFormClosed(Consent newConsent)
                        {
                            // True only for PERSONALIZED. For example, NON_PERSONALIZED gives
                            // consent false, Appodeal is told false and "npa?" is stored as true.
                            consent = newConsent.getStatus() == Consent.Status.PERSONALIZED &&
                                    (newConsent.getStatus() != Consent.Status.NON_PERSONALIZED);
                            Appodeal.updateConsent(consent);
                            mShowNonPersonalizedAdRequests = !consent;
                            editor.putBoolean("npa?",mShowNonPersonalizedAdRequests);
                            editor.apply();
                            // Screens read "npa?" only in their onCreate, so the stored value
                            // takes effect when they are next created.
                            Toast.makeText(MainMenu.this, "Thank you! The setting will be applied in your next session", Toast.LENGTH_SHORT).show();
                        }
                    }).build();
        }

        // On the first tap the form is not loaded, so load() runs and onConsentFormLoaded shows
        // it; later taps show the loaded form directly.
        if (consentForm.isLoaded())
        {
            consentForm.showAsActivity();
        }
        else
        {
            consentForm.load();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Banner and native ads are shown again on every resume.
        Appodeal.show(MainMenu.this, Appodeal.BANNER_BOTTOM);
        Appodeal.show(MainMenu.this, Appodeal.NATIVE);
    }

    @Override
    public void onDestroy()
    {
        // Only set when a native ad was bound in onCreate.
        if (mNativeAd != null)
        {
            mNativeAd.destroy();
        }
        super.onDestroy();
    }

}
