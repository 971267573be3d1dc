/*
 * Stand-in for the Panter dialog library, which the package registry does not serve: called when
 * the single-choice dialog is confirmed.
 */
package com.eminayar.panter.interfaces;

import com.eminayar.panter.PanterDialog;

public interface OnSingleCallbackConfirmListener {
    void onSingleCallbackConfirmed(PanterDialog dialog, int position, String value);
}
