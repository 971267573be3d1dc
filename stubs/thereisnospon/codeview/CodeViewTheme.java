/*
 * Stand-in for the thereisnospon code-view library, which the package registry does not serve:
 * the code themes, each reduced to a background and a text colour.
 */
package thereisnospon.codeview;

public enum CodeViewTheme {
    AGATE("#333333", "#ffffff"),
    ANDROIDSTUDIO("#2b2b2b", "#a9b7c6"),
    ARDUINO_LIGHT("#ffffff", "#434f54"),
    ARTA("#222222", "#aaaaaa"),
    ATELIER_CAVE_DARK("#19171c", "#8b8792"),
    ATELIER_CAVE_LIGHT("#efecf4", "#585260"),
    ATELIER_DUNE_DARK("#20201d", "#a6a28c"),
    ATELIER_DUNE_LIGHT("#fefbec", "#6e6b5e"),
    ATELIER_ESTUARY_DARK("#22221b", "#929181"),
    ATELIER_ESTUARY_LIGHT("#f4f3ec", "#5f5e4e"),
    ATELIER_FOREST_DARK("#1b1918", "#a8a19f"),
    ATELIER_FOREST_LIGHT("#f1efee", "#68615e"),
    ATELIER_HEATH_DARK("#1b181b", "#ab9bab"),
    ATELIER_HEATH_LIGHT("#f7f3f7", "#695d69"),
    ATELIER_LAKESIDE_DARK("#161b1d", "#7ea2b4"),
    ATELIER_LAKESIDE_LIGHT("#ebf8ff", "#516d7b"),
    ATELIER_PLATEAU_DARK("#1b1818", "#8a8585"),
    ATELIER_PLATEAU_LIGHT("#f4ecec", "#585050"),
    ATELIER_SAVANNA_DARK("#171c19", "#87928a"),
    ATELIER_SAVANNA_LIGHT("#ecf4ee", "#526057"),
    ATELIER_SEASIDE_DARK("#131513", "#8ca68c"),
    ATELIER_SEASIDE_LIGHT("#f4fbf4", "#5e6e5e"),
    ATELIER_SULPHURPOOL_DARK("#202746", "#979db4"),
    ATELIER_SULPHURPOOL_LIGHT("#f5f7ff", "#5e6687"),
    CODEPEN_EMBED("#222222", "#fefefe"),
    COLOR_BREWER("#fefefe", "#000000"),
    DARK("#444444", "#dddddd"),
    DARKULA("#2b2b2b", "#bababa"),
    DEFAULT("#f0f0f0", "#444444"),
    DOCCO("#f8f8ff", "#000000"),
    DRACULA("#282a36", "#f8f8f2"),
    FAR("#000080", "#00ffff"),
    FOUNDATION("#eeeeee", "#000000"),
    GITHUB("#f8f8f8", "#333333"),
    GRAYSCALE("#ffffff", "#333333"),
    GRUVBOX_DARK("#282828", "#ebdbb2"),
    GRUVBOX_LIGHT("#fbf1c7", "#3c3836"),
    HOPSCOTCH("#322931", "#b9b5b8"),
    HYBRID("#1d1f21", "#c5c8c6"),
    IDEA("#ffffff", "#000000"),
    IR_BLACK("#000000", "#f8f8f8"),
    MONO_BLUE("#eaeef3", "#00193a"),
    MONOKAI_SUBLIME("#23241f", "#f8f8f2"),
    MONOKAI("#272822", "#dddddd"),
    OBSIDIAN("#282b2e", "#e0e2e4"),
    PARAISO_DARK("#2f1e2e", "#a39e9b"),
    PARAISO_LIGHT("#e7e9db", "#4f424c"),
    POJOAQUE("#181914", "#dccf8f"),
    PUREBASIC("#ffffdf", "#000000"),
    QTCREATOR_DARK("#000000", "#aaaaaa"),
    QTCREATOR_LIGHT("#fcfcfc", "#1a1a1a"),
    RAILSCASTS("#232323", "#e6e1dc"),
    RAINBOW("#474949", "#d1d9e1"),
    SOLARIZED_DARK("#002b36", "#839496"),
    SOLARIZED_LIGHT("#fdf6e3", "#657b83"),
    SUNBURST("#0c0c0c", "#f0e8d8"),
    TOMORROW_NIGHT_BLUE("#002451", "#ffffff"),
    TOMORROW_NIGHT_EIGHTIES("#2d2d2d", "#cccccc"),
    TOMORROW_NIGHT("#1a1c1e", "#d0d3d1"),
    XCODE("#fffffe", "#262626"),
    XT256("#000000", "#eaeaea"),
    ZENBURN("#3f3f3f", "#dcdcdc");

    /** CSS colours, "#rrggbb". */
    final String background;
    final String text;

    CodeViewTheme(String background, String text) {
        this.background = background;
        this.text = text;
    }
}
