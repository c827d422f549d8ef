// Part of the stand-in server (stubs/server): routes of live rooms, TV, radio, on-demand (issue 5).
package stubserver;

final class LiveRoutes {
    static void register(Routes routes, Store st) {
    }

    private LiveRoutes() {
    }
}
