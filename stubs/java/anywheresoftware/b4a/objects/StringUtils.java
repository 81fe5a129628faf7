// Stand-in for the runtime's StringUtils (text measuring with StaticLayout), written from the app's calls.
package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.view.ViewGroup;
import android.widget.TextView;

public class StringUtils {
    /** height of the text wrapped at the view's width (its layout params width before layout) */
    public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
        int width = view.getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width <= 0 && lp != null)
            width = lp.width;
        if (width <= 0)
            width = 100000;
        return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width).build().getHeight();
    }
}
