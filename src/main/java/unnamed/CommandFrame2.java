package unnamed;

/**
 * Obiekt reprezentujący gotową do wysłania komendę
 */
public class CommandFrame2 {
    /**
     * nazwa komendy i jej parametry
     */
    protected final String command;
    protected final CommandParameter[] params;

    /**
     * Drukarka, do której wysyłana jest komenda.
     */
    final PosnetComboFiscalPrinter printer;

    /**
     * Konstruktor obiektu 
     * @param printer drukarka
     * @param command nazwa komendy
     * @param params parametry
     */
    protected CommandFrame2(
            final PosnetComboFiscalPrinter printer, 
            final String command, 
            final CommandParameter... params) throws ReceiptHandledException {
        this.printer = printer;
        
        this.command = command;
        this.params = params;
    }

    /**
     * Buduje ramkę: STX, komenda, parametry rozdzielone tabulatorami,
     * suma kontrolna i ETX.
     *
     * @return ramka jako tablica bajtów
     */
    protected byte[] toBytes() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append('\02');

        buffer.append(command);
        buffer.append('\t');
        for (final CommandParameter cp : params) {
            buffer.append(cp.name);
            buffer.append(cp.value);
            buffer.append('\t');
        }
        buffer.append(String.format("#%04X", Crc16.checksum(buffer.substring(1))));

        buffer.append('\03');
        return StringUtils.toBytes(buffer.toString());
    }

    /**
     * @return ramka z czytelnie oznaczonymi znakami sterującymi
     */
    @Override
    public String toString() {
        return new String(toBytes(), 0).
                replaceAll("\u0002", "[STX]").
                replaceAll("\u0003", "[ETX]").
                replaceAll("\t", "[TAB]").
                replaceAll("\n", "[LF]");
    }
}
