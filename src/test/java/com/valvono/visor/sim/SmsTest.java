/*
 * Checks the SMS command screen reached from a device's info panel. The screen shows the device's
 * alias, model and phone, loads the commands for that model from the tracker stub, fills in a
 * chosen template and sends it by SMS to the device's phone. Each test starts with CAMIONETA's
 * panel_sms open and its four commands loaded into the spinner. sent reads the last SMS recorded
 * by the shadow SmsManager.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    final Tracker tracker = Tracker.start();
    final AppHost host = new AppHost();

    @Before
    public void openSmsScreen() {
        host.logIn(tracker);
        host.waitFor("markers", () -> mainpanel._gmap.getObject().getMarkers().size() == 2);
        ((Marker) ((mainpanel) host.top())._markers.Get(MapTest.CAMIONETA)).getView().performClick();
        host.run();
        host.tap("Enviar comando SMS");
        host.waitFor("commands", () -> host.top() instanceof panel_sms && ((Spinner) host.view("commandlist")).getCount() == 4);
    }

    @After
    public void stop() {
        tracker.shutdown();
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    void choose(int position) {
        ((Spinner) host.view("commandlist")).setSelection(position);
        // Runs queued main-thread work so the spinner's selection handling has updated the screen.
        host.run();
    }

    ShadowSmsManager.TextSmsParams sent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void templateCommandIsFilledInAndSentToTheDevicePhone() {
        assertEquals("ENVIAR COMANDO SMS", text("title_vp"));
        assertEquals("Camioneta 1", text("alias"));
        assertEquals("GT06", text("model"));
        assertEquals("5512345678", text("phone"));
        assertTrue(tracker.queries.contains("SELECT * FROM smscommands WHERE model = 'GT06'"));
        choose(3);
        // Choosing position 3 shows a template whose bracketed part becomes an input field.
        assertEquals("TIMER,[segundos]#", text("commandreference"));
        // The generated field is found by its empty text; its hint names the bracketed
        // placeholder.
        EditText field = (EditText) host.find("");
        assertEquals("Ingrese el valor de segundos", field.getHint().toString());
        field.setText("30");
        host.tap("ACTUALIZAR COMANDO");
        // Updating the command replaces the placeholder with the typed value: "TIMER,[segundos]#"
        // with 30 becomes "TIMER,30#".
        assertEquals("TIMER,30#", text("commandtxt"));
        host.click("sendbtn");
        assertEquals("5512345678", sent().getDestinationAddress());
        assertEquals("TIMER,30#", sent().getText());
        assertEquals("Enviando Comando", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backslashInTheModelStaysInsideTheQueryString() {
        // Goes back to the map to open the moto, whose model holds a backslash.
        host.click("backbtn_vp");
        ((Marker) ((mainpanel) host.top())._markers.Get("359710000000002")).getView().performClick();
        host.run();
        host.tap("Enviar comando SMS");
        host.waitFor("model", () -> host.top() instanceof panel_sms && text("model").equals("GT\\06"));
        // The screen shows GT\06, while the query holds GT\\06: the backslash is doubled inside
        // the quoted string.
        host.waitFor("query", () -> tracker.queries.contains("SELECT * FROM smscommands WHERE model = 'GT\\\\06'"));
    }

    @Test
    public void emptyCustomCommandIsNotSent() {
        // Position 1 is the free-form command; its text field becomes visible and starts empty.
        choose(1);
        assertEquals(View.VISIBLE, host.view("commandtxt").getVisibility());
        host.click("sendbtn");
        // No SMS was sent, so the shadow returns null.
        assertNull(sent());
        assertEquals("No se puede enviar un comando vacio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sixthTapOnThePhoneEditsTheDestinationAndBackCloses() {
        // Five clicks do nothing visible. The answer is set before the sixth click, whose dialog
        // edits the destination number.
        for (int i = 0; i < 5; i++)
            host.click("phone");
        host.answer("5500000000", DialogInterface.BUTTON_POSITIVE);
        host.click("phone");
        assertEquals("5500000000", text("phone"));
        choose(2);
        host.click("sendbtn");
        assertEquals("5500000000", sent().getDestinationAddress());
        // Position 2 sends its fixed text, now to the edited number.
        assertEquals("RESET#", sent().getText());
        host.click("backbtn_vp");
        assertTrue(host.top() instanceof mainpanel);
    }
}
