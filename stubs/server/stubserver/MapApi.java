/*
 * Replacement server (stand-in for the app's servers): location, ads and logging of the sight part.
 */
package stubserver;

class MapApi {

    static void register(Server s) {
    }
}
