// Stand-in for the runtime's list view wrapper: single-line items, ItemClick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    public static class SingleLineLayout {
        public LabelWrapper Label = new LabelWrapper();
        int itemHeight;

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    private SingleLineLayout singleLine;

    @Override
    protected ListView createView(Context context) {
        return new ListView(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final SingleLineLayout layout = getSingleLineLayout();
        getObject().setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                // Only the model label's text color and text size reach each row here, while the
                // runtime's single-line layout applies the label's other settings, such as
                // gravity, to every item as well.
                TextView model = layout.Label.getObject();
                t.setTextColor(model.getCurrentTextColor());
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, model.getTextSize());
                if (layout.itemHeight > 0)
                    t.setMinHeight(layout.itemHeight);
                return t;
            }
        });
        if (ba.subExists(eventName + "_itemclick"))
            getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ba.raiseEvent(getObject(), eventName + "_itemclick", position, parent.getItemAtPosition(position));
                }
            });
    }

    public SingleLineLayout getSingleLineLayout() {
        if (singleLine == null) {
            singleLine = new SingleLineLayout();
            singleLine.Label.setObject(new TextView(getObject().getContext()));
        }
        return singleLine;
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    public void AddSingleLine(String text) {
        adapter().add(text);
    }

    public void Clear() {
        adapter().clear();
    }
}
