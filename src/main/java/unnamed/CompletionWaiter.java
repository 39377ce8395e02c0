package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class CompletionWaiter implements SaleScreen {

    private boolean done = false;
    private Exception error = null;

    @Override
    public void showRemark(String pRemark) {
    }

    @Override
    public boolean confirmRemark(String pRemark) {
        return false;
    }

    @Override
    public void setRemark(String pRemark) {
    }

    @Override
    public void onSaleStarted() {
    }

    @Override
    public void onSaleFinished() {
    }

    @Override
    public void onSaleError(Exception pError) {
        error = pError;
    }

    @Override
    public void onFiscalStarted() {
    }

    @Override
    public void onFiscalFinished() {
    }

    @Override
    public void onFiscalError(SaleException pError) {
        error = pError;
    }

    @Override
    public void onPrintStarted() {
    }

    @Override
    public void onPrintFinished() {
    }

    @Override
    public void onPrintError(Exception pError) {
        error = pError;
    }

    @Override
    public void onTerminalStarted() {
    }

    @Override
    public void onTerminalFinished() {
    }

    @Override
    public void onTerminalError(SaleException pError) {
        error = pError;
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onDrawerError(Exception pError) {
        error = pError;
    }

    @Override
    public void onClosingStarted() {
    }

    @Override
    public void onClosingError(Exception pError) {
        error = pError;
    }

    @Override
    public void showTotals(INumber pTotalSum, INumber pPaymentGroup) {
    }

    @Override
    public void showInfoLines(String[] pInfoLines) {
    }

    @Override
    public void showQrCode(String[] pQRCode) {
    }

    @Override
    public void reset() {
        done = false;
        error = null;
    }

    @Override
    public void onCompleted() {
        done = true;
    }

    void awaitCompletion() {
        try {
            // Wait until the receipt closing has finished, then pass on any reported error.
            while (done == false) {
                StringUtils.sleep(500);
            }

            if (error != null) {
                throw error;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
