package unnamed;

/**
 * Names of the full reports of the GUS company register (sent as pNazwaRaportu); not the fiscal
 * ReportType of the same short name.
 */
enum GusReportType {

    PublDaneRaportFizycznaOsoba,
    PublDaneRaportDzialalnoscFizycznejCeidg,
    PublDaneRaportDzialalnoscFizycznejRolnicza,
    PublDaneRaportDzialalnoscFizycznejPozostala,
    PublDaneRaportDzialalnoscFizycznejWKrupgn,
    PublDaneRaportPrawna
}
