/*
 * Checks how the map screen shows devices and reacts to reports pushed by the Tracker stub:
 * markers and their icons, moving markers, alert pops, sound, speech, historic markers, bad input
 * and reconnection. Each test starts logged in with two markers on the map. report builds the
 * pipe-separated report line that tests here, in DeviceTest and in MenuTest send through
 * tracker.send. Sounds are captured by the media info provider, which is set before login.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    static final String CAMIONETA = "359710000000001";
    final Tracker tracker = Tracker.start();
    final AppHost host = new AppHost();
    /**
     * Each data source the media player is asked to play, in order; an empty list means no sound
     * was played.
     */
    final List<DataSource> played = new ArrayList<>();

    @Before
    public void logIn() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // Every sound reports a duration of 1500 ms, which the downloading check in the alert
            // test relies on.
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        host.logIn(tracker);
        host.waitFor("markers", () -> map().getMarkers().size() == 2);
    }

    @After
    public void stop() {
        tracker.shutdown();
    }

    MapFragmentWrapper.RawMap map() {
        return mainpanel._gmap.getObject();
    }

    Marker marker(String imei) {
        return (Marker) ((mainpanel) host.top())._markers.Get(imei);
    }

    /**
     * Builds a 28-field report for CAMIONETA. Only the alias (field 4, counting from 0), latitude
     * (6), level (9), code (10), the when value (18) and the sound flag (19) vary; the rest stays
     * fixed, including longitude -99.1300 and the speed alert text. For example, report("Camioneta
     * 1", "19.5000", 4, "SPEED", "REALTIME", "SOUND") gives a line whose seventh field is 19.5000.
     */
    static String report(String alias, String lat, int level, String code, String when, String sound) {
        return String.join("|", "$2015MW", "101", "1", CAMIONETA, alias, "demo", lat, "-99.1300", "Calle 5 de Mayo",
                String.valueOf(level), code, "Exceso de velocidad", "88", "90", "2026-12-16 11:00:00",
                "2026-12-16 11:00:02", "red", "blue", when, sound, "3", "gt06", "90", "50", "1000", "tcp", "hola", "x");
    }

    /**
     * Compares bitmaps by their centre pixel only, so two icons match when their middle colours
     * agree, whatever their sizes.
     */
    int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    ViewGroup pops() {
        return host.view("container_notifications");
    }

    @Test
    public void devicesShowAsMarkersWithTheirIcons() {
        Marker camioneta = marker(CAMIONETA), moto = marker("359710000000002");
        assertEquals("Camioneta 1", camioneta.getTitle());
        assertEquals(19.4326, camioneta.getLatitude(), 1e-9);
        // The camioneta's icon must match marker_3 and the moto's must match marker_0, judged at
        // their centres.
        assertEquals(centre(BitmapFactory.decodeResource(host.app.getResources(), R.drawable.marker_3)), centre(camioneta.getIcon()));
        assertEquals(centre(BitmapFactory.decodeResource(host.app.getResources(), R.drawable.marker_0)), centre(moto.getIcon()));
        assertEquals(View.VISIBLE, camioneta.getView().getVisibility());
        int queries = tracker.queries.size();
        host.click("menubtn");
        host.tap("Recargar Dispositivos");
        // A reload shows up as exactly one more tracker query, after which both markers must come
        // back.
        host.waitFor("reload", () -> tracker.queries.size() == queries + 1);
        host.waitFor("markers", () -> map().getMarkers().size() == 2);
    }

    @Test
    public void alertReportMovesMarkerPopsPlaysAndSpeaks() {
        tracker.send(report("Camioneta 1", "19.5000", 4, "SPEED", "REALTIME", "SOUND"));
        host.waitFor("report", () -> marker(CAMIONETA).getLatitude() == 19.5);
        // The report moves the existing marker rather than adding a second one, so the count stays
        // at 2.
        assertEquals(2, map().getMarkers().size());
        assertEquals(1, pops().getChildCount());
        // The pop's first child shows the alias in upper case.
        assertEquals("CAMIONETA 1", ((TextView) ((ViewGroup) pops().getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, played.size());
        assertTrue(controller._mplayer.IsPlaying());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("CAMIONETA 1. EXCESO DE VELOCIDAD..", shadowOf(tts).getLastSpokenText());
        assertEquals(View.VISIBLE, host.view("downloading").getVisibility());
        // 1600 ms is just past the 1500 ms each sound lasts here; after it the downloading view is
        // no longer visible.
        host.advance(1600);
        assertFalse(host.view("downloading").getVisibility() == View.VISIBLE);
    }

    @Test
    public void silentHistoricReportAddsGreyMarkerWithoutSoundOrVoice() {
        tracker.send(report("Camioneta 1", "19.6000", 3, "MESSAGE", "HISTORICO", "SILENT"));
        // A HISTORICO report adds a third marker instead of moving the device's own, which stays
        // at its original latitude, as checked below.
        host.waitFor("report", () -> map().getMarkers().size() == 3);
        Marker historic = map().getMarkers().get(2);
        assertEquals("Reporte Historico", historic.getSnippet());
        assertEquals(centre(BitmapFactory.decodeResource(host.app.getResources(), R.drawable.marker_00)), centre(historic.getIcon()));
        assertEquals(19.4326, map().getMarkers().get(0).getLatitude(), 1e-9);
        assertEquals(0, pops().getChildCount());
        assertTrue(played.isEmpty());
        assertEquals(null, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The device still takes the report's level of 3, even though the report is silent and
        // historic.
        assertEquals(3, ((gpsdevice) controller._devices.Get(CAMIONETA))._nivelreporte);
    }

    @Test
    public void badLineIsLoggedAndTheAppGoesOn() {
        // A line of only three fields; the well-formed report that follows must still be applied.
        tracker.send("$2015MW|101|1");
        tracker.send(report("Camioneta 1", "19.5000", 1, "SPEED", "REALTIME", "SOUND"));
        host.waitFor("report", () -> marker(CAMIONETA).getLatitude() == 19.5);
        // The failure is recorded on the controller's process as an index error, and processing
        // does not stop.
        assertTrue(controller.processBA.getLastException() instanceof ArrayIndexOutOfBoundsException);
    }

    @Test
    public void popsStackAndLeaveEverySevenSeconds() {
        tracker.send(report("Camioneta 1", "19.5000", 1, "SPEED", "REALTIME", "SILENT"));
        tracker.send(report("Camioneta 1", "19.5100", 3, "SPEED", "REALTIME", "SILENT"));
        host.waitFor("pops", () -> pops().getChildCount() == 2);
        View first = pops().getChildAt(0), second = pops().getChildAt(1);
        int top = first.getTop();
        // The second pop is placed below the first, clear of the first pop's height.
        assertTrue(second.getTop() > top + first.getHeight());
        // 7600 ms removes one of the two pops; the one left is the second, moved up to the first's
        // y position.
        host.advance(7600);
        assertEquals(1, pops().getChildCount());
        assertEquals(second, pops().getChildAt(0));
        assertEquals(top, ((android.widget.AbsoluteLayout.LayoutParams) second.getLayoutParams()).y);
    }

    @Test
    public void lostConnectionShowsBannerAndReconnects() {
        View banner = host.view("connectionstatus2");
        assertFalse(banner.getVisibility() == View.VISIBLE);
        // A long click on the connection status view closes the connection here, which must bring
        // up the banner.
        host.view("connectionstatus").performLongClick();
        host.waitFor("closed", () -> banner.getVisibility() == View.VISIBLE);
        // After 1100 ms the controller reconnects and the banner hides again.
        host.advance(1100);
        host.waitFor("reconnected", () -> banner.getVisibility() != View.VISIBLE);
        assertTrue(controller._connected);
    }
}
