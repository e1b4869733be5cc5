/*
 * Replacement server (stand-in for the app's servers): goods lists, search suggestions and topic pages.
 */
package stubserver;

class GoodsApi {

    static void register(Server s) {
    }
}
