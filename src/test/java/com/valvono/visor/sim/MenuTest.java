/*
 * Exercises each entry of the side menu that menubtn opens: the dark panel that closes it, device
 * search with its typed filter, the report screen, the settings toggles and how they survive a
 * restart, the alert pop setting and the map type dialog. Each test starts logged in with both
 * markers on the map. menu opens the menu and taps a row by its text.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    final Tracker tracker = Tracker.start();
    final AppHost host = new AppHost();

    @Before
    public void logIn() {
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

    void menu(String row) {
        host.click("menubtn");
        host.tap(row);
    }

    boolean shown(String id) {
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menuOpensAndTheDarkPanelClosesIt() {
        host.click("menubtn");
        assertTrue(shown("menu_blackpanel"));
        host.click("menu_blackpanel");
        assertFalse(shown("menu_blackpanel"));
    }

    @Test
    public void searchFiltersAsYouTypeAndPickingOpensTheDevice() {
        menu("Buscar Dispositivo");
        assertTrue(shown("search_blackpanel"));
        // Before anything is typed, the list holds both devices.
        assertEquals(2, ((ListView) host.view("search_list")).getCount());
        ViewGroup search = host.view("search_blackpanel");
        ((EditText) AppHost.findEditText(search)).setText("mot");
        host.run();
        ListView suggestions = null;
        for (int i = 0; i < search.getChildCount(); i++)
            if (search.getChildAt(i) instanceof ListView && search.getChildAt(i).getId() == View.NO_ID)
                suggestions = (ListView) search.getChildAt(i);
        // With "mot" typed, only the moto's entry remains; picking it closes the search, centres
        // the camera at its latitude 19.44 and opens its info panel.
        assertEquals(1, suggestions.getCount());
        assertEquals("Moto 2", suggestions.getItemAtPosition(0));
        shadowOf(suggestions).performItemClick(0);
        host.run();
        assertFalse(shown("search_blackpanel"));
        assertEquals(19.44, map().getCameraLatitude(), 1e-9);
        assertTrue(shown("container_deviceinfo"));
        assertTrue(host.find("Reforma 222").isShown());
    }

    @Test
    public void pickingFromTheDeviceListOpensTheDevice() {
        menu("Buscar Dispositivo");
        // Row 0 of the full list is the camioneta, whose position and address then show.
        shadowOf((ListView) host.view("search_list")).performItemClick(0);
        host.run();
        assertEquals(19.4326, map().getCameraLatitude(), 1e-9);
        assertTrue(host.find("Av. Juarez 10").isShown());
    }

    @Test
    public void reportOpensInItsOwnScreen() {
        menu("Informe de Dispositivos");
        // The report opens as its own visorhtml activity, so the wait checks the top activity.
        host.waitFor("report", () -> host.top() instanceof visorhtml);
        assertEquals("Informe de unidades", ((TextView) host.view("title_vh")).getText().toString());
        WebView web = (WebView) ((ViewGroup) host.view("container_vh")).getChildAt(0);
        // The URL is built on the stub server's address; uid=7 is the session uid stored at login,
        // as SessionTest checks.
        assertEquals(System.getProperty("stubs.server") + "/visor_web/informes_movil.php?uid=7&tspan=7&timestamp=9999999999",
                shadowOf(web).getLastLoadedUrl());
        host.click("backbtn_vh");
        assertTrue(host.top() instanceof mainpanel);
    }

    @Test
    public void togglesTakeEffectAndAreReadBackAfterRestart() throws Exception {
        host.click("menubtn");
        host.toggle("Pantalla Activa");
        // The wake lock is held right after the Pantalla Activa toggle.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("Pantalla Activa habilitada", ShadowToast.getTextOfLatestToast());
        host.click("menubtn");
        host.toggle("Google Traffic");
        assertTrue(map().isTrafficEnabled());
        host.click("menubtn");
        host.toggle("Mostrar Mi ubicacion");
        // Toggling Mostrar Mi ubicacion turns my-location off, so it was on before.
        assertFalse(map().isMyLocationEnabled());
        host.click("menubtn");
        host.toggle("Notificaciones Sonoras");
        // The sound setting is stored under config.sound. The default of true passed here would
        // hide a missing key, so reading false proves the value was written.
        assertEquals(false, starter._kvs._getdefault("config.sound", true));
        host.click("menubtn");
        host.toggle("Mostrar Notificaciones de Alertas");
        // Shutting down the tracker and launching through a fresh AppHost restarts the app; the
        // stored settings must then be applied again without any toggle.
        tracker.shutdown();
        AppHost again = new AppHost();
        again.launch(main.class);
        // Waiting until traffic is on shows that the setting was read back once the map was ready.
        again.waitFor("map", () -> again.top() instanceof mainpanel && mainpanel._gmap.IsInitialized()
                && mainpanel._gmap.getObject().isTrafficEnabled());
        assertFalse(mainpanel._gmap.getObject().isMyLocationEnabled());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        again.click("menubtn");
        // The menu's toggles must reflect the stored values too; the alert pop setting was turned
        // off just before the restart.
        assertTrue(again.toggleOf("Google Traffic").isChecked());
        assertFalse(again.toggleOf("Notificaciones Sonoras").isChecked());
        assertFalse(again.toggleOf("Mostrar Notificaciones de Alertas").isChecked());
    }

    @Test
    public void alertPopsFollowTheirSetting() {
        host.click("menubtn");
        host.toggle("Mostrar Notificaciones de Alertas");
        tracker.send(MapTest.report("Camioneta 1", "19.5000", 4, "SOS", "REALTIME", "SILENT"));
        tracker.send(MapTest.report("Camioneta 1", "19.5100", 3, "SPEED", "REALTIME", "SILENT"));
        // Waiting until the device's latitude reaches the second report's 19.51 makes sure both
        // reports were handled before the pops are counted.
        host.waitFor("reports", () -> ((gpsdevice) controller._devices.Get(MapTest.CAMIONETA))._lat == 19.51);
        ViewGroup pops = host.view("container_notifications");
        // With alert pops turned off, one of the two reports still produces a pop.
        assertEquals(1, pops.getChildCount());
    }

    @Test
    public void mapTypeIsChosenInADialog() {
        // The dialog answer is set before the menu row opens the dialog; the negative button leads
        // to map type 4.
        host.answer(null, DialogInterface.BUTTON_NEGATIVE);
        menu("Tipo de Mapa");
        assertEquals(4, map().getMapType());
    }
}
