/* Stand-in server (see AppServer): profile changes and the head image upload. */
package com.gartaro.server;

final class ProfileApi {

    static void register(AppServer s) {
    }

    private ProfileApi() {}
}
