package unnamed;

/**
 * A single printer command held as raw bytes. The printer that owns it renders the bytes as text
 * in toString for logging.
 */
class PrinterCommand2 {

    private final byte[] bytes;
    final AbstractReceiptPrinter printer;

    PrinterCommand2(AbstractReceiptPrinter printer, String command) {
        this.printer = printer;
        this.bytes = StringUtils.toBytes(command);
    }

    PrinterCommand2(AbstractReceiptPrinter printer, byte command) {
        this.printer = printer;
        this.bytes = new byte[]{command};
    }

    byte[] getBytes() {
        // Returns the internal array, not a copy, so callers must not change it.
        return this.bytes;
    }

    @Override
    public String toString() {
        return this.printer.toText(this.bytes);
    }
}
