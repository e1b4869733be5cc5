/*
 * Replacement server (stand-in for the app's servers): payments (billing is not rebuilt: every payment answers unpaid).
 */
package stubserver;

class PayApi {

    static void register(Server s) {
    }
}
