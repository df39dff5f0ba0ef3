package apps.infinite.printerprintsound;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Play screen 1, the default: the same screen as MainActivity2, except that a press plays the
 * chosen sound once from its start. It does not loop, and a release does not stop it.
 */
public class MainActivity extends MainActivity2
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        findViewById(R.id.button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mp.seekTo(0);
                    mp.start();
                }
                return true;
            }
        });
    }
}
