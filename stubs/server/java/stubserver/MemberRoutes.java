// Part of the stand-in server (stubs/server): routes of members: login, register, check codes, passwords, profile, feedback (issue 8).
package stubserver;

final class MemberRoutes {
    static void register(Routes routes, Store st) {
    }

    private MemberRoutes() {
    }
}
