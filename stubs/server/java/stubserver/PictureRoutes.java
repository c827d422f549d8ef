// Part of the stand-in server (stubs/server): routes of the photo shop: sports events, photos, coins, orders (issue 9).
package stubserver;

final class PictureRoutes {
    static void register(Routes routes, Store st) {
    }

    private PictureRoutes() {
    }
}
