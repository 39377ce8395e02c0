package unnamed;

/**
 * Obiekt reprezentujący całą odpowiedź z drukarki.
 *
 * Każde pole odpowiedzi jest dostępne jako {@link ResponseField2}, które
 * udostępnia wartość jako tekst, liczbę, datę i wartość logiczną.
 *
 * @see PrinterProtocolException
 * @see FiscalPrinterException
 */
public class ResponseFrame {
    /**
     * Drukarka, od której pochodzi odpowiedź.
     */
    final PosnetComboFiscalPrinter printer;

    /**
     * Surowe bajty odpowiedzi.
     */
    protected final byte[] data;
    
    /**
     * Komenda odpowiedzi (pierwsze pole ramki).
     */
    protected final String command;
    
    /**
     * Pola odpowiedzi jako odebrane
     * @see unnamed.ResponseField2
     */
    protected final ResponseField2[] fields;

    /**
     * Rozbiera odpowiedź odebraną z drukarki.
     * 
     * @param printer drukarka
     * @param data tablica bajtów jako przesłana z FP
     * @throws FiscalPrinterException błąd zgłoszony przez FP
     * @throws PrinterProtocolException nieprawidłowa odpowiedź lub błąd protokołu
     */
    protected ResponseFrame(
            final PosnetComboFiscalPrinter printer, 
            final byte[] data) throws FiscalPrinterException, PrinterProtocolException {
        this.printer = printer;

        this.data = data;

        printer.logMessage("DF:", this.toString(), 0);

        if (data.length < 7 || data[0] != 2 || data[data.length - 1] != 3) {
            throw new PrinterProtocolException(printer, ProtocolErrorCode.PROTO_99_UNKNOWN); //Odpowiedź nieprawidłowa
        }
        final byte[] pure = StringUtils.slice(data, 1, data.length - 2);

        final String[] tokens = StringUtils.split(new String(pure, 0), "\t");

        if (tokens.length < 2) {
            throw new PrinterProtocolException(printer, ProtocolErrorCode.PROTO_99_UNKNOWN); //Odpowiedź nieprawidłowa
        }
        this.command = tokens[0];
        final String ferror = tokens[tokens.length - 2];

        this.fields = new ResponseField2[tokens.length - 2];
        for (int l = 1; l <= fields.length; l++) {
            fields[l - 1] = new ResponseField2(printer, tokens[l]);
        }

        if (command.equals("ERR")) {
            final ResponseField2 field = findField("?");
            if (field != null) {
                throw new PrinterProtocolException(
                        printer, field.stripPrefix("?"));
            } else {
                throw new PrinterProtocolException(printer, ProtocolErrorCode.PROTO_99_UNKNOWN); //Odpowiedź nieprawidłowa
            }
        }
        if (ferror.startsWith("?")) {
            if (ferror.length() < 5) {
                throw new PrinterProtocolException(printer, ProtocolErrorCode.PROTO_99_UNKNOWN); //Odpowiedź nieprawidłowa
            }
            throw new FiscalPrinterException(printer, ferror.substring(1, 5));
        }
    }

    /**
     * Pusta odpowiedź.
     *
     * @param printer drukarka
     */
    protected ResponseFrame(final PosnetComboFiscalPrinter printer) {
        this.printer = printer;
        this.data = new byte[0];
        this.command = "";
        this.fields = new ResponseField2[0];
    }
    /**
     * @return komenda odpowiedzi
     */
    protected String getCommand() {
        return command;
    }
    
    /**
     * Szuka pola zaczynającego się od podanego prefiksu.
     *
     * @param field prefiks pola
     * @return pierwsze pasujące pole albo null, gdy brak
     */
    protected ResponseField2 findField(final String field) {
        for (final ResponseField2 response : fields) {
            if (response.value.startsWith(field)) {
                return response;
            }
        }
        return null;
    }

    /**
     * @return odpowiedź z czytelnie oznaczonymi znakami sterującymi
     */
    @Override
    public String toString() {
        return new String(data, 0).
                replaceAll("\u0002", "[STX]").
                replaceAll("\u0003", "[ETX]").
                replaceAll("\t", "[TAB]").
                replaceAll("\n", "[LF]");
    }
}
