package unnamed;

/**
 * Wyjątek raportowy.
 */
public class ReportException extends Exception {

    /**
     * Pole okreslajace czy komunikat bledu ma byc pokazywany na ekranie.
     */
    boolean showMessage = true;
    /**
     * Raport powodujący błąd.
     */
    final ReportBase report;

    public ReportException(ReportBase report, String message) {
        super(message);
        this.report = report;
    }

    /**
     * showMessage false keeps the error in the log only; runReport then skips the error dialog.
     */
    public ReportException(ReportBase report, String message, boolean showMessage) {
        super(message);
        this.report = report;
        this.showMessage = showMessage;
    }

    /**
     * zwraca wartosc pola okreslajacego czy komunikat bledu ma byc pokazywany na ekranie.
     */
    boolean isShowMessage() {
        return showMessage;
    }
}
