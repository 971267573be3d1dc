/*
 * Stand-in for the LoopView library, which the package registry does not serve: told the index
 * of the item the user picks.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
