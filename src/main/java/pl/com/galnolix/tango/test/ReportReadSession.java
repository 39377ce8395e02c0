package pl.com.galnolix.tango.test;

import unnamed.TransmissionMode;

/**
 * Sesja odczytu raportu w testowym FiscalMessageHandler: pakiet startowy ja otwiera, zamkniecie
 * paragonu lub raportu kasjera oznacza rodzaj raportu, potwierdzenie danych zwalnia biezacy rekord.
 * Handler nie trzyma zadnych danych kasy, wiec biezacy rekord pozostaje pusty (null).
 */
class ReportReadSession {

    private TransmissionMode action;
    private String from;
    private String to;
    private String closed;
    private Object current;

    void open(TransmissionMode action, String from, String to) {
        this.action = action;
        this.from = from;
        this.to = to;
        this.closed = null;
        this.current = null;
    }

    void closeReceipt() {
        this.closed = "receipt";
        System.out.println("    [session] receipt " + action + " " + from + ".." + to);
    }

    void closeCashierReport() {
        this.closed = "cashierReport";
        System.out.println("    [session] cashier report " + action + " " + from + ".." + to);
    }

    void confirm() {
        this.current = null;
    }

    Object current() {
        return current;
    }
}
