/* Stand-in server (see AppServer): inquiries, grabbing, chat with visitors, inquiry statistics, new-event polling, app update. */
package com.gartaro.server;

final class InquiryApi {

    static void register(AppServer s) {
    }

    private InquiryApi() {}
}
