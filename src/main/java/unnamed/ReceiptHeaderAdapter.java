package unnamed;

/**
 * Forwards every call to the wrapped transaction, so writes change that transaction directly. A
 * null header fails on first use.
 */
class ReceiptHeaderAdapter implements ReceiptAmounts {

    private SaleTransaction header = null;

    public ReceiptHeaderAdapter(SaleTransaction header) {
        this.header = header;
    }

    @Override
    public String getLine1() {
        return header.getLine1();
    }

    @Override
    public String getLine2() {
        return header.getLine2();
    }

    @Override
    public String getLine3() {
        return header.getLine3();
    }

    @Override
    public String getLine4() {
        return header.getLine4();
    }

    @Override
    public String getLine5() {
        return header.getLine5();
    }

    @Override
    public void setLine1(String line) {
        header.setLine1(line);
    }

    @Override
    public void setLine2(String line) {
        header.setLine2(line);
    }

    @Override
    public void setLine3(String line) {
        header.setLine3(line);
    }

    @Override
    public void setLine4(String line) {
        header.setLine4(line);
    }

    @Override
    public void setLine5(String line) {
        header.setLine5(line);
    }

    @Override
    public boolean isOption1() {
        return header.isOption1();
    }

    @Override
    public boolean isOption2() {
        return header.isOption2();
    }

    @Override
    public boolean isOption3() {
        return header.isOption3();
    }

    @Override
    public boolean isOption4() {
        return header.isOption4();
    }

    @Override
    public boolean isOption5() {
        return header.isOption5();
    }

    /**
     * The primary and secondary format editors serve as the gross and net editors.
     */
    @Override
    public StringEditor getGross() {
        return header.getFormats().getPrimaryEditor();
    }

    @Override
    public StringEditor getNet() {
        return header.getFormats().getSecondaryEditor();
    }
}
