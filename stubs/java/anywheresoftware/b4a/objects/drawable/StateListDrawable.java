// Stand-in for the runtime's StateListDrawable wrapper, written from the app's calls.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.util.StateSet;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {
    public static final int State_Pressed = android.R.attr.state_pressed;

    public void Initialize() {
        setObject(new android.graphics.drawable.StateListDrawable());
    }

    public void AddState(int state, Drawable drawable) {
        AddState2(new int[] {state}, drawable);
    }

    public void AddState2(int[] states, Drawable drawable) {
        getObject().addState(states, drawable);
    }

    public void AddCatchAllState(Drawable drawable) {
        AddState2(StateSet.WILD_CARD, drawable);
    }
}
