/*
 * Replacement server (stand-in for the app's servers): the plain web pages the app links to, and statistics.
 */
package stubserver;

class WebApi {

    static void register(Server s) {
    }
}
