package unnamed;

class DialogStringListener implements PrinterMode {
    DialogStringListener(final ShareableFiscalPrinterHandler owner) {
        this.owner = owner;
    }

    /**
     * Nothing is shown when no request is current.
     */
    @Override
    public void showMessage(final String text) {
        if(owner.getCurrentRequest() != null) {
            owner.getCurrentRequest().setStatus(text, true);
        }
    }

    /**
     * Always false, so no message is treated as a query.
     */
    @Override
    public boolean confirm(final String message) {
        return false;
    }

    /**
     * The flag is ignored; the text is always displayed with true, the same as in showMessage.
     */
    @Override
    public void showMessage(final String text, final boolean flag) {
        if(owner.getCurrentRequest() != null) {
            owner.getCurrentRequest().setStatus(text, true);
        }
    }
    final ShareableFiscalPrinterHandler owner;
}
