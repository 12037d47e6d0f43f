/* Stand-in server (see AppServer): collaborative sharing. */
package com.gartaro.server;

final class ShareApi {

    static void register(AppServer s) {
    }

    private ShareApi() {}
}
