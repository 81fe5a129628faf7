// Stand-in for the add-on's Base64 encoder (over android.util.Base64), written from the app's calls.
package anywheresoftware.b4a.agraham.encryption;

import java.nio.charset.Charset;

public class Base64 {
    public String EncodeStoS(String text, String charset) {
        return android.util.Base64.encodeToString(text.getBytes(Charset.forName(charset)), android.util.Base64.NO_WRAP);
    }
}
