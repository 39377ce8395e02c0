/*
 * Stand-in for the outside server that checks foreign (non-Polish) VAT numbers, which cannot be
 * had here. It is not a client: it reaches no server, and every lookup is refused with
 * CustomerInfoException, so no foreign VAT number is ever reported as found or valid. Only the
 * members the project calls are here.
 */
package pl.com.galnolix.businfo;

class ForeignTaxIdService {

    CompanyInfo lookup(String nip) throws CustomerInfoException {
        throw new CustomerInfoException("Sprawdzanie zagranicznego NIP jest niedostępne: " + nip);
    }
}
