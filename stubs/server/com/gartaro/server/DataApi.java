/* Stand-in server (see AppServer): data centre figures computed from the seeded visit records. */
package com.gartaro.server;

final class DataApi {

    static void register(AppServer s) {
    }

    private DataApi() {}
}
