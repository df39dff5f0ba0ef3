/*
 * Lets the user pick which of three player screens the sound button opens. onCreate highlights the
 * row for the stored "playcode" (black background with white text, the others inverted). Tapping a
 * row or its text changes pc and the highlight in memory only. onBackPressed saves pc to PLAY_PREF
 * and opens the matching player screen, and it is the only place in this class that writes the
 * choice.
 */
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

import com.appodeal.ads.Appodeal;

public class PlayPicker extends AppCompatActivity
{
    TableRow playview1, playview2, playview3;
    TextView playtext1, playtext2, playtext3;
    SharedPreferences playpref;
    SharedPreferences.Editor playeditor;
    boolean mShowNonPersonalizedAdRequests;
    SharedPreferences pref;
    /**
     * Current selection, 1 to 3; it is kept in memory until onBackPressed saves it.
     */
    int pc;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_picker);

        playview1 = findViewById(R.id.playview1);
        playview2 = findViewById(R.id.playview2);
        playview3 = findViewById(R.id.playview3);

        playtext1 = findViewById(R.id.playtext1);
        playtext2 = findViewById(R.id.playtext2);
        playtext3 = findViewById(R.id.playtext3);

        playpref = getSharedPreferences("PLAY_PREF",Context.MODE_PRIVATE);
        playeditor = playpref.edit();
        // Defaults to 1 when nothing has been saved.
        pc = playpref.getInt("playcode", 1);

        // For example, pc 2 turns row 2 black with white text and rows 1 and 3 white with black
        // text. Any value outside 1 to 3 highlights row 1, matching the MainActivity fallback in
        // onBackPressed.
        if (pc == 1)
        {
            playview1.setBackgroundColor(Color.BLACK);
            playtext1.setTextColor(Color.WHITE);
            playview2.setBackgroundColor(Color.WHITE);
            playtext2.setTextColor(Color.BLACK);
            playview3.setBackgroundColor(Color.WHITE);
            playtext3.setTextColor(Color.BLACK);
        }
        else if (pc == 2)
        {
            playview2.setBackgroundColor(Color.BLACK);
            playtext2.setTextColor(Color.WHITE);
            playview1.setBackgroundColor(Color.WHITE);
            playtext1.setTextColor(Color.BLACK);
            playview3.setBackgroundColor(Color.WHITE);
            playtext3.setTextColor(Color.BLACK);
        }
        else if (pc == 3)
        {
            playview3.setBackgroundColor(Color.BLACK);
            playtext3.setTextColor(Color.WHITE);
            playview2.setBackgroundColor(Color.WHITE);
            playtext2.setTextColor(Color.BLACK);
            playview1.setBackgroundColor(Color.WHITE);
            playtext1.setTextColor(Color.BLACK);
        }
        else
        {
            playview1.setBackgroundColor(Color.BLACK);
            playtext1.setTextColor(Color.WHITE);
            playview2.setBackgroundColor(Color.WHITE);
            playtext2.setTextColor(Color.BLACK);
            playview3.setBackgroundColor(Color.WHITE);
            playtext3.setTextColor(Color.BLACK);
        }

        // Each row and its text view set the same pc and highlight, so a tap on either selects the
        // same option.
        playview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 1;
                playview1.setBackgroundColor(Color.BLACK);
                playtext1.setTextColor(Color.WHITE);
                playview2.setBackgroundColor(Color.WHITE);
                playtext2.setTextColor(Color.BLACK);
                playview3.setBackgroundColor(Color.WHITE);
                playtext3.setTextColor(Color.BLACK);
            }
        });

        playview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 2;
                playview2.setBackgroundColor(Color.BLACK);
                playtext2.setTextColor(Color.WHITE);
                playview1.setBackgroundColor(Color.WHITE);
                playtext1.setTextColor(Color.BLACK);
                playview3.setBackgroundColor(Color.WHITE);
                playtext3.setTextColor(Color.BLACK);
            }
        });

        playview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 3;
                playview3.setBackgroundColor(Color.BLACK);
                playtext3.setTextColor(Color.WHITE);
                playview2.setBackgroundColor(Color.WHITE);
                playtext2.setTextColor(Color.BLACK);
                playview1.setBackgroundColor(Color.WHITE);
                playtext1.setTextColor(Color.BLACK);
            }
        });

        // These text listeners repeat the row listeners; a change to one selection rule must be
        // made in both.
        playtext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 1;
                playview1.setBackgroundColor(Color.BLACK);
                playtext1.setTextColor(Color.WHITE);
                playview2.setBackgroundColor(Color.WHITE);
                playtext2.setTextColor(Color.BLACK);
                playview3.setBackgroundColor(Color.WHITE);
                playtext3.setTextColor(Color.BLACK);
            }
        });

        playtext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 2;
                playview2.setBackgroundColor(Color.BLACK);
                playtext2.setTextColor(Color.WHITE);
                playview1.setBackgroundColor(Color.WHITE);
                playtext1.setTextColor(Color.BLACK);
                playview3.setBackgroundColor(Color.WHITE);
                playtext3.setTextColor(Color.BLACK);
            }
        });

        playtext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pc = 3;
                playview3.setBackgroundColor(Color.BLACK);
                playtext3.setTextColor(Color.WHITE);
                playview2.setBackgroundColor(Color.WHITE);
                playtext2.setTextColor(Color.BLACK);
                playview1.setBackgroundColor(Color.WHITE);
                playtext1.setTextColor(Color.BLACK);
            }
        });

        // "npa?" comes from MainMenu's consent form; false when unset.
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?",false);

        Bundle npaBundle = new Bundle();

        if (mShowNonPersonalizedAdRequests) {
            npaBundle.putString("npa", "1");
        }

        // The banner is bound to this layout's appodealBannerView before it is shown.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);
    }

    @Override
    public void onBackPressed()
    {
        // apply() updates the in-memory preferences at once, so the player screen opened next
        // reads the new code even though the disk write happens later.
        playeditor.putInt("playcode", pc);
        playeditor.apply();

        // super.onBackPressed is not called, so back always leads to a player screen. For example,
        // pc 3 opens MainActivity3 and any unknown value opens MainActivity.
        if (pc == 1)
        {
            startActivity(new Intent(PlayPicker.this, MainActivity.class));
            finish();
        }
        else if (pc == 2)
        {
            startActivity(new Intent(PlayPicker.this, MainActivity2.class));
            finish();
        }
        else if (pc == 3)
        {
            startActivity(new Intent(PlayPicker.this, MainActivity3.class));
            finish();
        }
        else
        {
            startActivity(new Intent(PlayPicker.this, MainActivity.class));
            finish();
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
        // The banner is shown again on every resume.
        Appodeal.show(PlayPicker.this, Appodeal.BANNER_BOTTOM);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
