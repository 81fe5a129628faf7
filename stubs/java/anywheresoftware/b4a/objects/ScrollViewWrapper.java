// Stand-in for the runtime's scroll view wrapper: a ScrollView holding one inner panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    public void Initialize2(BA ba, int innerHeight, String eventName) {
        setObject(new ScrollView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
        getPanel().setHeight(innerHeight);
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        // This stub hooks no scroll listener, so <eventName>_ScrollChanged never fires, unlike
        // B4A, which raises it as the view scrolls.
        super.innerInitialize(ba, eventName, keepOldObject);
        if (getObject().getChildCount() == 0)
            getObject().addView(new BALayout(ba.context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }

    public void setScrollPosition(int position) {
        getObject().scrollTo(0, position);
    }
}
