/*
 * Supplies TLS socket adapters for sockets that Conscrypt provides, and reports a socket as
 * supported only when ConscryptTlsAdapter is usable and Conscrypt claims that socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements TlsSocketAdapterFactory {
    @Override
    public final TlsSocketAdapter create(SSLSocket ssl) {
        // The socket is not passed on, and each call builds a new adapter.
        return new ConscryptTlsAdapter();
    }

    @Override
    public final boolean isSupported(SSLSocket ssl) {
        return ConscryptTlsAdapter.supported && Conscrypt.isConscrypt(ssl);
    }
}
