package unnamed;

/**
 * What a data exchange session tells about its state: the numbers of the next fiscal report and
 * of the next receipt it will export. Both are 0 while the session does not know them.
 */
public class ExchangeStatus {

    private int nextReportNumber;
    private int nextReceiptNumber;

    public int getNextReportNumber() {
        return nextReportNumber;
    }

    public void setNextReportNumber(int nextReportNumber) {
        this.nextReportNumber = nextReportNumber;
    }

    public int getNextReceiptNumber() {
        return nextReceiptNumber;
    }

    public void setNextReceiptNumber(int nextReceiptNumber) {
        this.nextReceiptNumber = nextReceiptNumber;
    }
}
