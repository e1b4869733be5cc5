/*
 * Replacement server (stand-in for the app's servers): impressions, consultations, messages and private chat.
 */
package stubserver;

class UgcApi {

    static void register(Server s) {
    }
}
