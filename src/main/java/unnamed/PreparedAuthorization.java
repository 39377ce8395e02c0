package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stand-in for the answer to PreparePrepaidAuthorization of the Polskie ePłatności server, which is
 * not part of this project. The layout of that reply is not known here, so no reply is read: the
 * constructor refuses with the service error its callers already handle.
 */
class PreparedAuthorization {

    /** Nazwa doładowania. */
    final String authName;
    /** Kwota doładowania. */
    final INumber amount;

    PreparedAuthorization(PepSoapClient client, XmlNode2 xmlNode) throws ServiceException4 {
        throw new ServiceException4("Odpowiedź serwera Polskie ePłatności (PreparePrepaidAuthorization) nie jest obsługiwana");
    }
}
