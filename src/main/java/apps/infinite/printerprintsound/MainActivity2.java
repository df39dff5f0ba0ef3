/*
 * Plays one of eight bundled sounds while a button is held, with a seek bar that sets the music
 * stream volume, and shows Appodeal banner and native ads. onCreate reads "soundcode" from
 * SOUND_PREF to build one MediaPlayer, wires the picker images to PlayPicker or SoundPicker
 * (finishing this screen), and binds a native ad into a view that each back-press dialog reuses.
 * Choosing YES in that dialog runs showInterstitial, which reaches MainMenu either directly or
 * through the interstitial callbacks registered in onCreate. onDestroy releases the player, the
 * native ad and the interstitial.
 */
package apps.infinite.printerprintsound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;

import java.util.List;

public class MainActivity2 extends AppCompatActivity
{
    /**
     * Created once in onCreate from soundchoice and shared by every touch event, so one sound is
     * used for the life of this screen.
     */
    MediaPlayer mp;
    ImageView chooseplay, choosesound;
    boolean mShowNonPersonalizedAdRequests;
    NativeAd mNativeAd;
    SharedPreferences pref, soundpref;
    /**
     * Stored sound code; 1 to 8 map to sound1..sound8.
     */
    int soundchoice;
    SharedPreferences.Editor soundeditor;
    LayoutInflater inflater;
    /**
     * Inflated once in onCreate and passed to every back-press dialog, so its container must be
     * detached before another dialog can attach it.
     */
    View view;
    NativeAdViewContentStream nav_cs;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        chooseplay = findViewById(R.id.chooseplay);
        choosesound = findViewById(R.id.choosesound);
        final ImageView button = findViewById(R.id.button);

        soundpref = getSharedPreferences("SOUND_PREF",Context.MODE_PRIVATE);
        soundeditor = soundpref.edit();
        // Defaults to 1 when nothing is stored. For example, a stored 5 selects sound5, while 0 or
        // 9 falls through to the else branch and plays sound1.
        soundchoice = soundpref.getInt("soundcode",1);

        if (soundchoice == 1)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound1);
        }
        else if (soundchoice == 2)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound2);
        }
        else if (soundchoice == 3)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound3);
        }
        else if (soundchoice == 4)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound4);
        }
        else if (soundchoice == 5)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound5);
        }
        else if (soundchoice == 6)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound6);
        }
        else if (soundchoice == 7)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound7);
        }
        else if (soundchoice == 8)
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound8);
        }
        else
        {
            mp = MediaPlayer.create(MainActivity2.this, R.raw.sound1);
        }

        // Each picker is started and this screen finished, so it is not left on the back stack;
        // the pickers reopen a player screen themselves.
        chooseplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity2.this,PlayPicker.class));
                finish();
            }
        });

        choosesound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Writes back the code read at creation, so a first launch with no stored key
                // persists 1 before SoundPicker opens.
                soundeditor.putInt("soundcode", soundchoice);
                soundeditor.apply();
                startActivity(new Intent(MainActivity2.this, SoundPicker.class));
                finish();
            }
        });

        // Returning true for ACTION_DOWN makes Android deliver the later UP and CANCEL events of
        // the same gesture to this listener.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                // A press restarts from the beginning and loops while the finger is down. A
                // release, or a cancelled gesture, pauses, so the next press seeks to 0 again.
                if(action == MotionEvent.ACTION_DOWN)
                {
                    mp.seekTo(0);
                    mp.start();
                    mp.setLooping(true);
                }

                if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                {
                    mp.pause();
                    mp.setLooping(false);
                }

                return true;
            }
        });

        // The bar mirrors the music stream's range: a maximum of 15 gives positions 0 to 15, each
        // mapped one to one onto a volume index, starting at the current volume.
        final AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max_vol = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur_vol = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar vol_bar = findViewById(R.id.volbar);
        vol_bar.setMax(max_vol);
        vol_bar.setProgress(cur_vol);

        // The listener is attached after setProgress, so the initial sync does not write the
        // volume back.
        vol_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // Flags 0 changes the volume without showing the system volume panel.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // "npa?" is written by MainMenu's consent form; false when nothing is stored.
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);

        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?",false);
        Bundle npaBundle = new Bundle();

        if (mShowNonPersonalizedAdRequests) {
            npaBundle.putString("npa", "1");
        }

        // The banner is bound to this layout's appodealBannerView before it is shown.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);

        // After showInterstitial calls show, only onInterstitialClosed and
        // onInterstitialShowFailed move on to MainMenu; the other callbacks leave this screen
        // open.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks()
        {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                startActivity(new Intent(MainActivity2.this, MainMenu.class));
                finish();
            }

            @Override
            public void onInterstitialExpired() {

            }

            @Override
            public void onInterstitialShowFailed() {
                // An interstitial that fails to show still ends the trip to MainMenu.
                startActivity(new Intent(MainActivity2.this, MainMenu.class));
                finish();
            }
        });


        inflater = LayoutInflater.from(this);
        // Inflated without a parent so AlertDialog.setView can attach it later.
        view = inflater.inflate(R.layout.native_ad,null);

        // If no native ad is ready, onCreate returns early with mNativeAd null; every other setup
        // step has already run, so only the ad binding is skipped.
        Appodeal.cache(this, Appodeal.NATIVE);
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        if (nativeAds.isEmpty())
        {
            return;
        }
        mNativeAd = nativeAds.get(0);
        nav_cs = view.findViewById(R.id.native_ad_view_content_stream);
        nav_cs.setNativeAd(mNativeAd);

    } // onCreate end

    /**
     * Without a loaded interstitial this goes straight to MainMenu. Otherwise navigation waits for
     * onInterstitialClosed or onInterstitialShowFailed.
     */
    private void showInterstitial()
    {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL))
        {
            Appodeal.show(MainActivity2.this, Appodeal.INTERSTITIAL);
        } else
        {
            startActivity(new Intent(MainActivity2.this, MainMenu.class));
            finish();
        }
    }



    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Go back to main menu?\n");
        alert.setTitle("Exit Confirmation");
        // Attaches the shared native-ad view to this new dialog.
        alert.setView(view);
        alert.setCancelable(true);

        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                showInterstitial();
            }
        });

        // NO and cancel both detach the shared view from the dialog's container, so the next back
        // press can attach the same view again.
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

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Banner and native ads are shown again on every resume, not only on creation.
        Appodeal.show(MainActivity2.this, Appodeal.BANNER_BOTTOM);
        Appodeal.show(MainActivity2.this, Appodeal.NATIVE);
    }

    @Override
    public void onDestroy()
    {
        // MediaPlayer.create returns null when it cannot create a player, hence the check before
        // stop and release.
        if (mp != null)
        {
            mp.stop();
            mp.release();
        }
        if (mNativeAd != null)
        {
            mNativeAd.destroy();
        }
        // Releases the interstitial that showInterstitial may have used.
        Appodeal.destroy(Appodeal.INTERSTITIAL);
        super.onDestroy();
    }
}
