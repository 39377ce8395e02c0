package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bufor, do którego LoggingSoapHandler zapisuje komunikat SOAP, by zalogować go jako tekst.
 */
class SoapLogStream extends ByteArrayOutputStream {

    final LoggingSoapHandler owner;

    SoapLogStream(LoggingSoapHandler owner) {
        this.owner = owner;
    }

    /**
     * @return zapisany komunikat jako tekst UTF-8
     */
    synchronized String getContent() {
        return new String(toByteArray(), StandardCharsets.UTF_8);
    }
}
