// Part of the stand-in server (stubs/server): routes of upgrade download and other host-started parts.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class HandlerRoutes {
    static void register(Routes routes, Store st) {
        // The upgrade package named by the app info's file_url: this server has no real apk, so the body
        // is the package's description (app, version) and every download is counted on the app record.
        routes.put("/api/apps/download", r -> {
            Map<String, Object> app = st.object("app");
            if (Store.str(app.get("android_version")).isEmpty()) throw new java.io.FileNotFoundException("no package");
            synchronized (st) {
                app.put("downloads", Store.num(app.get("downloads"), 0) + 1);
            }
            Map<String, Object> pkg = new LinkedHashMap<>();
            pkg.put("package", "com.calberia.nntv");
            pkg.put("name", app.get("name"));
            pkg.put("version", app.get("android_version"));
            return pkg;
        });
    }

    private HandlerRoutes() {
    }
}
