package unnamed;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Klasa pełnego raportu, zawiera szczegóły firmy z jej sparsowanej danej odpowiedzi XML.
 */
class FullReport extends XmlResponseBase {

    /**
     * Podstawowe informacje z ogólnego raportu.
     */
    final CustomerInfo basicInfo;

    /**
     * Pełne informacje z tego raportu.
     */
    private final FullReportData details;

    /**
     * Tworzy raport z danych XML z podanej w argumencie odpowiedzi i parametru typu pełnego raportu.
     *
     * @param source Dane XML.
     * @param reportType Typ pełnego raportu.
     * @param currentInfo Podstawowe informacje na danej firmie.
     * @param factory Daystrybutor obiektu posłańca eksportującego XML do Jawy.
     */
    FullReport(
        String source,
        GusReportType reportType,
        CustomerInfo currentInfo,
        XmlExporterProvider factory,
        Logger2 logger) throws CustomerInfoException {

            // Parsing in the base class runs first; an empty response escapes as
            // NoSuchElementException before any field is set.
            super(source, factory, logger);

            // Must be assigned before FullReportData is built, since it reads basicInfo from this
            // report.
            this.basicInfo = currentInfo;

            // Passes a partly built report; FullReportData reads only root, handler and basicInfo.
            details = new FullReportData(this, reportType);
    }

    /**
     * Zwraca dane firmy z tego raportu.
     */
    CustomerInfo getDetails() {
        return details;
    }
}
