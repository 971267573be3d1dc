/*
 * Holds one integer action constant, CHANGE_APP_THEME, equal to zero.
 */
package quasanix.codeviewer.views.customViews.activity;

public class BasicActions {


    public static final int CHANGE_APP_THEME = 0 ;

}
