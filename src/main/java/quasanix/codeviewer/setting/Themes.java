/*
 * Keeps the list of highlighting theme names offered to the user, turns a name into a
 * CodeViewTheme constant, and stores the chosen default name in the private SharedPreferences file
 * "THEME". The static themes array starts null, so setThemeList or setThemeListPro must run before
 * getThemesNameByList. The short list holds the first 8 of the 62 names in the long list. Names
 * travel as plain strings: an entry from the list, or the stored default from getDefaultTheme,
 * goes through getThemeByName. Both an unmatched name and a never-saved default end up as
 * ARDUINO_LIGHT.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import thereisnospon.codeview.CodeViewTheme;

public class Themes {

    /**
     * Log tag for the info line written by getThemeByName.
     */
    private static String TAG = "Themes";
    /**
     * Preferences file name used by both saveDefaultTheme and getDefaultTheme. Renaming it makes a
     * previously saved default unreachable, so reads fall back to ARDUINO_LIGHT.
     */
    private static String SHARE_PREFERENCES_NAME = "THEME";
    /**
     * Shared, publicly writable list of theme names. It stays null until one of the two setters
     * runs, and each call replaces it with a new array rather than editing the old one.
     */
    public static String[] themes;

    public static void setThemeList(){

        // The 8 names here are, in the same order, the first 8 entries of the longer list below,
        // and each has its own case in getThemeByName.
        themes = new String[]{
                "AGATE",
                "ANDROIDSTUDIO",
                "ARDUINO_LIGHT",
                "ARTA",
                "ATELIER_CAVE_DARK",
                "ATELIER_CAVE_LIGHT",
                "ATELIER_DUNE_DARK",
                "ATELIER_DUNE_LIGHT"
        };
    }

    public static void setThemeListPro() {
        // The 62 names are in the same order as the 62 cases in getThemeByName. A name added here
        // without a matching case still shows up in the list but renders as ARDUINO_LIGHT through
        // the default branch.
        themes = new String[]{
                "AGATE",
                "ANDROIDSTUDIO",
                "ARDUINO_LIGHT",
                "ARTA",
                "ATELIER_CAVE_DARK",
                "ATELIER_CAVE_LIGHT",
                "ATELIER_DUNE_DARK",
                "ATELIER_DUNE_LIGHT",
                "ATELIER_ESTUARY_DARK",
                "ATELIER_ESTUARY_LIGHT",
                "ATELIER_FOREST_DARK",
                "ATELIER_FOREST_LIGHT",
                "ATELIER_HEATH_DARK",
                "ATELIER_HEATH_LIGHT",
                "ATELIER_LAKESIDE_DARK",
                "ATELIER_LAKESIDE_LIGHT",
                "ATELIER_PLATEAU_DARK",
                "ATELIER_PLATEAU_LIGHT",
                "ATELIER_SAVANNA_DARK",
                "ATELIER_SAVANNA_LIGHT",
                "ATELIER_SEASIDE_DARK",
                "ATELIER_SEASIDE_LIGHT",
                "ATELIER_SULPHURPOOL_DARK",
                "ATELIER_SULPHURPOOL_LIGHT",
                "CODEPEN_EMBED",
                "COLOR_BREWER",
                "DARK",
                "DARKULA",
                "DEFAULT",
                "DOCCO",
                "DRACULA",
                "FAR",
                "FOUNDATION",
                "GITHUB",
                "GRAYSCALE",
                "GRUVBOX_DARK",
                "GRUVBOX_LIGHT",
                "HOPSCOTCH",
                "HYBRID",
                "IDEA",
                "IR_BLACK",
                "MONO_BLUE",
                "MONOKAI_SUBLIME",
                "MONOKAI",
                "OBSIDIAN",
                "PARAISO_DARK",
                "PARAISO_LIGHT",
                "POJOAQUE",
                "PUREBASIC",
                "QTCREATOR_DARK",
                "QTCREATOR_LIGHT",
                "RAILSCASTS",
                "RAINBOW",
                "SOLARIZED_DARK",
                "SOLARIZED_LIGHT",
                "SUNBURST",
                "TOMORROW_NIGHT_BLUE",
                "TOMORROW_NIGHT_EIGHTIES",
                "TOMORROW_NIGHT",
                "XCODE",
                "XT256",
                "ZENBURN"
        };
    }

    /**
     * If neither setter has run, themes is null and Arrays.asList throws NullPointerException.
     */
    public static ArrayList<String> getThemesNameByList(){

        // Arrays.asList alone gives a fixed-size view backed by the array. Wrapping it in a new
        // ArrayList gives callers a growable list whose changes never reach themes.
        return new ArrayList<>(Arrays.asList(themes));
    }

    public static CodeViewTheme getThemeByName(String name){

        // Logs before the switch, so even a null name is recorded before the switch throws on it.
        Log.i(TAG, "通过主题名称获取主题实例 , name : " + name);
        CodeViewTheme themeType;

        // A String switch needs an exact, case-sensitive match and throws NullPointerException on
        // null. For example, "monokai" matches no case and returns ARDUINO_LIGHT, while "MONOKAI"
        // returns MONOKAI.
        switch (name){
            case "AGATE":
                themeType = CodeViewTheme.AGATE;
                break;
            case "ANDROIDSTUDIO":
                themeType = CodeViewTheme.ANDROIDSTUDIO;
                break;
            case "ARDUINO_LIGHT":
                themeType = CodeViewTheme.ARDUINO_LIGHT;
                break;
            case "ARTA":
                themeType = CodeViewTheme.ARTA;
                break;
            case "ATELIER_CAVE_DARK":
                themeType = CodeViewTheme.ATELIER_CAVE_DARK;
                break;
            case "ATELIER_CAVE_LIGHT":
                themeType = CodeViewTheme.ATELIER_CAVE_LIGHT;
                break;
            case "ATELIER_DUNE_DARK":
                themeType = CodeViewTheme.ATELIER_DUNE_DARK;
                break;
            case "ATELIER_DUNE_LIGHT":
                themeType = CodeViewTheme.ATELIER_DUNE_LIGHT;
                break;
            case "ATELIER_ESTUARY_DARK":
                themeType = CodeViewTheme.ATELIER_ESTUARY_DARK;
                break;
            case "ATELIER_ESTUARY_LIGHT":
                themeType = CodeViewTheme.ATELIER_ESTUARY_LIGHT;
                break;
            case "ATELIER_FOREST_DARK":
                themeType = CodeViewTheme.ATELIER_FOREST_DARK;
                break;
            case "ATELIER_FOREST_LIGHT":
                themeType = CodeViewTheme.ATELIER_FOREST_LIGHT;
                break;
            case "ATELIER_HEATH_DARK":
                themeType = CodeViewTheme.ATELIER_HEATH_DARK;
                break;
            case "ATELIER_HEATH_LIGHT":
                themeType = CodeViewTheme.ATELIER_HEATH_LIGHT;
                break;
            case "ATELIER_LAKESIDE_DARK":
                themeType = CodeViewTheme.ATELIER_LAKESIDE_DARK;
                break;
            case "ATELIER_LAKESIDE_LIGHT":
                themeType = CodeViewTheme.ATELIER_LAKESIDE_LIGHT;
                break;
            case "ATELIER_PLATEAU_DARK":
                themeType = CodeViewTheme.ATELIER_PLATEAU_DARK;
                break;
            case "ATELIER_PLATEAU_LIGHT":
                themeType = CodeViewTheme.ATELIER_PLATEAU_LIGHT;
                break;
            case "ATELIER_SAVANNA_DARK":
                themeType = CodeViewTheme.ATELIER_SAVANNA_DARK;
                break;
            case "ATELIER_SAVANNA_LIGHT":
                themeType = CodeViewTheme.ATELIER_SAVANNA_LIGHT;
                break;
            case "ATELIER_SEASIDE_DARK":
                themeType = CodeViewTheme.ATELIER_SEASIDE_DARK;
                break;
            case "ATELIER_SEASIDE_LIGHT":
                themeType = CodeViewTheme.ATELIER_SEASIDE_LIGHT;
                break;
            case "ATELIER_SULPHURPOOL_DARK":
                themeType = CodeViewTheme.ATELIER_SULPHURPOOL_DARK;
                break;
            case "ATELIER_SULPHURPOOL_LIGHT":
                themeType = CodeViewTheme.ATELIER_SULPHURPOOL_LIGHT;
                break;
            case "CODEPEN_EMBED":
                themeType = CodeViewTheme.CODEPEN_EMBED;
                break;
            case "COLOR_BREWER":
                themeType = CodeViewTheme.COLOR_BREWER;
                break;
            case "DARK":
                themeType = CodeViewTheme.DARK;
                break;
            case "DARKULA":
                themeType = CodeViewTheme.DARKULA;
                break;
            case "DEFAULT":
                themeType = CodeViewTheme.DEFAULT;
                break;
            case "DOCCO":
                themeType = CodeViewTheme.DOCCO;
                break;
            case "DRACULA":
                themeType = CodeViewTheme.DRACULA;
                break;
            case "FAR":
                themeType = CodeViewTheme.FAR;
                break;
            case "FOUNDATION":
                themeType = CodeViewTheme.FOUNDATION;
                break;
            case "GITHUB":
                themeType = CodeViewTheme.GITHUB;
                break;
            case "GRAYSCALE":
                themeType = CodeViewTheme.GRAYSCALE;
                break;
            case "GRUVBOX_DARK":
                themeType = CodeViewTheme.GRUVBOX_DARK;
                break;
            case "GRUVBOX_LIGHT":
                themeType = CodeViewTheme.GRUVBOX_LIGHT;
                break;
            case "HOPSCOTCH":
                themeType = CodeViewTheme.HOPSCOTCH;
                break;
            case "HYBRID":
                themeType = CodeViewTheme.HYBRID;
                break;
            case "IDEA":
                themeType = CodeViewTheme.IDEA;
                break;
            case "IR_BLACK":
                themeType = CodeViewTheme.IR_BLACK;
                break;
            case "MONO_BLUE":
                themeType = CodeViewTheme.MONO_BLUE;
                break;
            case "MONOKAI_SUBLIME":
                themeType = CodeViewTheme.MONOKAI_SUBLIME;
                break;
            case "MONOKAI":
                themeType = CodeViewTheme.MONOKAI;
                break;
            case "OBSIDIAN":
                themeType = CodeViewTheme.OBSIDIAN;
                break;
            case "PARAISO_DARK":
                themeType = CodeViewTheme.PARAISO_DARK;
                break;
            case "PARAISO_LIGHT":
                themeType = CodeViewTheme.PARAISO_LIGHT;
                break;
            case "POJOAQUE":
                themeType = CodeViewTheme.POJOAQUE;
                break;
            case "PUREBASIC":
                themeType = CodeViewTheme.PUREBASIC;
                break;
            case "QTCREATOR_DARK":
                themeType = CodeViewTheme.QTCREATOR_DARK;
                break;
            case "QTCREATOR_LIGHT":
                themeType = CodeViewTheme.QTCREATOR_LIGHT;
                break;
            case "RAILSCASTS":
                themeType = CodeViewTheme.RAILSCASTS;
                break;
            case "RAINBOW":
                themeType = CodeViewTheme.RAINBOW;
                break;
            case "SOLARIZED_DARK":
                themeType = CodeViewTheme.SOLARIZED_DARK;
                break;
            case "SOLARIZED_LIGHT":
                themeType = CodeViewTheme.SOLARIZED_LIGHT;
                break;
            case "SUNBURST":
                themeType = CodeViewTheme.SUNBURST;
                break;
            case "TOMORROW_NIGHT_BLUE":
                themeType = CodeViewTheme.TOMORROW_NIGHT_BLUE;
                break;
            case "TOMORROW_NIGHT_EIGHTIES":
                themeType = CodeViewTheme.TOMORROW_NIGHT_EIGHTIES;
                break;
            case "TOMORROW_NIGHT":
                themeType = CodeViewTheme.TOMORROW_NIGHT;
                break;
            case "XCODE":
                themeType = CodeViewTheme.XCODE;
                break;
            case "XT256":
                themeType = CodeViewTheme.XT256;
                break;
            case "ZENBURN":
                themeType = CodeViewTheme.ZENBURN;
                break;
            // Any unknown name, including an empty string, lands here. This is the same theme
            // getDefaultTheme returns when nothing was saved, so a bad stored name and a missing
            // one look the same.
            default:
                themeType = CodeViewTheme.ARDUINO_LIGHT;
        }

        return themeType;
    }

    /**
     * 设置默认的主题
     */
    public static void saveDefaultTheme(Context context, String themeName){

        // MODE_PRIVATE limits the file to this app.
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its success flag is ignored. The
        // name is stored without checking it against themes, so an invalid value only shows later
        // as ARDUINO_LIGHT in getThemeByName.
        sp.edit().putString("default_theme", themeName).commit();
    }

    public static String getDefaultTheme(Context context){

        // Reads the same key that saveDefaultTheme writes. It returns "ARDUINO_LIGHT" when nothing
        // has been saved, so callers always receive a name that getThemeByName accepts.
        return context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE).getString("default_theme", "ARDUINO_LIGHT");
    }
}
