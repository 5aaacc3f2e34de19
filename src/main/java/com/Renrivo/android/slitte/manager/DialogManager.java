package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsDialog;

import java.math.BigInteger;

/**
 * The app's own dialogs, built on ChaynsDialog; every answer comes on the main thread.
 */
public class DialogManager {

    /**
     * Asks for a text under a title. The answer is the text, or null when the dialog is cancelled
     * or closed; above 0, _automaticClose is the number of seconds after which the dialog closes
     * itself.
     */
    public static void showInputDialog(Activity _activity, int _title, IValueCallback<String> _callback, int _automaticClose) {
        // No starting text, and any text can be typed.
        final ChaynsDialog dialog = showInputDialog(_activity, _title, _callback, null, false, 0);
        if (_automaticClose > 0) {
            // new Handler() binds to the calling thread's looper, so this must be called on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a dialog still open closes (and answers null) here.
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
            }, _automaticClose * 1000L);
        }
    }

    /**
     * Asks for a text, starting with _value; only a confirmed text is answered, as the caller takes
     * any answer as the new text.
     */
    public static void showInputDialog(Activity _activity, final IValueCallback<String> _callback, String _value) {
        showInputDialog(_activity, 0, new IValueCallback<String>() {
            @Override
            public void callback(String _text) {
                // The field here is not numeric, so OK never answers null; null only comes from
                // cancel or the negative button.
                if (_text != null) {
                    _callback.callback(_text);
                }
            }
        }, _value, false, 0);
    }

    /**
     * Asks for a text, starting with _value; when _numeric only digits can be typed and no number
     * above _max, and an empty field answers null.
     */
    public static void showInputDialog(Activity _activity, IValueCallback<String> _callback, String _value, boolean _numeric, int _max) {
        // _max counts only when _numeric.
        showInputDialog(_activity, 0, _callback, _value, _numeric, _max);
    }

    private static ChaynsDialog showInputDialog(Activity _activity, int _title, final IValueCallback<String> _callback, String _value,
                                                final boolean _numeric, final int _max) {
        final EditText etInput = new EditText(_activity);
        etInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null _value leaves the field empty.
        etInput.setText(_value);
        if (_numeric) {
            // The number keyboard alone does not stop pasted text; the filter below does.
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInput.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The text as it would be after this edit; an edit making it more than digits
                    // or a number above the maximum is refused.
                    String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                    // isDigitsOnly is checked first, so BigInteger never sees a non-digit.
                    // BigInteger lets any length of digits compare without overflow. With _max
                    // below 0, every digit is refused; with 0, only zeros pass.
                    if (!result.isEmpty() && (!TextUtils.isDigitsOnly(result) || new BigInteger(result).compareTo(BigInteger.valueOf(_max)) > 0)) {
                        // "" drops the whole inserted text, so the field keeps its old value.
                        return "";
                    }
                    // null keeps the edit as typed.
                    return null;
                }
            }});
        }

        ChaynsDialog dialog = new ChaynsDialog(_activity);
        dialog.setTitle(_title);
        dialog.setView(etInput);
        dialog.setPositiveButton(_activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etInput.getText().toString();
                // An empty number field holds no number.
                _callback.callback(_numeric && text.isEmpty() ? null : text);
            }
        });
        dialog.setNegativeButton(_activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button answers null, the same as cancelling.
                _callback.callback(null);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                _callback.callback(null);
            }
        });
        dialog.show();
        // Returned so the timed close can reach the dialog.
        return dialog;
    }

    /**
     * Tells why a permission is needed. Answers 1 to go on and ask for it, -1 to never ask again,
     * 0 when cancelled.
     */
    public static void showPermissionReasonDialog(Activity _activity, int _message, final IValueCallback<Integer> _callback) {
        ChaynsDialog dialog = new ChaynsDialog(_activity);
        dialog.setMessage(_message);
        dialog.setPositiveButton(_activity.getString(R.string.go_on), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _callback.callback(1);
            }
        });
        dialog.setNegativeButton(_activity.getString(R.string.dont_ask_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _callback.callback(-1);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling answers 0, kept apart from -1, "don't ask again".
                _callback.callback(0);
            }
        });
        dialog.show();
    }

    /**
     * Shows a spinning progress dialog; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Activity _activity, String _title, String _message) {
        // This form is not cancelable, so the back key leaves it open until dismissed.
        return ProgressDialog.show(_activity, _title, _message);
    }
}
