package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stand-in for the answer to PrepaidAuthorization of the Polskie ePłatności server, which is not
 * part of this project. The layout of that reply is not known here, so no reply is read: the
 * constructor refuses with the service error its callers already handle.
 */
class PrepaidAuthorization {

    /** Zaszyfrowany telekod. */
    final String encryptedTelecode;
    /** Numer transakcji PeP. */
    final int transactionNumber;
    final String productName;
    final INumber amount;
    /** Okres ważności telekodu. */
    final CalendarDate validFrom;
    final CalendarDate validTo;
    /** Uwagi do pokwitowania. */
    final String notes;

    PrepaidAuthorization(PepSoapClient client, XmlNode2 xmlNode) throws ServiceException4 {
        throw new ServiceException4("Odpowiedź serwera Polskie ePłatności (PrepaidAuthorization) nie jest obsługiwana");
    }
}
