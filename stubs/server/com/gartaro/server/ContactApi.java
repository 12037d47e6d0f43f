/* Stand-in server (see AppServer): address-list update check. */
package com.gartaro.server;

final class ContactApi {

    static void register(AppServer s) {
    }

    private ContactApi() {}
}
