/*
 * Joins several byte-array printer commands into one buffer when constructed. It returns that
 * buffer raw through getBytes, and as text with control characters escaped by the printer.
 */
package unnamed;

// Sekwencja komend drukarki sklejona w jedna tablice bajtow
class CompositeCommand {

    private final byte[] bytes;
    final UposFpt260Printer printer;

    CompositeCommand(UposFpt260Printer printer, byte[]... commands) {
        this.printer = printer;
        this.bytes = StringUtils.concat(commands);
    }

    @Override
    public String toString() {
        return this.printer.escapeControlChars(bytes);
    }

    public byte[] getBytes() {
        return this.bytes;
    }
}
