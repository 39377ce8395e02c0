/*
 * Error entry holding a source printer and message text. getDescription returns the text and
 * isRecoverable returns the bold flag.
 */
package unnamed;

class ReceiptText implements ErrorCode4 {

    final BasePrinter source;

    final String text;

    final boolean bold;

    ReceiptText(BasePrinter source, String text, boolean bold) {
        this.source = source;
        this.text = text;
        this.bold = bold;
    }

    @Override
    public boolean isRecoverable() {
        return bold;
    }

    @Override
    public String getDescription() {
        return text;
    }
}
