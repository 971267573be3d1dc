/*
 * Stand-in for the Panter dialog library, which the package registry does not serve: the kinds of
 * dialog PanterDialog can show.
 */
package com.eminayar.panter;

public enum DialogType {
    STANDARD,
    SINGLECHOICE,
    INPUT
}
