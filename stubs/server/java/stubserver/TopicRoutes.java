// Part of the stand-in server (stubs/server): routes of topics, subscriptions, interaction, reports (issue 7).
package stubserver;

final class TopicRoutes {
    static void register(Routes routes, Store st) {
    }

    private TopicRoutes() {
    }
}
