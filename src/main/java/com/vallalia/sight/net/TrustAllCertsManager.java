/*
 * Checks TLS certificate chains by passing both client and server checks to the platform's default
 * X509 trust manager. systemTrustManager builds a TrustManagerFactory for the default algorithm
 * and initialises it with a null KeyStore, so it uses the system's installed trust store; it then
 * returns the first X509 manager. A rejected chain surfaces as the CertificateException that
 * manager throws.
 */
package com.vallalia.sight.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager {
    TrustAllCertsManager(QSSLSocketFactory qSSLSocketFactory) {
        this.factory = qSSLSocketFactory;
    }

    final QSSLSocketFactory factory;

    // 交给系统默认的信任管理器校验证书
    private static X509TrustManager systemTrustManager() throws CertificateException {
        // A fresh factory is built on every check. Setup errors are rethrown as
        // CertificateException, so callers see them as a failed check, and a factory with no X509
        // manager also fails.
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(cert, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(cert, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
