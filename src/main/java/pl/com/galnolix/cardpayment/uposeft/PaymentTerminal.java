package pl.com.galnolix.cardpayment.uposeft;

import unnamed.XmlExporterProvider;
import unnamed.ServiceException7;
import unnamed.FiscalPrinter2;

/**
 * Interfejs do prostego terminala platniczego.
 */
interface PaymentTerminal
{
    void setListener(TerminalCallback listener);
    /**
     * Rozpoczyna transakcje sprzedazy.
     * @param request opis transakcji
     * @return obiekt reprezentujący wynik transakcji, nie zależny od rodzaju terminala
     * @throws ServiceException7
     */
    TransactionResult startSale(TransactionRequest request) throws ServiceException7;

    /**
     * Rozpoczyna transakcje zwrotu
     * @param request opis transakcji
     * @return obiekt reprezentujący wynik transakcji, nie zależny od rodzaju terminala
     * @throws ServiceException7
     */
    TransactionResult startRefund(TransactionRequest request) throws ServiceException7;

    /**
     * Wykonuje raport i rozliczenie dobowe.
     * @throws ServiceException7
     */
    void dayReport(FiscalPrinter2 printer, XmlExporterProvider clientConfig) throws ServiceException7;
}
