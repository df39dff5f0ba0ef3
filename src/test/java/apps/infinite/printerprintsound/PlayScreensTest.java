/*
 * Exercises the three play screens under Robolectric. It covers press behaviour on MainActivity
 * and MainActivity2, play, pause and countdown timers on MainActivity3, and the sound, volume,
 * picker and back controls that screens two and three share. Every clip is registered before each
 * test so its player can prepare, and every screen launched through launch() is destroyed
 * afterwards. Presses are sent as raw MotionEvents, and looper time is advanced to move the
 * playback position. MainActivity3's countdown is driven by a tick thread that posts to the main
 * looper, so waitFor sleeps and idles until it moves.
 */
package apps.infinite.printerprintsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * Jobs 10 to 17 of the scope: the three play screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScreensTest
{
    /**
     * Every controller built by launch(), kept so that destroyScreens() can tear each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Under Robolectric a clip plays only once it is registered: each sound lasts a second. */
    @Before
    public void registerSounds()
    {
        // MediaInfo(1000, 0) gives each clip a duration of 1000 ms and no preparation delay.
        for (int n = 1; n <= 8; n++)
        {
            ShadowMediaPlayer.addMediaInfo(sound(n), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** Destroying the screens ends MainActivity3's tick thread and loop timers. */
    @After
    public void destroyScreens()
    {
        for (ActivityController<?> controller : controllers)
        {
            controller.destroy();
        }
    }

    /**
     * Looks up the raw resource id by the name sound1..sound8 and wraps it in an android.resource
     * URI for the package; the tests compare players' data sources with it, and PickersTest reuses
     * it.
     */
    static DataSource sound(int n)
    {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("sound" + n, "raw", context.getPackageName());
        return DataSource.toDataSource("android.resource://apps.infinite.printerprintsound/" + id);
    }

    private <T extends Activity> T launch(Class<T> screen, Intent intent)
    {
        // The intent may be null; the screen is fully set up and its controller recorded for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static MediaPlayer player(Activity screen)
    {
        // MainActivity and MainActivity2 keep their player in the instance field mp; for any other
        // screen the static MainActivity3.mp is read.
        return screen instanceof MainActivity2 ? ((MainActivity2) screen).mp : MainActivity3.mp;
    }

    private static void touch(View view, int action)
    {
        // The event has zero times, lies at (0, 0) and has no meta state; only the action matters
        // to the screens' touch listeners.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(Activity screen, int id)
    {
        // Returns the drawable resource an ImageView currently shows, so a test can see which icon
        // a click switched to.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOnePressPlaysTheSoundOnceFromItsStart()
    {
        // The screen is reached through the menu with playcode 1, so it is started with the very
        // intent the menu sends.
        RuntimeEnvironment.getApplication().getSharedPreferences("PLAY_PREF", 0).edit().putInt("playcode", 1).commit();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.gotosoundpage).performClick();
        MainActivity screen = launch(MainActivity.class, shadowOf(menu).getNextStartedActivity());
        View button = screen.findViewById(R.id.button);

        // A press starts the sound without looping; after 300 ms of looper time the release leaves
        // it playing at position 300.
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(screen.mp.isPlaying());
        assertFalse(screen.mp.isLooping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(screen.mp.isPlaying());
        assertEquals(300, screen.mp.getCurrentPosition());

        // A second press seeks back to 0 and restarts, so after idling without advancing time the
        // position reads 0 rather than 300.
        touch(button, MotionEvent.ACTION_DOWN);
        idle();
        assertEquals(0, screen.mp.getCurrentPosition());
        assertTrue(screen.mp.isPlaying());
    }

    @Test
    public void screenTwoLoopsWhileHeldAndPausesOnRelease()
    {
        MainActivity2 screen = launch(MainActivity2.class, null);
        View button = screen.findViewById(R.id.button);

        // Holding loops the sound; the release pauses it, clears looping and keeps the 300 ms
        // position.
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(screen.mp.isPlaying());
        assertTrue(screen.mp.isLooping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(screen.mp.isPlaying());
        assertFalse(screen.mp.isLooping());
        assertEquals(300, screen.mp.getCurrentPosition());

        // Pressing again starts from 0, not from where the release paused it.
        touch(button, MotionEvent.ACTION_DOWN);
        idle();
        assertEquals(0, screen.mp.getCurrentPosition());
        assertTrue(screen.mp.isPlaying());
        // A gesture cancelled while held, as when the screen pauses, ends the sound as a release does.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertFalse(screen.mp.isPlaying());
    }

    @Test
    public void screenThreePlayAndPauseLoopTheSoundAndSwitchTheIcon()
    {
        MainActivity3 screen = launch(MainActivity3.class, null);
        // The first click starts looped playback and shows the pause icon, and the second pauses
        // and restores the play icon.
        screen.play.performClick();
        assertTrue(MainActivity3.mp.isPlaying());
        assertTrue(MainActivity3.mp.isLooping());
        assertEquals(R.drawable.pause, icon(screen, R.id.play));

        screen.play.performClick();
        assertFalse(MainActivity3.mp.isPlaying());
        assertEquals(R.drawable.play, icon(screen, R.id.play));
    }

    private static void pickDuration(int item)
    {
        // Clicks one item in the latest dialog's list: the tests use 0 to cancel the timer, 1 for
        // a custom duration and 2 for the one-minute preset.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built from the adapter so performItemClick has a child view to report.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** Idles the main looper, where the tick thread posts its ticks, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // At most 100 rounds of 50 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void presetTimerStartsPlaybackCountsDownAndPausesAtZero() throws InterruptedException
    {
        MainActivity3 screen = launch(MainActivity3.class, null);
        screen.timer.performClick();
        // Item 2 starts playback with a one-minute countdown, shows it as 00:01:00 and switches
        // the icon to timer2.
        pickDuration(2);
        assertTrue(MainActivity3.mp.isPlaying());
        assertEquals(View.VISIBLE, screen.timertext.getVisibility());
        assertEquals("00:01:00", screen.timertext.getText().toString());
        assertEquals(R.drawable.timer2, icon(screen, R.id.timer));

        // Two seconds left instead of a minute.
        screen.endAt = 2000;
        // endAt holds the milliseconds left: at 1000 or below the label reads 00:00:01, and at 0
        // playback pauses, the label hides and both icons reset.
        waitFor(() -> screen.endAt <= 1000);
        assertEquals("00:00:01", screen.timertext.getText().toString());
        waitFor(() -> screen.endAt <= 0);
        assertFalse(MainActivity3.mp.isPlaying());
        assertEquals(View.INVISIBLE, screen.timertext.getVisibility());
        assertEquals(R.drawable.play, icon(screen, R.id.play));
        assertEquals(R.drawable.timer1, icon(screen, R.id.timer));
    }

    @Test
    public void customTimerSetsHoursAndMinutesAndCancelTimerHidesIt()
    {
        MainActivity3 screen = launch(MainActivity3.class, null);
        // No ticks here, so the countdown stays where the dialogs set it.
        screen.tickthread.interrupt();
        screen.timer.performClick();
        // Item 1 opens the custom dialog, and idle() lets it show before its hours and minutes
        // pickers are set.
        pickDuration(1);
        idle();
        screen.hours.setValue(1);
        screen.minutes.setValue(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 1 hour 5 minutes is (60 + 5) × 60000 = 3900000 ms, shown as 01:05:00, and confirming
        // also starts playback.
        assertEquals(3900000, screen.endAt);
        assertEquals("01:05:00", screen.timertext.getText().toString());
        assertTrue(MainActivity3.mp.isPlaying());

        screen.timer.performClick();
        // Item 0 cancels the countdown, which hides the label and restores the timer1 icon.
        pickDuration(0);
        assertEquals(View.INVISIBLE, screen.timertext.getVisibility());
        assertEquals(R.drawable.timer1, icon(screen, R.id.timer));
    }

    private static void assertCancelled(Timer timer)
    {
        // Timer.schedule throws IllegalStateException once a Timer is cancelled, so this proves
        // the screen cancelled it; the 60 s delay keeps the empty task from running if it were
        // accepted.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
            }
        }, 60000));
    }

    @Test
    public void newTimersReplaceTheRunningLoopTimerAndCancellingCustomKeepsTheCountdown() throws InterruptedException
    {
        MainActivity3 screen = launch(MainActivity3.class, null);
        screen.play.performClick();
        // HACK_loopTimer is captured after each start so the test can later check that a new timer
        // choice cancelled it.
        Timer playTimer = screen.HACK_loopTimer;
        screen.timer.performClick();
        pickDuration(2);
        assertCancelled(playTimer);

        // Under a minute left: a cancelled custom dialog must leave that countdown as it was.
        waitFor(() -> screen.endAt < 60000);
        // Opening the custom dialog and then cancelling it must leave the running countdown alone;
        // more than 50000 ms left shows it was not cleared.
        screen.timer.performClick();
        pickDuration(1);
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(screen.endAt > 50000);

        // Confirming a custom duration must cancel the loop timer of the preset that was running.
        Timer presetTimer = screen.HACK_loopTimer;
        screen.timer.performClick();
        pickDuration(1);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertCancelled(presetTimer);
    }

    @Test
    public void bothScreensPlayTheSoundThatSoundcodeNames()
    {
        // Each screen is launched with soundcode 8 and then 0: 8 loads sound8, and 0, outside
        // 1..8, falls back to sound1.
        for (Class<? extends Activity> screen : List.of(MainActivity2.class, MainActivity3.class))
        {
            for (int code : new int[] {8, 0})
            {
                RuntimeEnvironment.getApplication().getSharedPreferences("SOUND_PREF", 0).edit().putInt("soundcode", code).commit();
                assertEquals(sound(code == 8 ? 8 : 1), shadowOf(player(launch(screen, null))).getDataSource());
            }
        }
    }

    @Test
    public void bothScreensVolumeBarSetsTheMusicVolumeAndIconsOpenThePickers()
    {
        // The volume bar's progress becomes the music stream's volume, checked at 3 and then 7.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        for (Class<? extends Activity> screen : List.of(MainActivity2.class, MainActivity3.class))
        {
            Activity activity = launch(screen, null);
            ((SeekBar) activity.findViewById(R.id.volbar)).setProgress(3);
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            ((SeekBar) activity.findViewById(R.id.volbar)).setProgress(7);
            assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

            // Each picker icon starts its picker and finishes the screen, so a new screen is
            // launched before the second icon is tried.
            activity.findViewById(R.id.chooseplay).performClick();
            assertEquals(PlayPicker.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            activity = launch(screen, null);
            activity.findViewById(R.id.choosesound).performClick();
            assertEquals(SoundPicker.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bothScreensBackAsksYesOpensTheMenuNoAndCancelStay()
    {
        for (Class<? extends Activity> screen : List.of(MainActivity2.class, MainActivity3.class))
        {
            Activity activity = launch(screen, null);
            // NO and a cancel both leave the screen running; only YES starts MainMenu and finishes
            // the screen.
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            activity.onBackPressed();
            ShadowDialog.getLatestDialog().cancel();
            idle();
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
