// Stand-in for the runtime's spinner wrapper: items, selection, ItemClick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private int dropdownTextColor = 0xFF000000;

    @Override
    protected Spinner createView(Context context) {
        return new Spinner(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                // The closed spinner also takes the dropdown text color here, because the dropdown
                // rows reuse this view; B4A keeps the two colors apart through TextColor and
                // DropdownTextColor.
                t.setTextColor(dropdownTextColor);
                return t;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getView(position, convertView, parent);
            }
        });
        if (ba.subExists(eventName + "_itemclick"))
            getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                int last = 0;

                /** a new selection by the user (not the first item shown when the list fills) */
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == last)
                        return;
                    last = position;
                    ba.raiseEvent(getObject(), eventName + "_itemclick", position, parent.getItemAtPosition(position));
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    public void Add(String item) {
        adapter().add(item);
    }

    public String GetItem(int index) {
        return adapter().getItem(index);
    }

    public int getSize() {
        return adapter().getCount();
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setDropdownBackgroundColor(int color) {
        getObject().setPopupBackgroundDrawable(new ColorDrawable(color));
    }

    public void setDropdownTextColor(int color) {
        dropdownTextColor = color;
    }
}
