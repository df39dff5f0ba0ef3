/*
 * Checks PlayPicker and SoundPicker under Robolectric. It covers the row highlighted from the
 * saved code, taps that move the highlight, and back, which saves the pick and opens a play
 * screen. Preferences are written with commit() before each launch so the picker reads them in
 * onCreate. assertHighlighted reads the colours back from each label and from its parent view, so
 * every label must sit directly inside the row that carries the background.
 */
package apps.infinite.printerprintsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Jobs 8, 9 and 14 of the scope: PlayPicker and SoundPicker.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest
{
    private static SharedPreferences prefs(String name)
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Only the given row (counted from 1) is black with white text. */
    private static void assertHighlighted(int row, TextView... texts)
    {
        // row counts from 1 while i counts from 0, so a row outside 1..texts.length expects every
        // label to be unselected.
        for (int i = 0; i < texts.length; i++)
        {
            boolean selected = i == row - 1;
            // The background is read from the label's parent, the row that highlight() colours,
            // and the cast holds because setBackgroundColor leaves a ColorDrawable.
            assertEquals(selected ? Color.BLACK : Color.WHITE, ((ColorDrawable) ((View) texts[i].getParent()).getBackground()).getColor());
            assertEquals(selected ? Color.WHITE : Color.BLACK, texts[i].getCurrentTextColor());
        }
    }

    private static void assertHighlighted(int row, PlayPicker picker)
    {
        // The three play rows are checked through their labels, in order.
        assertHighlighted(row, picker.playtext1, picker.playtext2, picker.playtext3);
    }

    @Test
    public void playPickerHighlightsTheSavedPickAndRowOneForAnUnknownCode()
    {
        // Each pair is a saved code and the row expected: 3 highlights row 3, while 7 is not one
        // of the three screens, so row 1 is highlighted.
        int[][] codeAndRow = {{3, 3}, {7, 1}};
        for (int[] c : codeAndRow)
        {
            prefs("PLAY_PREF").edit().putInt("playcode", c[0]).commit();
            assertHighlighted(c[1], Robolectric.buildActivity(PlayPicker.class).setup().get());
        }
    }

    @Test
    public void playPickerTapSelectsAndBackSavesAndOpensThatScreen()
    {
        PlayPicker picker = Robolectric.buildActivity(PlayPicker.class).setup().get();
        assertHighlighted(1, picker);
        // Taps on a row and on a label both select, and the last tap wins: row 2, which back saves
        // as playcode 2 and which opens MainActivity2.
        picker.playview3.performClick();
        assertHighlighted(3, picker);
        picker.playtext2.performClick();
        assertHighlighted(2, picker);

        picker.onBackPressed();
        assertEquals(2, prefs("PLAY_PREF").getInt("playcode", 0));
        assertEquals(MainActivity2.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void soundPickerHighlightsTheSavedSoundAndRowOneForAnUnknownCode()
    {
        // Code 6 highlights row 6, while 0 lies outside 1..8, so highlight() falls back to row 1.
        int[][] codeAndRow = {{6, 6}, {0, 1}};
        for (int[] c : codeAndRow)
        {
            prefs("SOUND_PREF").edit().putInt("soundcode", c[0]).commit();
            assertHighlighted(c[1], Robolectric.buildActivity(SoundPicker.class).setup().get().soundtexts);
        }
    }

    @Test
    public void soundPickerTapSelectsAndBackReturnsToThePlayScreenThatPlaysIt()
    {
        // Playcodes 2 and 3 return to their own screens, and 9 goes to MainActivity through
        // onBackPressed's else branch.
        int[] playcodes = {2, 3, 9};
        Class<?>[] screens = {MainActivity2.class, MainActivity3.class, MainActivity.class};
        Intent back = null;
        for (int i = 0; i < playcodes.length; i++)
        {
            prefs("PLAY_PREF").edit().putInt("playcode", playcodes[i]).commit();
            SoundPicker picker = Robolectric.buildActivity(SoundPicker.class).setup().get();
            // Index 3 is row 4 and index 6 is row 7, since the code is i + 1; the last pick, 7, is
            // what back saves.
            picker.soundviews[3].performClick();
            assertHighlighted(4, picker.soundtexts);
            picker.soundtexts[6].performClick();
            assertHighlighted(7, picker.soundtexts);

            picker.onBackPressed();
            assertEquals(7, prefs("SOUND_PREF").getInt("soundcode", 0));
            // back keeps the intent from the last round, the one for MainActivity, so it can be
            // used after the loop.
            back = shadowOf(picker).getNextStartedActivity();
            assertEquals(screens[i].getName(), back.getComponent().getClassName());
            assertTrue(picker.isFinishing());
        }

        // The play screen it returns to prepares the chosen sound.
        ShadowMediaPlayer.addMediaInfo(PlayScreensTest.sound(7), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The sound is registered first so the player can prepare it; the screen, started with the
        // picker's intent, must have sound7 as its data source.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, back).setup();
        assertEquals(PlayScreensTest.sound(7), shadowOf(screen.get().mp).getDataSource());
        // Destroying the screen ends its lifecycle before the test finishes.
        screen.destroy();
    }
}
