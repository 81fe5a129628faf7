// Stand-in for the runtime's edit text wrapper: TextChanged, EnterPressed and FocusChanged events.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(Context context) {
        return new EditText(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final EditText et = getObject();
        if (ba.subExists(eventName + "_textchanged"))
            et.addTextChangedListener(new TextWatcher() {
                String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (!old.equals(s.toString()))
                        ba.raiseEvent(et, eventName + "_textchanged", old, s.toString());
                }
            });
        if (ba.subExists(eventName + "_enterpressed"))
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    ba.raiseEvent(et, eventName + "_enterpressed");
                    return false;
                }
            });
        if (ba.subExists(eventName + "_focuschanged"))
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    ba.raiseEvent(et, eventName + "_focuschanged", hasFocus);
                }
            });
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }

    public void setHintColor(int color) {
        getObject().setHintTextColor(color);
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setSelectionStart(int position) {
        getObject().setSelection(position);
    }

    public void setForceDoneButton(boolean value) {
        getObject().setImeOptions(value ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    public boolean getPasswordMode() {
        return getObject().getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    public void setPasswordMode(boolean value) {
        getObject().setTransformationMethod(value ? PasswordTransformationMethod.getInstance() : null);
    }

    public void setSingleLine(boolean value) {
        getObject().setSingleLine(value);
    }
}
