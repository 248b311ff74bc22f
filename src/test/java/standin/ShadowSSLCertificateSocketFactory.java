/*
 * Robolectric shadow that sends both socket-making calls of SSLCertificateSocketFactory to the
 * JVM's default SSLSocketFactory, so the app's HTTPS connections use the JVM's TLS settings.
 */
package standin;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's SSLCertificateSocketFactory, which Parse makes the default for HTTPS, needs the
 * device's own TLS classes; under Robolectric its sockets come from the JVM's TLS instead.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected Socket createSocket() throws IOException {
        return SSLSocketFactory.getDefault().createSocket();
    }

    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, which is closed together with the TLS one
        // when autoClose is set.
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
    }
}
