package unnamed;

import pl.com.galnolix.businfo.CustomerInfoBase;

/**
 * Dane firmy z jednego rekordu odpowiedzi CEIDG ("firmy"): właściciel, nazwa, adres działalności
 * i status wpisu.
 */
class CeidgCompanyInfo extends CustomerInfoBase {

    private final JsonObject record;

    CeidgCompanyInfo(JsonObject record) {
        this.record = record;
        JsonObject owner = record.optObject("wlasciciel"); // NON-NLS
        if (owner != null) {
            nip = owner.optString("nip", ""); // NON-NLS
            regon = owner.optString("regon", ""); // NON-NLS
            nameFirst = owner.optString("imie", ""); // NON-NLS
            nameLast = owner.optString("nazwisko", ""); // NON-NLS
        }
        nameFirm = record.optString("nazwa", ""); // NON-NLS
        ceidgNumber = record.optString("id", ""); // NON-NLS
        phone = record.optString("telefon", ""); // NON-NLS
        email = record.optString("email", ""); // NON-NLS
        JsonObject address = record.optObject("adresDzialalnosci"); // NON-NLS
        if (address != null) {
            addrStreet = address.optString("ulica", ""); // NON-NLS
            buildingNo = address.optString("budynek", ""); // NON-NLS
            addrHouse = buildingNo;
            apartmentNo = address.optString("lokal", ""); // NON-NLS
            addrCity = address.optString("miasto", ""); // NON-NLS
            addrPostCode = address.optString("kod", ""); // NON-NLS
            addrGmina = address.optString("gmina", ""); // NON-NLS
            addrCommune = addrGmina;
            addrPowiat = address.optString("powiat", ""); // NON-NLS
            addrDistrict = addrPowiat;
            addrWojewodztwo = address.optString("wojewodztwo", ""); // NON-NLS
            addrProvince = addrWojewodztwo;
            addrCountry = address.optString("kraj", ""); // NON-NLS
        }
        // only an entry with the status AKTYWNY runs a business; others are suspended or removed
        active = "AKTYWNY".equalsIgnoreCase(record.optString("status", "")); // NON-NLS
    }

    @Override
    public String toString() {
        return record.toString();
    }
}
