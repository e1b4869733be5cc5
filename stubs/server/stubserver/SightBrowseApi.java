/*
 * Replacement server (stand-in for the app's servers): the sight ticket search, details, images and prices.
 */
package stubserver;

class SightBrowseApi {

    static void register(Server s) {
    }
}
