/*
 * Replacement server (stand-in for the app's servers): good details, favourites, orders, refunds and comments.
 */
package stubserver;

class BuyApi {

    static void register(Server s) {
    }
}
