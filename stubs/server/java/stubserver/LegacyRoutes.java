// Part of the stand-in server (stubs/server): routes of the older screens: tt_*.php, nntt, nnplatform, points and prizes (issues 10, 11).
package stubserver;

final class LegacyRoutes {
    static void register(Routes routes, Store st) {
    }

    private LegacyRoutes() {
    }
}
