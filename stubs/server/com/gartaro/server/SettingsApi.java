/* Stand-in server (see AppServer): password change and the company's sites. */
package com.gartaro.server;

final class SettingsApi {

    static void register(AppServer s) {
    }

    private SettingsApi() {}
}
