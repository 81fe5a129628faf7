// Stand-in for the runtime's TTS (text to speech), written from the app's calls.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import anywheresoftware.b4a.BA;

public class TTS {
    private TextToSpeech tts;

    public void Initialize(final BA ba, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_ready";
        tts = new TextToSpeech(ba.context, new TextToSpeech.OnInitListener() {
            public void onInit(final int status) {
                BA.handler.post(new Runnable() {
                    public void run() {
                        if (ba.subExists(event))
                            ba.raiseEvent(TTS.this, event, status == TextToSpeech.SUCCESS);
                    }
                });
            }
        });
    }

    public void setPitch(float pitch) {
        tts.setPitch(pitch);
    }

    public void setSpeechRate(float rate) {
        tts.setSpeechRate(rate);
    }

    /**
     * The availability result of setLanguage is dropped, so this stub returns nothing, whereas the
     * runtime's SetLanguage returns whether the requested language is available.
     */
    public void SetLanguage(String lang, String country) {
        tts.setLanguage(new Locale(lang, country));
    }

    public void Speak(String text, boolean flush) {
        tts.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "visor");
    }

    public void Stop() {
        tts.stop();
    }

    public void Release() {
        if (tts != null)
            tts.shutdown();
        tts = null;
    }
}
