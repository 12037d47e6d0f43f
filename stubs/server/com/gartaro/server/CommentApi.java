/* Stand-in server (see AppServer): comments. */
package com.gartaro.server;

final class CommentApi {

    static void register(AppServer s) {
    }

    private CommentApi() {}
}
