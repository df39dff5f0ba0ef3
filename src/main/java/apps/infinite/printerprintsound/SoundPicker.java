package apps.infinite.printerprintsound;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick which of the eight sounds the play screens play. Like PlayPicker, the pick is
 * held in sc and saved only when leaving with back.
 */
public class SoundPicker extends AppCompatActivity
{
    int[] soundviewids = {R.id.soundview1, R.id.soundview2, R.id.soundview3, R.id.soundview4,
            R.id.soundview5, R.id.soundview6, R.id.soundview7, R.id.soundview8};
    int[] soundtextids = {R.id.soundtext1, R.id.soundtext2, R.id.soundtext3, R.id.soundtext4,
            R.id.soundtext5, R.id.soundtext6, R.id.soundtext7, R.id.soundtext8};
    TableRow[] soundviews = new TableRow[8];
    TextView[] soundtexts = new TextView[8];
    SharedPreferences soundpref, playpref;
    SharedPreferences.Editor soundeditor;
    int sc;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_picker);

        soundpref = getSharedPreferences("SOUND_PREF",Context.MODE_PRIVATE);
        soundeditor = soundpref.edit();
        playpref = getSharedPreferences("PLAY_PREF",Context.MODE_PRIVATE);
        sc = soundpref.getInt("soundcode", 1);

        // Row and label carry the same handler, so a tap on either selects that sound.
        for (int i = 0; i < 8; i++)
        {
            final int code = i + 1;
            soundviews[i] = findViewById(soundviewids[i]);
            soundtexts[i] = findViewById(soundtextids[i]);
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    sc = code;
                    highlight();
                }
            };
            soundviews[i].setOnClickListener(select);
            soundtexts[i].setOnClickListener(select);
        }
        highlight();
    }

    /**
     * The selected row is black with white text and the others are white with black text. Codes
     * outside 1..8 highlight row 1, matching the play screens' fallback to sound1.
     */
    void highlight()
    {
        int selected = (sc >= 1 && sc <= 8) ? sc - 1 : 0;
        for (int i = 0; i < 8; i++)
        {
            soundviews[i].setBackgroundColor(i == selected ? Color.BLACK : Color.WHITE);
            soundtexts[i].setTextColor(i == selected ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    public void onBackPressed()
    {
        soundeditor.putInt("soundcode", sc);
        soundeditor.apply();

        // The play screens finish when they open this picker, so back returns to the one that
        // playcode names, with the same routing as MainMenu and PlayPicker.
        int pc = playpref.getInt("playcode", 1);
        if (pc == 2)
        {
            startActivity(new Intent(SoundPicker.this, MainActivity2.class));
        }
        else if (pc == 3)
        {
            startActivity(new Intent(SoundPicker.this, MainActivity3.class));
        }
        else
        {
            startActivity(new Intent(SoundPicker.this, MainActivity.class));
        }
        finish();
    }
}
