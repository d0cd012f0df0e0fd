/*
 * Callback that receives the option a user taps in PaymentOptionDialog.
 */
package galreza.ezzetech.com.plycash.dialog;

import galreza.ezzetech.com.plycash.model.PaymentOption;

public interface PaymentOptionListener {
    void onOptionSelected(PaymentOption option);
}
