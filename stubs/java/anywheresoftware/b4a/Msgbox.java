// Stand-in for the runtime's modal dialogs: shows a real AlertDialog and waits for its answer in a
// nested message loop on the main thread.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    static Dialog current;
    static boolean[] currentDone;

    /** the dialog's buttons, those with a text (cancel is the neutral button) */
    public static AlertDialog.Builder buttons(AlertDialog.Builder b, String positive, String cancel, String negative,
            DialogInterface.OnClickListener click) {
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        return b;
    }

    /** shows the dialog and returns once it is dismissed */
    public static void showAndWait(Dialog dialog) {
        final boolean[] done = {false};
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                done[0] = true;
            }
        });
        Dialog outer = current;
        boolean[] outerDone = currentDone;
        current = dialog;
        currentDone = done;
        dialog.show();
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.myQueue();
            while (!done[0]) {
                Message m = (Message) next.invoke(queue);
                if (m == null)
                    return;
                m.getTarget().dispatchMessage(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            current = outer;
            currentDone = outerDone;
        }
    }

    public static void dismiss(boolean onPause) {
        if (current != null) {
            isDismissing = true;
            current.dismiss();
            currentDone[0] = true;
        }
    }
}
