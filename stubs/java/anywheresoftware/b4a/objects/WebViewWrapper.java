// Stand-in for the runtime's web view wrapper.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;

import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import okhttp3.HttpUrl;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(Context context) {
        return new WebView(context);
    }

    public void LoadUrl(String url) {
        HttpUrl http = HttpUrl.parse(url);
        // Android's WebView loads the URL as given; here stubs.server can replace its scheme, host
        // and port.
        getObject().loadUrl(http == null ? url : OkHttpClientWrapper.toServer(http).toString());
    }
}
