/*
 * Drives the info panel of one marker, the CAMIONETA device, against the Tracker stub. Each test
 * starts logged in with both markers on the map and that marker's panel open. It then taps a panel
 * action and checks the camera, the lines the tracker receives, or the queries it records. Dialog
 * answers are set with host.answer before the tap that opens the dialogs.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    static final String IMEI = MapTest.CAMIONETA;
    /**
     * OK and CANCEL are the dialog button codes passed to host.answer; CANCEL is the neutral
     * button, not the negative one.
     */
    static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEUTRAL;
    final Tracker tracker = Tracker.start();
    final AppHost host = new AppHost();

    @Before
    public void openInfo() {
        host.logIn(tracker);
        // Both devices' markers must be on the map before one is looked up, since the marker map
        // is filled only once the device list has arrived.
        host.waitFor("markers", () -> mainpanel._gmap.getObject().getMarkers().size() == 2);
        ((Marker) ((mainpanel) host.top())._markers.Get(IMEI)).getView().performClick();
        // Runs pending main-thread work so the clicked marker's panel is shown before each test
        // body starts.
        host.run();
    }

    @After
    public void stop() {
        tracker.shutdown();
    }

    @Test
    public void markerTapShowsTheDeviceAndCloseHidesIt() {
        View info = host.view("container_deviceinfo");
        assertEquals(View.VISIBLE, info.getVisibility());
        for (String shown : new String[]{"Camioneta 1", "19.4326,-99.1332", "Av. Juarez 10", "45 Km/hr", "2026-12-16 10:00:05"})
            assertTrue(host.find(shown).isShown());
        host.click("closebtn_deviceinfo");
        assertFalse(info.getVisibility() == View.VISIBLE);
    }

    @Test
    public void centreMovesTheCameraToTheDevice() {
        host.tap("Centrar en mapa");
        MapFragmentWrapper.RawMap map = mainpanel._gmap.getObject();
        assertEquals(19.4326, map.getCameraLatitude(), 1e-9);
        assertEquals(-99.1332, map.getCameraLongitude(), 1e-9);
        // Centring sets zoom 17 as well as moving to the device's position.
        assertEquals(17, map.getZoom(), 0);
    }

    @Test
    public void locateAsksTheDeviceAndItsAnswerIsCentred() {
        host.tap("Localizar");
        // The expected command line carries the id twice, then a trailing field holding a single
        // space.
        host.waitFor("command", () -> tracker.received.contains("LOCATE|" + IMEI + "|" + IMEI + "| "));
        // Feeds the device's answer as a LOCATE report at latitude 19.5; the camera moving there
        // shows that the answer was centred.
        tracker.send(MapTest.report("Camioneta 1", "19.5000", 0, "LOCATE", "REALTIME", "SILENT"));
        host.waitFor("answer", () -> mainpanel._gmap.getObject().getCameraLatitude() == 19.5);
        assertTrue(host.find("Repondio a solictud de localizacion").isShown());
    }

    @Test
    public void messageIsSentOnlyWhenConfirmed() {
        // The first answer cancels, so the first tap sends nothing; only the second, confirmed
        // message may reach the tracker, as the single-element list below checks.
        host.answer("hola", CANCEL);
        host.tap("Enviar mensaje");
        host.answer("llego bien", OK);
        host.tap("Enviar mensaje");
        host.waitFor("message", () -> !tracker.received.isEmpty());
        assertEquals("[msg|" + IMEI + "|101|llego bien]", tracker.received.toString());
    }

    @Test
    public void motorCommandGoesOutAfterTheRightPin() {
        // Two answers: one for the pin dialog and one for the confirmation, both accepted.
        host.answer("4321", OK, OK);
        host.tap("Habilitar motor");
        host.waitFor("command", () -> !tracker.received.isEmpty());
        assertEquals("MOTORON|" + IMEI + "|" + IMEI + "|", tracker.received.get(0));
        // The pin is checked through a query to the tracker stub, so the latest recorded query
        // must carry the typed pin.
        assertTrue(tracker.queries.get(tracker.queries.size() - 1).contains("pwParoMotor = '4321'"));
        assertTrue(host.find("COMANDO ENVIADO").isShown());
    }

    @Test
    public void wrongPinSendsNothing() {
        host.answer("1111", OK, OK);
        host.tap("Desactivar candado");
        // find fails with an AssertionError while the text is absent, so that error is caught to
        // keep the wait polling.
        host.waitFor("refusal", () -> {
            try {
                return host.find("Contraseña incorrecta").isShown();
            } catch (AssertionError e) {
                return false;
            }
        });
        assertTrue(tracker.received.isEmpty());
    }

    @Test
    public void cancelledConfirmationAsksNothing() {
        int queries = tracker.queries.size();
        host.answer("4321", OK, CANCEL);
        host.tap("Desabilitar motor");
        // A fixed 500 ms advance is used instead of a wait, because the expected outcome is that
        // nothing happens; the query count taken before the tap must stay unchanged.
        host.advance(500);
        assertEquals(queries, tracker.queries.size());
        assertTrue(tracker.received.isEmpty());
    }
}
