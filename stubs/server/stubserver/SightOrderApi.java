/*
 * Replacement server (stand-in for the app's servers): sight ticket orders.
 */
package stubserver;

class SightOrderApi {

    static void register(Server s) {
    }
}
