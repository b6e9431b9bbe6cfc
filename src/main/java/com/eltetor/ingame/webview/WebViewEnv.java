package com.eltetor.ingame.webview;

/**
 * The markup that every page loaded into an in-game web view gets in its head: the page fits the
 * off-screen view, without margins or scrolling, over a transparent background, so the bitmap the
 * engine draws holds the page alone.
 */
final class WebViewEnv {

    private static final String ENV =
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;padding:0;overflow:hidden;background:transparent}</style>";

    private WebViewEnv() {}

    static String get() {
        return ENV;
    }
}
