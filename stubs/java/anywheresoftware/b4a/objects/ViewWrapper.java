// Stand-in for the runtime's view wrapper base. Geometry, tag and visibility live on the Android
// view (its layout params), so every wrapper of the same view sees them at once.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** creates the Android view of this wrapper type */
    protected T createView(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be created in code");
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** hooks the view's events to the subs <eventName>_xxx that exist */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        final View v = getObject();
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, eventName + "_click");
                }
            });
        if (ba.subExists(eventName + "_longclick"))
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(view, eventName + "_longclick");
                    return true;
                }
            });
    }

    protected AbsoluteLayout.LayoutParams params() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            return (AbsoluteLayout.LayoutParams) lp;
        AbsoluteLayout.LayoutParams a = new AbsoluteLayout.LayoutParams(lp == null ? 0 : lp.width, lp == null ? 0 : lp.height, v.getLeft(), v.getTop());
        if (lp == null || v.getParent() instanceof AbsoluteLayout)
            v.setLayoutParams(a);
        return a;
    }

    private void update(AbsoluteLayout.LayoutParams a) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != a && lp != null) {
            lp.width = a.width;
            lp.height = a.height;
        }
        v.requestLayout();
    }

    public int getLeft() {
        return params().x;
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams a = params();
        a.x = left;
        update(a);
    }

    public int getTop() {
        return params().y;
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams a = params();
        a.y = top;
        update(a);
    }

    public int getWidth() {
        // For a negative width (match or wrap parent), this stub returns the laid-out width, or
        // the parent's params width before layout. B4A returns the params width as it stands, so
        // such a view reads as negative there.
        int w = params().width;
        View v = getObject();
        if (w >= 0)
            return w;
        if (v.getWidth() == 0 && v.getParent() instanceof View && ((View) v.getParent()).getLayoutParams() != null)
            return Math.max(0, ((View) v.getParent()).getLayoutParams().width);
        return v.getWidth();
    }

    public void setWidth(int width) {
        AbsoluteLayout.LayoutParams a = params();
        a.width = width;
        update(a);
    }

    public int getHeight() {
        int h = params().height;
        // Likewise, a negative params height gives the laid-out height here, not the negative
        // value that B4A returns.
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int height) {
        AbsoluteLayout.LayoutParams a = params();
        a.height = height;
        update(a);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void SetVisibleAnimated(int duration, boolean visible) {
        setVisible(visible);
        AlphaAnimation a = visible ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
        a.setDuration(duration);
        getObject().startAnimation(a);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public Drawable getBackground() {
        return getObject().getBackground();
    }

    public void setBackground(Drawable background) {
        getObject().setBackground(background);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }
}
