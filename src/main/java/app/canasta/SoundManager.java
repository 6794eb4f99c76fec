/*
 * Plays four short sound effects from a shared SoundPool at a volume taken from the music stream.
 * getInstance creates the single instance on first use and recomputes volumeRatio on every call.
 * Construction releases any earlier pool, starts a handler thread and runs a background task that
 * builds a new pool and loads the sounds into it. The pool and the sound ids are static, so they
 * are shared by every instance. Each play method checks the game-sound preference and posts the
 * actual play call to the handler thread.
 */
package app.canasta;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.welritia.canastaoffline.R;
import com.utils.PrefrenceManager;

import java.lang.ref.WeakReference;

public class SoundManager {
    private static SoundPool soundPool;
    private static int buttonClickSoundId;
    private static int cardDealSoundId;
    private static int magicCollectSoundId;
    private static int magicFullSoundId;
    private static float volumeRatio;
    private static SoundManager instance;
    private Handler handler;

    /**
     * Each construction discards the shared pool and loads it again; the new object gets its own
     * handler thread.
     */
    public SoundManager(Activity activity) {
        try {
            if (instance != null)
                releaseSoundPool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This matters only when a pool exists without a recorded instance, since
            // releaseSoundPool above already sets the field to null.
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startHandlerThread();
        // Loading runs in the background, so sounds requested before it finishes may not play.
        new SoundLoadTask(activity).execute();
    }

    static void prepareSoundPool() {
        setUpSoundPool();
    }

    private static void buildSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attrs).build();
    }

    private static void setUpSoundPool() {
        buildSoundPool();
    }

    public static SoundManager getInstance(Activity activity) {
        if (instance == null) {
            createInstance(activity);
        }
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        float actualVolume;
        float maxVolume;
        if (audioManager != null) {
            actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            actualVolume = 0f;
            maxVolume = 0f;
        }
        // Example: stream volume 7 of a maximum of 15 gives about 0.47, used as both the left and
        // the right volume.
        volumeRatio = actualVolume / maxVolume;
        return instance;
    }

    private void startHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("MusicInitialize", 1);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private static void createInstance(Activity activity) {
        if (instance == null) {
            instance = new SoundManager(activity);
        }
    }

    private static void playClickSound() {
        // Priority 1, loop 0 so the sound plays once, and rate 1f for normal speed.
        soundPool.play(buttonClickSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    private static void playCardDealSound() {
        soundPool.play(cardDealSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    private static void playMagicCollectSound() {
        soundPool.play(magicCollectSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    private static void playMagicFullSound() {
        soundPool.play(magicFullSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }

    private static void releaseSoundPool() {
        try {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playClick() {
        // The checks run on the caller's thread; the SoundPool play call runs on the handler
        // thread.
        if (PrefrenceManager.isGameSound() && handler != null && soundPool != null) {
            handler.post(SoundManager::playClickSound);
        }
    }
    public void playCardDeal() {
        if (handler != null && soundPool != null && PrefrenceManager.isGameSound()) {
            handler.post(SoundManager::playCardDealSound);
        }
    }

    public void playMagicCollect() {
        if (handler != null && soundPool != null && PrefrenceManager.isGameSound()) {
            handler.post(SoundManager::playMagicCollectSound);
        }
    }

    public void playMagicFull() {
        if (handler != null && soundPool != null && PrefrenceManager.isGameSound()) {
            handler.post(SoundManager::playMagicFullSound);
        }
    }

    private static class SoundLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference, so the task does not keep the activity alive while it loads.
         */
        private final WeakReference<Activity> activityRef;
        SoundLoadTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            prepareSoundPool();
            try {
                // The prepared pool gives way to this one, which allows up to ten sounds playing
                // at once on the music stream.
                releaseSoundPool();
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                // The returned ids are stored in static fields and read later by the play helpers.
                buttonClickSoundId = soundPool.load(activityRef.get(), R.raw.button_click, 1);
                cardDealSoundId = soundPool.load(activityRef.get(), R.raw.carddealing, 1);
                magicCollectSoundId = soundPool.load(activityRef.get(), R.raw.magic_collect, 1);
                magicFullSoundId = soundPool.load(activityRef.get(), R.raw.magic_full, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
