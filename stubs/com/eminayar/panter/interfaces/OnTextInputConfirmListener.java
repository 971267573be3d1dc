/*
 * Stand-in for the Panter dialog library, which the package registry does not serve: called with
 * the non-empty text when the input dialog is confirmed.
 */
package com.eminayar.panter.interfaces;

public interface OnTextInputConfirmListener {
    void onTextInputConfirmed(String text);
}
