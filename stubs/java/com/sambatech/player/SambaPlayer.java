// Stand-in for the Samba player SDK's player view (com.sambatech.player.SambaPlayer): renders
// no video; it shows the play state and time, and while "playing" ticks the time once a second,
// posting a progress event to SambaEventBus on each tick.
package com.sambatech.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sambatech.player.event.SambaEvent;
import com.sambatech.player.event.SambaEventBus;
import com.sambatech.player.model.SambaMedia;

import java.util.Locale;

public class SambaPlayer extends FrameLayout {

    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView display;
    private SambaMedia media;
    private float currentTime;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // Time moves a whole second per tick and stops at the duration with only a progress
            // event; the SDK's player also reports the finish.
            currentTime = Math.min(currentTime + TICK_MS / 1000f, getDuration());
            if (currentTime >= getDuration()) {
                playing = false;
            } else {
                handler.postDelayed(this, TICK_MS);
            }
            updateDisplay();
            SambaEventBus.post(new SambaEvent(SambaEvent.Type.PROGRESS));
        }
    };

    public SambaPlayer(Context context) {
        super(context);
        init(context);
    }

    public SambaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SambaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        display = new TextView(context);
        display.setTextColor(Color.WHITE);
        display.setGravity(Gravity.CENTER);
        addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                } else {
                    play();
                }
            }
        });
        updateDisplay();
    }

    public void setMedia(SambaMedia media) {
        pause();
        this.media = media;
        currentTime = 0;
        updateDisplay();
    }

    /**
     * Plays only after setMedia, and no play or pause event goes to SambaEventBus, unlike the
     * SDK's player.
     */
    public void play() {
        if (media == null || playing) {
            return;
        }
        if (currentTime >= getDuration()) {
            currentTime = 0;
        }
        playing = true;
        handler.postDelayed(tick, TICK_MS);
        updateDisplay();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        updateDisplay();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Current time, in seconds. */
    public float getCurrentTime() {
        return currentTime;
    }

    /** Duration of the media set, in seconds; 0 with no media. */
    public float getDuration() {
        return media == null ? 0f : media.duration;
    }

    public void destroy() {
        pause();
        media = null;
        currentTime = 0;
        updateDisplay();
        SambaEventBus.post(new SambaEvent(SambaEvent.Type.DESTROY));
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    private void updateDisplay() {
        if (media == null) {
            display.setText("");
            return;
        }
        display.setText(String.format(Locale.US, "%s  %s / %s",
                playing ? "\u275A\u275A" : "\u25B6", format(currentTime), format(getDuration())));
    }

    private static String format(float seconds) {
        int s = (int) seconds;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
