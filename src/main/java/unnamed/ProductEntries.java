package unnamed;

/**
 * Stand-in for the answer to GetPrepaidProductEntries of the Polskie ePłatności server, which is
 * not part of this project. The layout of that reply is not known here, so no reply is read: the
 * constructor refuses with the service error its callers already handle.
 */
class ProductEntries {

    /** Klucz sesji prepaida. */
    final String sessionKey;

    ProductEntries(PepSoapClient client, XmlNode2 xmlNode) throws ServiceException4 {
        throw new ServiceException4("Odpowiedź serwera Polskie ePłatności (GetPrepaidProductEntries) nie jest obsługiwana");
    }
}
