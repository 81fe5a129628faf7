// Stand-in for the add-on's animation wrapper (an Android TranslateAnimation), written from the app's calls.
package flm.b4a.animationplus;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper {
    private TranslateAnimation animation;

    /** moves the view by absolute pixel deltas; raises <eventName>_animationend when done */
    public void InitializeTranslate(final BA ba, String eventName, float fromX, float fromY, float toX, float toY) {
        animation = new TranslateAnimation(fromX, toX, fromY, toY);
        final String event = eventName.toLowerCase(BA.cul) + "_animationend";
        if (!ba.subExists(event))
            return;
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                BA.handler.post(new Runnable() {
                    public void run() {
                        ba.raiseEvent(AnimationPlusWrapper.this, event);
                    }
                });
            }
        });
    }

    public void setDuration(long ms) {
        animation.setDuration(ms);
    }

    public void setPersistAfter(boolean value) {
        animation.setFillAfter(value);
    }

    public void Start(View view) {
        view.startAnimation(animation);
    }
}
