// Part of the stand-in server (stubs/server): routes of the news tab, articles, comments, specials, search (issue 4).
package stubserver;

final class NewsRoutes {
    static void register(Routes routes, Store st) {
    }

    private NewsRoutes() {
    }
}
