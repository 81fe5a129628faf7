// Stand-in for the runtime's Phone, written from the app's calls: SDK version, SMS sending, screen wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.SmsManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneSms {
        @SuppressWarnings("deprecation")
        public static void Send(String number, String text) {
            // With no sent or delivery intents, nothing reports back here, unlike B4A, whose Send
            // feeds the PhoneEvents SmsSentStatus and SmsDelivered events.
            SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
        }
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock lock;

        @SuppressWarnings("deprecation")
        public void KeepAlive(BA ba, boolean brightScreen) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
            int level = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
            lock = pm.newWakeLock(level | PowerManager.ON_AFTER_RELEASE, "visor:keepalive");
            lock.acquire();
        }

        public void ReleaseKeepAlive() {
            if (lock != null && lock.isHeld())
                lock.release();
            lock = null;
        }
    }
}
