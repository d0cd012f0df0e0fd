/*
 * A dialog fragment that lists payment options by name and passes the tapped one to a listener.
 * setOptions and setListener must both be called before the dialog is shown, because
 * onCreateDialog reads options and the click handler reads listener. Both are plain fields, so a
 * recreated fragment starts without them.
 */
package galreza.ezzetech.com.plycash.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.List;

import galreza.ezzetech.com.plycash.R;
import galreza.ezzetech.com.plycash.model.PaymentOption;

public class PaymentOptionDialog extends DialogFragment {

    private List<PaymentOption> options;
    private PaymentOptionListener listener;

    public void setOptions(List<PaymentOption> options) { this.options = options; }
    public void setListener(PaymentOptionListener listener) { this.listener = listener; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index. It matches options because names was
                        // filled in the same order.
                        listener.onOptionSelected(options.get(which));
                    }
                })
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
