/*
 * Wraps one printer command, built from a string through StringUtils.toBytes or from a single
 * byte, and shows it with control characters escaped by the printer.
 */
package unnamed;

class PrinterCommand2 {

    private final byte[] bytes;
    final UposFpt260Printer printer;

    PrinterCommand2(UposFpt260Printer printer, String command) {
        this.printer = printer;
        this.bytes = StringUtils.toBytes(command);
    }

    PrinterCommand2(UposFpt260Printer printer, byte command) {
        this.printer = printer;
        this.bytes = new byte[]{command};
    }

    byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public String toString() {
        return this.printer.escapeControlChars(this.bytes);
    }
}
