// Stand-in for the runtime's JSON parser and generator (over Android's org.json), written from the app's calls.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public List NextArray() throws JSONException {
        List l = new List();
        // Each call parses the whole text again from its start, unlike the B4A parser, where every
        // Next call reads on from the value before it.
        l.setObject(toList(new JSONArray(text)));
        return l;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        java.util.List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++)
            l.add(convert(a.get(i)));
        return l;
    }

    private static Object convert(Object o) throws JSONException {
        if (o instanceof JSONArray)
            return toList((JSONArray) o);
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map.MyMap m = new Map.MyMap();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, convert(j.get(k)));
            }
            return m;
        }
        return o == JSONObject.NULL ? null : o;
    }

    public static class JSONGenerator {
        private java.util.Map<Object, Object> map;

        public void Initialize(Map map) {
            this.map = map.getObject();
        }

        /** nested maps and lists are wrapped by org.json as objects and arrays */
        public String ToString() {
            return new JSONObject(map).toString();
        }
    }
}
