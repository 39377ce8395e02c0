/*
 * Turns a parsed GUS full report into customer data. The constructor reads the "dane" element of
 * the report's XML tree and copies its attributes into the base class fields and this class's
 * correspondence fields, picking attribute names by report type. Legal entity reports use praw_
 * attributes. Sole proprietorship reports use fiz_ attributes, plus NIP and names from the earlier
 * natural person report held by the owning FullReport. Postal codes are normalised afterwards, and
 * an unsupported report type surfaces as a NoSuchElementException, which the caller reads as no
 * data.
 */
package unnamed;

import java.util.NoSuchElementException;

import pl.com.galnolix.businfo.CustomerInfoBase;
import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Udostępnia dane wygenerowanego w GUS pełnego raportu firmy.
 */
class FullReportData extends CustomerInfoBase {

    /**
     * Raport, z którego te dane zostały wyekstrahowane.
     */
    final FullReport report;

    /**
     * Adres korespondencyjny; adres siedziby trafia do pól adresowych klasy bazowej.
     */
    String correspondenceVoivodeship = "";
    /**
     * Each correspondence field starts as an empty string, so a report type that never assigns it
     * leaves it empty rather than null.
     */
    String correspondenceCounty = "";
    String correspondenceCommune = "";
    String correspondenceCity = "";
    String correspondencePostCity = "";
    String correspondencePostalCode = "";
    String correspondenceStreet = "";
    String correspondenceBuildingNo = "";
    String correspondenceApartmentNo = "";

    /**
     * Czy raport zawierał pełne dane firmy (raport osoby fizycznej daje tylko nazwisko i NIP).
     */
    boolean loaded;

    /**
     * Konstruktor pobierający dane z podanego raportu.
     *
     * @param report Raport źródłowy.
     * @param reportType Typ pełnego raportu.
     */
    FullReportData(FullReport report, GusReportType reportType)
        throws CustomerInfoException {

        super();

        this.report = report;
        // The data shares the report's parsed tree and handler, so every getChild call below reads
        // the XML that XmlResponseBase already parsed and logged.
        xmlDocument = report.root;
        xmlSerializer = report.handler;

        try {
            // The report type decides which attribute prefix applies and which fields get filled;
            // ReportProvider picks that type from the search result's Typ and SilosID.
            switch (reportType) {

            case PublDaneRaportPrawna:
                // companies
                XmlNode2 dane = xmlDocument.getChild("dane"); // NON-NLS

                nip = dane.getAttribute("praw_nip"); // NON-NLS
                regon = dane.getAttribute("praw_regon14"); // NON-NLS

                // A legal entity is named only through nameFirm, so both personal name fields are
                // set to empty.
                nameFirst = ""; // NON-NLS
                nameLast = ""; // NON-NLS
                nameFirm = dane.getAttribute("praw_nazwa"); // NON-NLS
                email = dane.getAttribute("praw_adresEmail"); // NON-NLS
                website = dane.getAttribute("praw_adresStronyinternetowej"); // NON-NLS
                phone = dane.getAttribute("praw_numerTelefonu"); // NON-NLS
                fax = dane.getAttribute("praw_numerFaksu"); // NON-NLS
                // Seat address attributes go to the inherited address fields and correspondence
                // attributes to this class's fields, alternating in pairs with the same suffix.
                addrWojewodztwo =
                    dane.getAttribute("praw_adSiedzWojewodztwo_Nazwa"); // NON-NLS
                correspondenceVoivodeship =
                    dane.getAttribute("praw_adKorWojewodztwo_Nazwa"); // NON-NLS
                addrPowiat =
                    dane.getAttribute("praw_adSiedzPowiat_Nazwa"); // NON-NLS
                correspondenceCounty =
                    dane.getAttribute("praw_adKorPowiat_Nazwa"); // NON-NLS
                addrGmina =
                    dane.getAttribute("praw_adSiedzGmina_Nazwa"); // NON-NLS
                correspondenceCommune =
                    dane.getAttribute("praw_adKorGmina_Nazwa"); // NON-NLS
                addrCity =
                    dane.getAttribute("praw_adSiedzMiejscowosc_Nazwa"); // NON-NLS
                correspondenceCity =
                    dane.getAttribute("praw_adKorMiejscowosc_Nazwa"); // NON-NLS
                addrPostOffice = dane.getAttribute(
                    "praw_adSiedzMiejscowoscPoczty_Nazwa"
                ); // NON-NLS
                correspondencePostCity = dane.getAttribute(
                    "praw_adKorMiejscowoscPoczty_Nazwa"
                ); // NON-NLS
                addrPostCode =
                    dane.getAttribute("praw_adSiedzKodPocztowy"); // NON-NLS
                correspondencePostalCode =
                    dane.getAttribute("praw_adKorKodPocztowy"); // NON-NLS
                addrStreet =
                    dane.getAttribute("praw_adSiedzUlica_Nazwa"); // NON-NLS
                correspondenceStreet =
                    dane.getAttribute("praw_adKorUlica_Nazwa"); // NON-NLS
                buildingNo =
                    dane.getAttribute("praw_adSiedzNumerNieruchomosci"); // NON-NLS
                correspondenceBuildingNo =
                    dane.getAttribute("praw_adKorNumerNieruchomosci"); // NON-NLS
                apartmentNo =
                    dane.getAttribute("praw_adSiedzNumerLokalu"); // NON-NLS
                correspondenceApartmentNo =
                    dane.getAttribute("praw_adKorNumerLokalu"); // NON-NLS
                // Set only for the legal entity and sole proprietorship branches, which carry a
                // full address.
                loaded = true;
                break;

            // ReportProvider fetches this report with no basic info and later passes the result as
            // basicInfo to a sole proprietorship report. This branch sets only the NIP and the
            // names, and leaves loaded false.
            case PublDaneRaportFizycznaOsoba:
                // people
                dane = xmlDocument.getChild("dane"); // NON-NLS

                nip = dane.getAttribute("fiz_nip"); // NON-NLS

                nameLast = dane.getAttribute("fiz_nazwisko"); // NON-NLS
                String name1 = dane.getAttribute("fiz_imie1"); // NON-NLS
                String name2 = dane.getAttribute("fiz_imie2"); // NON-NLS

                // Both first names are combined into one nameFirst value; the second one may be
                // absent in the report.
                nameFirst = StringUtils.join(new String[]{name1, name2});

                break;

            // The four sole proprietorship report types share the same fiz_ attribute layout, so
            // one branch handles them all; ReportProvider maps SilosID 1 to 4 onto them.
            case PublDaneRaportDzialalnoscFizycznejCeidg:
            case PublDaneRaportDzialalnoscFizycznejRolnicza:
            case PublDaneRaportDzialalnoscFizycznejPozostala:
            case PublDaneRaportDzialalnoscFizycznejWKrupgn:
                // sole proprietorships
                dane = xmlDocument.getChild("dane"); // NON-NLS

                // Only the REGON comes from this report; the NIP and personal names are not read
                // here.
                regon = dane.getAttribute("fiz_regon9"); // NON-NLS

                // names and NIP are taken from the basic report passed to the full report
                if (report.basicInfo != null) {
                    // When no basic info was passed, the NIP and names keep whatever values
                    // super() left.
                    nip = report.basicInfo.getNip();
                    nameFirst = report.basicInfo.getNameFirst();
                    nameLast = report.basicInfo.getNameLast();
                }

                nameFirm = dane.getAttribute("fiz_nazwa"); // NON-NLS
                email = dane.getAttribute("fiz_adresEmail"); // NON-NLS
                website = dane.getAttribute("fiz_adresStronyinternetowej"); // NON-NLS
                phone = dane.getAttribute("fiz_numerTelefonu"); // NON-NLS
                fax = dane.getAttribute("fiz_numerFaksu"); // NON-NLS
                addrWojewodztwo =
                    dane.getAttribute("fiz_adSiedzWojewodztwo_Nazwa"); // NON-NLS
                correspondenceVoivodeship =
                    dane.getAttribute("fiz_adKorWojewodztwo_Nazwa"); // NON-NLS
                addrPowiat =
                    dane.getAttribute("fiz_adSiedzPowiat_Nazwa"); // NON-NLS
                correspondenceCounty =
                    dane.getAttribute("fiz_adKorPowiat_Nazwa"); // NON-NLS
                addrGmina =
                    dane.getAttribute("fiz_adSiedzGmina_Nazwa"); // NON-NLS
                correspondenceCommune =
                    dane.getAttribute("fiz_adKorGmina_Nazwa"); // NON-NLS
                addrCity =
                    dane.getAttribute("fiz_adSiedzMiejscowosc_Nazwa"); // NON-NLS
                correspondenceCity =
                    dane.getAttribute("fiz_adKorMiejscowosc_Nazwa"); // NON-NLS
                addrPostOffice = dane.getAttribute(
                    "fiz_adSiedzMiejscowoscPoczty_Nazwa"
                ); // NON-NLS
                correspondencePostCity = dane.getAttribute(
                    "fiz_adKorMiejscowoscPoczty_Nazwa"
                ); // NON-NLS
                addrPostCode =
                    dane.getAttribute("fiz_adSiedzKodPocztowy"); // NON-NLS
                correspondencePostalCode =
                    dane.getAttribute("fiz_adKorKodPocztowy"); // NON-NLS
                addrStreet =
                    dane.getAttribute("fiz_adSiedzUlica_Nazwa"); // NON-NLS
                correspondenceStreet =
                    dane.getAttribute("fiz_adKorUlica_Nazwa"); // NON-NLS
                buildingNo =
                    dane.getAttribute("fiz_adSiedzNumerNieruchomosci"); // NON-NLS
                correspondenceBuildingNo =
                    dane.getAttribute("fiz_adKorNumerNieruchomosci"); // NON-NLS
                apartmentNo =
                    dane.getAttribute("fiz_adSiedzNumerLokalu"); // NON-NLS
                correspondenceApartmentNo =
                    dane.getAttribute("fiz_adKorNumerLokalu"); // NON-NLS
                loaded = true;
                break;

            // Throwing here, instead of returning partly filled data, makes fetchFullReport return
            // null for a report type this class cannot read.
            default:
                // unknown type
                throw new NoSuchElementException();
            }

            // Runs after every supported branch, so both seat and correspondence codes end up in
            // the hyphenated form.
            addrPostCode = formatPostalCode(addrPostCode);
            correspondencePostalCode = formatPostalCode(correspondencePostalCode);

        } catch (NoSuchElementException ex) {
            // Rethrown unchanged so the generic catch below does not wrap it;
            // BirSoapClient.fetchFullReport turns it into a null result.
            throw ex;
        } catch (Exception ex) {
            // Any other failure while reading the tree becomes a CustomerInfoException that keeps
            // the original message and cause.
            throw new CustomerInfoException(ex.getMessage(), ex);
        }
    }

    /**
     * Formatuje kod pocztowy do postaci XX-XXX,
     * jeżeli pobrano 5-znakowy kod bez myślnika.
     *
     * @param code Kod pocztowy do formatowania.
     * @return Kod pocztowy, sformatowany.
     */
    private String formatPostalCode(String code) {
        // A five-character code without a hyphen gets one after its second character, e.g. "12345"
        // becomes "12-345". "12-345", or a code of any other length, is returned unchanged.
        return (code.length() == 5) && !code.contains("-")
            ? code.substring(0, 2) + "-" + code.substring(2, 5)
            : code;
    }
}
