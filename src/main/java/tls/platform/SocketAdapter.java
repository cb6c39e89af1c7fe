/*
 * Matches SSL sockets it supports, configures TLS with a hostname and protocol list, and reports
 * the selected protocol.
 */
package tls.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {

    boolean isSupported();

    boolean matchesSocket(SSLSocket sslSocket);

    String selectProtocol(SSLSocket sslSocket);

    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

}
