/*
 * Replacement server (stand-in for the app's servers): accounts: quick login, passwords, profile and the account hub's counts.
 */
package stubserver;

class AccountApi {

    static void register(Server s) {
    }
}
