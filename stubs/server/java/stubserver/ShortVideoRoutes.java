// Part of the stand-in server (stubs/server): routes of short-video columns and comments (issue 6).
package stubserver;

final class ShortVideoRoutes {
    static void register(Routes routes, Store st) {
    }

    private ShortVideoRoutes() {
    }
}
