/*
 * Wraps a single Android TextToSpeech engine behind a lazily created shared instance. getInstance
 * builds the engine on first use; setSpeechLanguage records the locale that speech and speechAdd
 * later read to pick Simplified Chinese or English before each utterance. speech interrupts
 * whatever is playing, while speechAdd queues behind current speech. shutdown releases the engine
 * and clears the instance, so the next getInstance starts a new one.
 */
package mobi.selrorex.drone.speech;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import mobi.selrorex.drone.HelperApp;

public class TextSpeechManager {

    private static TextSpeechManager instance;
    private TextToSpeech mTextToSpeech;
    private Locale mLocale;

    private TextSpeechManager() {
        init();
    }

    /**
     * Creates the instance on the first call only; later calls return the same engine until
     * shutdown clears it.
     */
    public static TextSpeechManager getInstance() {
        if (instance == null) {
            instance = new TextSpeechManager();
        }
        return instance;
    }

    private void init() {
        // Uses the application context, so the engine is not tied to any single screen;
        // initialization finishes asynchronously in onInit.
        mTextToSpeech = new TextToSpeech(HelperApp.getApplication(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mTextToSpeech.setPitch(1.0f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
                    mTextToSpeech.setSpeechRate(1.0f);
                }
            }
        });
    }

    public boolean setSpeechPitch(float pitch) {
        int i = mTextToSpeech.setPitch(pitch);
        return i == TextToSpeech.SUCCESS;
    }

    public boolean setSpeechSpeed(float speed) {
        int i = mTextToSpeech.setSpeechRate(speed);
        return i == TextToSpeech.SUCCESS;
    }

    /**
     * Returns false only for missing voice data or an unsupported language. The stored locale is
     * what speech and speechAdd consult, and they then set Simplified Chinese or English based on
     * its language code.
     */
    public boolean setSpeechLanguage(Locale locale) {
        this.mLocale = locale;
        int i = mTextToSpeech.setLanguage(locale);
        if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) {
            return false;
        } else {
            return true;
        }
    }

    public void speech(String content) {
        try {
            // Requires setSpeechLanguage to have run first; with mLocale still null this throws,
            // the catch below swallows it and nothing is spoken. A language code ending in "zh"
            // selects Simplified Chinese; any other code selects English.
            if (mLocale.getLanguage().endsWith("zh")) {
                mTextToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
            } else {
                int i = mTextToSpeech.setLanguage(Locale.ENGLISH);
                if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) {
                    mTextToSpeech.setLanguage(Locale.ENGLISH);
                }
            }
            mTextToSpeech.setPitch(1.0f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
            mTextToSpeech.setSpeechRate(1.0f);
            // QUEUE_FLUSH drops whatever is playing or queued and speaks this text at once.
            mTextToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void speechAdd(String content) {
        try {
            // When idle there is nothing to queue behind, so speech handles it instead.
            if (mTextToSpeech.isSpeaking()) {
                if (mLocale.getLanguage().endsWith("zh")) {
                    mTextToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                } else {
                    int i = mTextToSpeech.setLanguage(Locale.ENGLISH);
                    if (i == TextToSpeech.LANG_MISSING_DATA || i == TextToSpeech.LANG_NOT_SUPPORTED) {
                        mTextToSpeech.setLanguage(Locale.ENGLISH);
                    }
                }
                mTextToSpeech.setPitch(1.0f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
                mTextToSpeech.setSpeechRate(1.0f);
                mTextToSpeech.speak(content, TextToSpeech.QUEUE_ADD, null);
            } else {
                speech(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        mTextToSpeech.stop();
    }

    /**
     * Afterwards getInstance builds a fresh engine, while a reference kept from before still
     * points to this instance with a null engine.
     */
    public void shutdown() {
        mTextToSpeech.shutdown();
        mTextToSpeech = null;
        instance = null;
    }

}
