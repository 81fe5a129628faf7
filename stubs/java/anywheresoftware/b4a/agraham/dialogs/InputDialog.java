// Stand-in for the runtime's input dialog: a modal AlertDialog with one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
    private String hint = "", input = "";
    private boolean passwordMode;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private int response = Common.DialogResponse.CANCEL;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public int getResponse() {
        return response;
    }

    /** modal: returns once a button is pressed or the dialog is dismissed */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, android.graphics.Bitmap icon) {
        final EditText et = new EditText(ba.context);
        et.setHint(hint);
        et.setInputType(passwordMode ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : inputType);
        et.setText(input);
        response = Common.DialogResponse.CANCEL;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                response = which;
                input = et.getText().toString();
            }
        };
        // The icon argument is unused in this stub, while the library draws it beside the dialog
        // title.
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(et);
        Msgbox.showAndWait(Msgbox.buttons(b, positive, cancel, negative, click).create());
        return response;
    }
}
