/*
 * Handles a pick in the certificate-type dialog of the recharge fragment. A different pick updates
 * the fragment's selection, its label and clears the typed number. Any pick, including an
 * unchanged one, reapplies that type's input filter and closes the dialog.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class RechargeCertTypeListener implements DialogInterface.OnClickListener {

    final TTSPaymentBalanceRechargeFragment fragment;

    RechargeCertTypeListener(TTSPaymentBalanceRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.selCertType != which) {
            fragment.selCertType = which;
            fragment.tvCertType.setText(fragment.certTypes[fragment.selCertType]);
            fragment.etCertNum.setText("");
        }

        fragment.setInputFilterForCertNum(fragment.certTypes[fragment.selCertType]);
        dialog.dismiss();
    }
}
