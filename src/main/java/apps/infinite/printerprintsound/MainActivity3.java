/*
 * Plays one of eight bundled sounds on an endless loop, with a play/pause button, a volume bar
 * tied to the music stream and an optional sleep timer that stops playback when its countdown
 * reaches zero. onCreate loads the sound code saved in SOUND_PREF and starts a background thread
 * that, once a second, lowers endAt on the UI thread and refreshes the HH:MM:SS countdown. It also
 * builds the hour and minute picker table that the custom-duration dialog reuses. Starting
 * playback, from the play button, a preset or the custom dialog, sets playstate to 1, starts the
 * MediaPlayer looping and schedules a java.util.Timer that seeks back to 0 shortly before the
 * track ends; stopping cancels that timer. Leaving through the exit confirmation or the picker
 * buttons finishes the activity, and onDestroy releases the player, interrupts the tick thread and
 * cancels the loop timer. Appodeal banner, native and interstitial ads are shown, and the
 * interstitial sits between the exit confirmation and the main menu.
 */
package apps.infinite.printerprintsound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Public and static, so the one player is reachable without a reference to this activity; it
     * is created in onCreate from the saved sound code and released only in onDestroy.
     */
    public static MediaPlayer mp;
    /**
     * 0 means stopped or paused and 1 means playing. The play button branches on it, and every
     * timer choice that starts playback sets it to 1 so the next press of play pauses.
     */
    int playstate; //play or pause tracker
    /**
     * Delay and period, in ms, for the loop task: the track duration minus 10. For a 5,000 ms
     * track the task seeks back to the start every 4,990 ms.
     */
    long WaitingTime; //HACK calculator
    /**
     * Replaced by a new Timer each time playback starts, because a cancelled java.util.Timer
     * cannot schedule again. It is cancelled on pause, when the countdown hits zero, on exit and
     * in onDestroy.
     */
    Timer HACK_loopTimer; //HACK timer
    TimerTask HACK_loopTask; //HACK loop task
    /**
     * Runs for the activity's whole life and ticks once a second whether or not a countdown is
     * set.
     */
    Thread tickthread;
    TextView timertext;
    /**
     * The play image switches between the play and pause icons, and the timer image shows timer2
     * while a countdown is set and timer1 otherwise.
     */
    ImageView choosesound, timer, chooseplay, play;
    NumberPicker hours, minutes;
    /**
     * endAt is the remaining countdown in ms and is always a multiple of 1000, since it is set
     * from whole hours and minutes and lowered by 1000 per tick. The three input fields hold its
     * split into hours, minutes and seconds for the display.
     */
    int inputhour, inputminute, inputsecond, endAt;
    TextView separator, hourstext, minutestext;
    /**
     * Built once in onCreate and placed inside each custom-duration dialog; every way of closing
     * that dialog detaches it so the next dialog can attach it again.
     */
    TableLayout TL;
    TableLayout.LayoutParams params;

    /**
     * Sound code read from the SOUND_PREF key soundcode, defaulting to 1 when nothing is stored.
     */
    int soundchoice;
    SharedPreferences soundpref;
    SharedPreferences.Editor soundeditor;

    boolean mShowNonPersonalizedAdRequests;
    SharedPreferences pref;

    /**
     * Stays null when no native ad is available at startup; onDestroy checks for that before
     * destroying it.
     */
    NativeAd mNativeAd;
    NativeAdViewContentStream nav_cs;
    LayoutInflater inflater;
    /**
     * Native ad layout, inflated once and used as the body of every exit confirmation dialog.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        chooseplay = findViewById(R.id.chooseplay);
        choosesound = findViewById(R.id.choosesound);
        play = findViewById(R.id.play);
        timer = findViewById(R.id.timer);

        soundpref = getSharedPreferences("SOUND_PREF", Context.MODE_PRIVATE);
        soundeditor = soundpref.edit();
        // Codes 1 through 8 pick the matching raw sound. Any other stored value falls back to
        // sound1, so an out-of-range preference still yields a player.
        soundchoice = soundpref.getInt("soundcode", 1);
        if (soundchoice == 1) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound1);
        } else if (soundchoice == 2) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound2);
        } else if (soundchoice == 3) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound3);
        } else if (soundchoice == 4) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound4);
        } else if (soundchoice == 5) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound5);
        } else if (soundchoice == 6) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound6);
        } else if (soundchoice == 7) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound7);
        } else if (soundchoice == 8) {
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound8);
        }else{
            mp = MediaPlayer.create(MainActivity3.this, R.raw.sound1);
        }

        chooseplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here runs onDestroy, which releases the player and stops the tick
                // thread before the picker screen takes over.
                startActivity(new Intent(MainActivity3.this, PlayPicker.class));
                finish();
            }
        });

        choosesound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes back the code read at startup before switching screens, so the preference
                // holds an explicit value even when it was still on its default of 1.
                soundeditor.putInt("soundcode", soundchoice);
                soundeditor.apply();
                startActivity(new Intent(MainActivity3.this, SoundPicker.class));
                finish();
            }
        });

        timertext = findViewById(R.id.timertext);
        // Playback starts stopped, so the first press of play takes the playstate 0 branch.
        playstate = 0;

        // Timer Code
        tickthread = new Thread() {
            // Sleeps a second, then posts the tick to the UI thread. Views may only be changed
            // there, and posting keeps every read and write of endAt on the same thread as the
            // dialog handlers that set it.
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                endAt -= 1000;
                                // Integer division already truncates, so floor has nothing left to
                                // round. Example: endAt 3,723,000 gives 1 hour, then 62 minus 60
                                // gives 2 minutes, then 3,723 minus 3,600 minus 120 gives 3
                                // seconds, shown as 01:02:03.
                                inputhour = ((int) Math.floor(endAt / 1000 / 3600));
                                inputminute = ((int) Math.floor(endAt / 1000 / 60 - inputhour * 60));
                                inputsecond = (endAt / 1000 - inputhour * 3600 - inputminute * 60);

                                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));

                                // With no countdown set, endAt starts at 0, so the first tick
                                // makes it -1000 and keeps the countdown hidden. It goes on
                                // decreasing by 1000 each second after that.
                                if (endAt < 0) {
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                }

                                // Fires only on the tick that lands exactly on zero, which the
                                // multiple-of-1000 rule makes certain for any set countdown. It
                                // stops playback the same way the pause button does and restores
                                // the play and timer1 icons.
                                if (endAt == 0) {
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                    playstate = 0;
                                    mp.pause();
                                    mp.setLooping(false);

                                    //STOP THE TIMER
                                    if (HACK_loopTask != null) {
                                        // Guarded because both loop fields are null until playback
                                        // has first been started.
                                        HACK_loopTask.cancel();
                                    }
                                    if (HACK_loopTimer != null) {
                                        HACK_loopTimer.cancel();
                                    }
                                    play.setImageResource(R.drawable.play);
                                    timer.setImageResource(R.drawable.timer1);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        // Started once here and stopped only by the interrupt in onDestroy.
        tickthread.start();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play branch. A fresh Timer is built because any earlier one was cancelled on
                // pause and cannot be reused.
                if (playstate == 0) { //play
                    playstate = 1;
                    // INFINITE LOOP CODE
                    HACK_loopTimer = new Timer();
                    // java.util.Timer runs this task on its own background thread, so it only
                    // posts seekTo(0) to the UI thread.
                    HACK_loopTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mp.seekTo(0);
                                }
                            });
                        }
                    };
                    // getDuration is in ms, and Timer.schedule rejects a negative delay, so this
                    // relies on the track lasting longer than 10 ms. The early seek runs alongside
                    // setLooping(true).
                    WaitingTime = mp.getDuration() - 10;
                    HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                    mp.start();
                    mp.setLooping(true);

                    play.setImageResource(R.drawable.pause);
                } else if (playstate == 1) { //pause
                    // Pause branch. It is reached only after a play or timer choice has created
                    // the loop task and timer, so neither is null when cancelled below.
                    playstate = 0;
                    // pause keeps the playback position, so the next press of play resumes from
                    // there while a new loop timer starts counting from that moment.
                    mp.pause();
                    mp.setLooping(false);

                    //STOP THE TIMER
                    HACK_loopTask.cancel();
                    HACK_loopTimer.cancel();
                    play.setImageResource(R.drawable.play);
                }
            }
        });

        //TIMER PICKER VIEWS
        hours = new NumberPicker(MainActivity3.this);
        // Hours 0 to 23 and minutes 0 to 59, so the longest custom countdown is 23:59, or
        // 86,340,000 ms, well within int range.
        hours.setMaxValue(23);
        hours.setMinValue(0);
        // Pads values below 10 to two digits; for example, 7 is shown as 07.
        hours.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        hours.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f)); //weight 5, height fill parent
        hours.setGravity(Gravity.CENTER);

        separator = new TextView(MainActivity3.this);
        separator.setText(":");
        separator.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)); //weight 1, height fill parent
        separator.setGravity(Gravity.CENTER);

        minutes = new NumberPicker(MainActivity3.this);
        minutes.setMaxValue(59);
        minutes.setMinValue(0);
        minutes.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        minutes.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f)); //weight 5, height fill parent
        minutes.setGravity(Gravity.CENTER);

        hourstext = new TextView(MainActivity3.this);
        hourstext.setText("Hours");
        hourstext.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)); //weight 1, height fill parent
        hourstext.setGravity(Gravity.CENTER);

        minutestext = new TextView(MainActivity3.this);
        minutestext.setText("Minutes");
        minutestext.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)); //weight 1, height fill parent
        minutestext.setGravity(Gravity.CENTER);

        //Setup Table Layout
        params = new TableLayout.LayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));

        TL = new TableLayout(MainActivity3.this);
        TL.setGravity(Gravity.CENTER);
        // The picker row has weight 3 and the label row weight 1 out of 4, so the pickers take
        // three quarters of the height.
        TL.setWeightSum(4f);

        TableRow pickers = new TableRow(MainActivity3.this);
        pickers.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 3f));
        // Zero width with weights 5, 1 and 5 splits this row into 5/11, 1/11 and 5/11, matching
        // the weight sum of 11.
        pickers.setWeightSum(11f);

        TableRow texts = new TableRow(MainActivity3.this);
        texts.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1f));
        texts.setWeightSum(2f);

        pickers.addView(hours);
        pickers.addView(separator);
        pickers.addView(minutes);

        texts.addView(hourstext);
        texts.addView(minutestext);

        TL.setLayoutParams(params);
        TL.addView(pickers);
        TL.addView(texts);

        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preset list; the double it returns is not used.
                timerpicker1();
            }
        });

        final AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's maximum, and it starts at the stream's current
        // level.
        int maxVol = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVol = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volbar = findViewById(R.id.volbar);
        volbar.setMax(maxVol);
        // Progress is set before the listener is attached, so this initial value triggers no
        // setStreamVolume call.
        volbar.setProgress(currentVol);

        volbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int volprog, boolean fromUser) {
                // Flags of 0 change the level without showing the system volume panel or playing a
                // sound. fromUser is not checked, so any progress change reaches the stream.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volprog, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Reads the non-personalized ads flag from the NPA preferences, false when never stored;
        // the bundle below gets npa set to 1 only when the flag is true.
        pref = this.getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);

        //ADS
        Bundle npaBundle = new Bundle();
        if (mShowNonPersonalizedAdRequests) {
            npaBundle.putString("npa", "1");
        }
        // The banner is placed into the layout's appodealBannerView.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(MainActivity3.this, Appodeal.BANNER_BOTTOM);

        //Interstitial
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() { //Main Menu
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShowFailed() {
                // Starting MainMenu and then finishing drops this screen from the back stack, and
                // its onDestroy releases the player.
                startActivity(new Intent(MainActivity3.this, MainMenu.class));
                finish();
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            // Closing the interstitial, or failing to show it, leads back to the main menu. Without
            // a loaded interstitial, showInterstitial goes there itself.
            @Override
            public void onInterstitialClosed() {
                startActivity(new Intent(MainActivity3.this, MainMenu.class));
                finish();
            }

            @Override
            public void onInterstitialExpired() {
            }
        });

        //Set up native ad template
        inflater = LayoutInflater.from(MainActivity3.this);
        // Inflated without a parent so it can be attached to an exit dialog later; the dialog
        // handlers detach it again.
        view = inflater.inflate(R.layout.native_ad, null);

        Appodeal.cache(this, Appodeal.NATIVE);

        // Asks for at most one ad. An empty list ends onCreate here, leaving mNativeAd and nav_cs
        // null; everything else the screen needs is already set up above.
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        if (nativeAds.isEmpty()) {
            return;
        }

        mNativeAd = nativeAds.get(0);
        nav_cs = view.findViewById(R.id.native_ad_view_content_stream);
        nav_cs.setNativeAd(mNativeAd);
    }


    /**
     * Custom-duration dialog built around the shared table TL. OK reads both pickers, sets endAt,
     * starts looping playback and shows the countdown. show() does not block, so the returned
     * endAt is the value from before the user picks.
     */
    public double timerpicker2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity3.this);
        builder.setTitle("Select Hours and Minutes");
        builder.setView(TL);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                inputhour = hours.getValue();
                inputminute = minutes.getValue();
                // Example: 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms, which the
                // tick thread starts lowering a second later.
                endAt = (inputhour*60*60*1000) + (inputminute * 60 * 1000);

                // Always 0 here, because endAt holds whole minutes; it uses the same split as the
                // tick so the display is consistent.
                inputsecond = (endAt / 1000 - inputhour * 3600 - inputminute * 60);

                // Setting the timer also starts playback, in the same way the play button does.
                // A loop timer already running is cancelled before the new one replaces it.
                playstate=1;
                if (HACK_loopTimer != null) {
                    HACK_loopTimer.cancel();
                }
                // INFINITE LOOP CODE
                HACK_loopTimer = new Timer();
                HACK_loopTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mp.seekTo(0);
                            }
                        });
                    }
                };

                // Same loop setup as the play button, including the 10 ms lead before the track
                // ends.
                WaitingTime = mp.getDuration() - 10;
                HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                mp.start();
                mp.setLooping(true);
                play.setImageResource(R.drawable.pause);

                timer.setImageResource(R.drawable.timer2);
                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));
                timertext.setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        // A View can have only one parent, so TL is detached on OK, CANCEL and cancel alike;
        // otherwise the next dialog's setView(TL) would throw an IllegalStateException when shown.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        // Back or a touch outside cancels the dialog without either button, so this handler covers
        // that path.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        return endAt;
    }

    /**
     * Order matters: timerpicker1 treats index 0 as cancel, 1 as custom and 2 to 9 as presets.
     */
    CharSequence[] duration = {"Cancel Timer", "Custom Duration", "1 Minute", "5 Minutes", "10 Minutes", "20 Minutes", "30 Minutes", "1 Hour", "2 Hours", "4 Hours"};

    /**
     * Preset list. A tap applies the choice at once and closes the list. The returned endAt is its
     * value when the list opens, because show() does not block.
     */
    public double timerpicker1() {
        final AlertDialog.Builder timerpicker1builder = new AlertDialog.Builder(MainActivity3.this); //Main Builder
        timerpicker1builder.setTitle("Select Timer Duration");
        // -1 means no item starts checked.
        timerpicker1builder.setSingleChoiceItems(duration, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The presets below start a new loop timer, so one already running is cancelled.
                if (item > 1 && HACK_loopTimer != null) {
                    HACK_loopTimer.cancel();
                }
                switch (item) {
                    // Cancel Timer only zeroes the split. The shared code below then makes endAt
                    // 0, and the next tick makes it -1000, so the stop-at-zero branch never runs
                    // and playback continues with the countdown hidden.
                    case 0:
                        inputhour = 0;
                        inputminute = 0;
                        timer.setImageResource(R.drawable.timer1);
                        timertext.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        // The custom dialog sets endAt in its own OK handler, so the shared code
                        // below is skipped and a running countdown is kept if it is cancelled.
                        timerpicker2();
                        // Closes the list so only the custom dialog stays on screen.
                        dialog.dismiss();
                        return;

                    // Presets 2 to 9 differ only in their hours and minutes. Each starts looping
                    // playback like the play button, since the old loop timer was cancelled above.
                    case 2:
                        inputhour = 0;
                        inputminute = 1;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);

                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        inputhour = 0;
                        inputminute = 5;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);

                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 4:
                        inputhour = 0;
                        inputminute = 10;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);

                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 5:
                        inputhour = 0;
                        inputminute = 20;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 6:
                        inputhour = 0;
                        inputminute = 30;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 7:
                        inputhour = 1;
                        inputminute = 0;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 8:
                        inputhour = 2;
                        inputminute = 0;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 9:
                        inputhour = 4;
                        inputminute = 0;
                        playstate=1;
                        // INFINITE LOOP CODE
                        HACK_loopTimer = new Timer();
                        HACK_loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        HACK_loopTimer.schedule(HACK_loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity3.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Shared by all cases but the custom one. Example: 2 hours gives 7,200,000 ms, and
                // the countdown shows 02:00:00.
                endAt = (inputhour*60*60*1000) + (inputminute * 60 * 1000);
                // Always 0, since every preset is a whole number of minutes.
                inputsecond = (endAt / 1000 - inputhour * 3600 - inputminute * 60);
                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));

                // Closing right after the tap means the list needs no OK button.
                dialog.dismiss();
                timerpicker1builder.create().dismiss();
            }
        });

        AlertDialog durdia = timerpicker1builder.create();
        durdia.show();

        return endAt;
    }

    /**
     * Leaves for the main menu. If an interstitial is ready, navigation waits for
     * onInterstitialClosed or onInterstitialShowFailed. Otherwise it happens right away.
     */
    private void showInterstitial() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL))
        {
            Appodeal.show(MainActivity3.this, Appodeal.INTERSTITIAL);
        } else
        {
            startActivity(new Intent(MainActivity3.this, MainMenu.class));
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Exit confirmation with the native ad view as its body. YES stops the loop timer and goes
        // through showInterstitial; NO and cancel detach the shared ad view so the next
        // confirmation can attach it.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity3.this);
        builder.setMessage("Go back to main menu?\n");
        builder.setTitle("Exit Confirmation");
        builder.setView(view);
        // Cancelable, so back or a touch outside runs the cancel listener below instead of a
        // button.
        builder.setCancelable(true);

        builder.setPositiveButton("YES", (dialog, which) -> {
            //Stop Timers First
            if (HACK_loopTask != null) {
                // Stops the pending seekTo task before leaving; the player itself is released
                // later in onDestroy.
                HACK_loopTask.cancel();
            }
            if (HACK_loopTimer != null) {
                HACK_loopTimer.cancel();
            }
            showInterstitial();
        });

        // Removing the view from its parent keeps it free for the next dialog's setView, since a
        // View can have only one parent.
        builder.setNegativeButton("NO", (dialog, which) -> ((ViewGroup) view.getParent()).removeView(view));

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both ad types are requested again each time the screen returns to the foreground.
        Appodeal.show(MainActivity3.this, Appodeal.BANNER_BOTTOM);
        Appodeal.show(MainActivity3.this, Appodeal.NATIVE);
    }

    @Override
    public void onDestroy() {
        // mp is static and released only here; a new instance of this screen creates its own
        // player in onCreate.
        if (mp != null) {
            mp.stop();
            mp.release();
        }

        if (mNativeAd != null) mNativeAd.destroy();

        Appodeal.destroy(Appodeal.INTERSTITIAL);
        if (tickthread != null) {
            // Interrupting either wakes the sleep with InterruptedException or fails the
            // isInterrupted check, so run returns in both cases.
            tickthread.interrupt();
            tickthread = null;
        }
        if (HACK_loopTask != null) {
            // Cancelling the task and its timer stops further seekTo posts from the loop.
            HACK_loopTask.cancel();
        }
        if (HACK_loopTimer != null) {
            HACK_loopTimer.cancel();
        }
        super.onDestroy();
    }
}
