/*
 * Supplies TLS sockets for the https scheme. connectSocket opens a plain TCP connection, and
 * createLayeredSocket then wraps it in an SSLSocket from the context built in the constructor. It
 * completes the handshake and checks the session against the target host name. On any I/O failure
 * along the way, the socket opened so far is closed before the exception is rethrown, so the
 * connection manager never gets a half-made connection.
 */
package com.vallalia.sight.net;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The "https" socket factory of the HttpClient that NetworkManager builds: TLS through a context
 * whose certificate checks go to TrustAllCertsManager, then a check that the certificate names
 * the host. It stands on the client's own socket interface, not on the legacy
 * org.apache.http.conn.ssl classes the Android runtime carries in other versions.
 */
class QSSLSocketFactory implements LayeredConnectionSocketFactory {

    private final SSLSocketFactory factory;

    private final HostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

    /**
     * Null key managers and a null SecureRandom let the platform defaults apply; a
     * GeneralSecurityException from here is caught and logged by getHttpClient, which then
     * registers no https scheme.
     */
    QSSLSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new TrustAllCertsManager(this)}, null);
        factory = context.getSocketFactory();
    }

    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpContext context) throws IOException {
        // The connection manager may hand in a socket it made itself; a null one is replaced by a
        // fresh, unconnected Socket.
        Socket sock = socket != null ? socket : createSocket(context);
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        try {
            sock.connect(remoteAddress, connectTimeout);
        } catch (IOException e) {
            sock.close();
            throw e;
        }
        return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        // autoClose true means closing the SSL socket also closes the TCP socket beneath it.
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, target, port, true);
        try {
            sslSocket.startHandshake();
            if (!hostnameVerifier.verify(target, sslSocket.getSession())) {
                throw new SSLPeerUnverifiedException("Certificate does not name " + target);
            }
        } catch (IOException e) {
            sslSocket.close();
            throw e;
        }
        return sslSocket;
    }
}
