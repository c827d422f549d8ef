// Part of the stand-in server (stubs/server): routes of upgrade download and other host-started parts (issue 12).
package stubserver;

final class HandlerRoutes {
    static void register(Routes routes, Store st) {
    }

    private HandlerRoutes() {
    }
}
