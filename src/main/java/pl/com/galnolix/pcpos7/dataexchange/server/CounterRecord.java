package pl.com.galnolix.pcpos7.dataexchange.server;

/**
 * Liczniki dokumentów jednej drukarki fiskalnej: numer drukarki, numer kasy, nazwa oraz liczniki
 * paragonów i raportów fiskalnych (tylko te dwa są edytowalne).
 */
interface CounterRecord {

    int getFiscalReportCounter();

    int getPrinterId();

    int getRegisterNumber();

    int getReceiptCounter();

    void setFiscalReportCounter(int v);

    void setReceiptCounter(int v);

    String getName();
}
