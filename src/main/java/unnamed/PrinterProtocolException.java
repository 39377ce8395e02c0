/*
 * Exception for a protocol-level error reported by the fiscal printer. Each constructor settles a
 * ProtocolErrorCode and from it builds a ReceiptLineItem of type TRANSACTION_ERROR. That item
 * holds the numeric code from toCode and a localized text from messageFor; getErrorInfo hands the
 * item out and getMessage gives the constant's name. The constant is either passed in directly or
 * derived from response text through messageForCode. The three private switches must stay in step
 * with ProtocolErrorCode: messageForCode and toCode are inverses for codes 0 to 15, and everything
 * else collapses to PROTO_99_UNKNOWN with code 99.
 */
package unnamed;

/**
 * Wyjątek reprezentujący błąd protokołu zgłoszony przez drukarkę.
 *
 * <code>ErrorDetails</code> zawsze ma typ <i>TRANSACTION_ERROR</i>, kod
 * liczbowy i opis błędu z {@link unnamed.ProtocolErrorCode}.
 */
public class PrinterProtocolException extends Exception {

    /**
     * Drukarka, której dotyczy błąd.
     */
    final PosnetComboFiscalPrinter owner;

    /**
     * Kod błędu protokołu.
     *
     * @see unnamed.ProtocolErrorCode
     */
    private final ProtocolErrorCode error;

    /**
     * Szczegóły błędu w reprezentacji {@link unnamed.ErrorDetails}.
     */
    private final ReceiptLineItem code;

    /**
     * Konstruktor dla znanego kodu błędu protokołu.
     *
     * @param error kod błędu protokołu
     * @see unnamed.ProtocolErrorCode
     */
    protected PrinterProtocolException(
            final PosnetComboFiscalPrinter owner,
            final ProtocolErrorCode error) {
        // super() gets no message or cause; the getMessage override below supplies the text.
        super();
        this.owner = owner;
        this.error = error;
        // The helper methods called here read only their argument and the message bundle, not the
        // fields being set, so calling them from the constructor is independent of assignment
        // order.
        this.code = new ReceiptLineItem(ErrorCode3.TRANSACTION_ERROR, toCode(error), messageFor(error));
    }

    /**
     * Konstruktor dla kodu błędu odebranego w postaci tekstu; tekst, który
     * nie jest liczbą, daje <code>PROTO_99_UNKNOWN</code>.
     *
     * @param codeStr kod błędu w postaci {@link java.lang.String}
     * @see unnamed.ProtocolErrorCode
     */
    protected PrinterProtocolException(
            final PosnetComboFiscalPrinter owner,
            final String codeStr) {
        super();
        this.owner = owner;
        ProtocolErrorCode errorCode;
        try {
            // The text is read as a decimal number: "10" gives 10, which maps to
            // PROTO_10_ERR_DATA_LENGTH. "0A", an empty string or null throws NumberFormatException
            // and ends as PROTO_99_UNKNOWN.
            final int code = Integer.valueOf(codeStr);
            // A number outside 0 to 15, such as 16 or 99, reaches the default branch and also
            // yields PROTO_99_UNKNOWN.
            errorCode = messageForCode(code);
        } catch (NumberFormatException e) {
            errorCode = ProtocolErrorCode.PROTO_99_UNKNOWN;
        }
        this.error = errorCode;
        // Here code names the field again, since the int of that name lives only inside the try
        // block.
        code = new ReceiptLineItem(
                ErrorCode3.TRANSACTION_ERROR, toCode(error), messageFor(error));
    }

    /**
     * @return szczegóły błędu
     */
    protected ErrorDetails getErrorInfo() {
        // The stored ReceiptLineItem is returned as ErrorDetails, the type callers see.
        return code;
    }

    /**
     * The hex labels 0x00 to 0x0F equal the decimal numbers 0 to 15 carried in the constant names;
     * for example 0x0B is 11 and gives PROTO_11_ERR_INPUT_BUFFER_OVERRUN.
     */
    private ProtocolErrorCode messageForCode(final int code) {
        switch (code) {
            case 0x00:
                return ProtocolErrorCode.PROTO_00_ERR_OK;
            case 0x01:
                return ProtocolErrorCode.PROTO_01_ERR_CMD_UNKNOWN;
            case 0x02:
                return ProtocolErrorCode.PROTO_02_ERR_CMD_MANDATORY_FIELDS;
            case 0x03:
                return ProtocolErrorCode.PROTO_03_ERR_DATA_CONVERSION;
            case 0x04:
                return ProtocolErrorCode.PROTO_04_ERR_TOKEN_INVALID;
            case 0x05:
                return ProtocolErrorCode.PROTO_05_ERR_CRC_INVALID;
            case 0x06:
                return ProtocolErrorCode.PROTO_06_ERR_FLD_INVALID;
            case 0x07:
                return ProtocolErrorCode.PROTO_07_ERR_CMD_LENGTH;
            case 0x08:
                return ProtocolErrorCode.PROTO_08_ERR_TOKEN_LENGTH;
            case 0x09:
                return ProtocolErrorCode.PROTO_09_ERR_CRC_LENGTH;
            case 0x0A:
                return ProtocolErrorCode.PROTO_10_ERR_DATA_LENGTH;
            case 0x0B:
                return ProtocolErrorCode.PROTO_11_ERR_INPUT_BUFFER_OVERRUN;
            case 0x0C:
                return ProtocolErrorCode.PROTO_12_ERR_CMD_IMMEDIATE_FORBIDDEN;
            case 0x0D:
                return ProtocolErrorCode.PROTO_13_ERR_TOKEN_NOT_FOUND;
            case 0x0E:
                return ProtocolErrorCode.PROTO_14_ERR_INPUT_QUEUE_FULL;
            case 0x0F:
                return ProtocolErrorCode.PROTO_15_ERR_SYNTAX;
            default:
                return ProtocolErrorCode.PROTO_99_UNKNOWN;
        }
    }
    
    /**
     * Reverse of messageForCode, so for any code n from 0 to 15, toCode(messageForCode(n)) returns
     * n.
     */
    private int toCode(final ProtocolErrorCode code) {
        switch (code) {
            case PROTO_00_ERR_OK:
                return 0x00;
            case PROTO_01_ERR_CMD_UNKNOWN:
                return 0x01;
            case PROTO_02_ERR_CMD_MANDATORY_FIELDS:
                return 0x02;
            case PROTO_03_ERR_DATA_CONVERSION:
                return 0x03;
            case PROTO_04_ERR_TOKEN_INVALID:
                return 0x04;
            case PROTO_05_ERR_CRC_INVALID:
                return 0x05;
            case PROTO_06_ERR_FLD_INVALID:
                return 0x06;
            case PROTO_07_ERR_CMD_LENGTH:
                return 0x07;
            case PROTO_08_ERR_TOKEN_LENGTH:
                return 0x08;
            case PROTO_09_ERR_CRC_LENGTH:
                return 0x09;
            case PROTO_10_ERR_DATA_LENGTH:
                return 0x0A;
            case PROTO_11_ERR_INPUT_BUFFER_OVERRUN:
                return 0x0B;
            case PROTO_12_ERR_CMD_IMMEDIATE_FORBIDDEN:
                return 0x0C;
            case PROTO_13_ERR_TOKEN_NOT_FOUND:
                return 0x0D;
            case PROTO_14_ERR_INPUT_QUEUE_FULL:
                return 0x0E;
            case PROTO_15_ERR_SYNTAX:
                return 0x0F;
            case PROTO_99_UNKNOWN:
                // 99 is decimal, matching the number in the constant name, not hex like the labels
                // above.
                return 99;
            default:
                return 99;
        }
    }

    /**
     * Only PROTO_00_ERR_OK gets a fixed text. Every other listed constant is looked up in
     * MessageBundle13 by its own key, and the default key is reached only by a constant not listed
     * here.
     */
    private String messageFor(final ProtocolErrorCode code) {
        switch (code) {
            case PROTO_00_ERR_OK:
                return "OK";
            case PROTO_01_ERR_CMD_UNKNOWN:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nierozpoznana_komenda");
            case PROTO_02_ERR_CMD_MANDATORY_FIELDS:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_obowiazkowego_pola");
            case PROTO_03_ERR_DATA_CONVERSION:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_konwersji_pola_(np._przeslana_zostala_wartosc_z_przecinkiem_w_polu_ktorego_wartosc_przesyla_sie_w_czesciach_setnych_np._12,34_zamiast_1234,_lub_przekroczony_zakres_danych)");
            case PROTO_04_ERR_TOKEN_INVALID:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_token");
            case PROTO_05_ERR_CRC_INVALID:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zla_suma_kontrolna");
            case PROTO_06_ERR_FLD_INVALID:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Puste_pole_(kolejno_dwa_tabulatory)");
            case PROTO_07_ERR_CMD_LENGTH:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niewlasciwa_dlugosc_nazwy_rozkazu");
            case PROTO_08_ERR_TOKEN_LENGTH:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niewlasciwa_dlugosc_tokena");
            case PROTO_09_ERR_CRC_LENGTH:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niewlasciwa_dlugosc_sumy_kontrolnej");
            case PROTO_10_ERR_DATA_LENGTH:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niewlasciwa_dlugosc_pola_danych");
            case PROTO_11_ERR_INPUT_BUFFER_OVERRUN:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zapelniony_bufor_odbiorczy");
            case PROTO_12_ERR_CMD_IMMEDIATE_FORBIDDEN:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_mozna_wykonac_rozkazu_w_trybie_natychmiastowym");
            case PROTO_13_ERR_TOKEN_NOT_FOUND:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_znaleziono_rozkazu_o_podanym_tokenie");
            case PROTO_14_ERR_INPUT_QUEUE_FULL:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zapelniona_kolejka_wejsciowa");
            case PROTO_15_ERR_SYNTAX:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_budowy_ramki");
            case PROTO_99_UNKNOWN:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.PC-POS_Drukarka_nie_odpowiada_lub_odpowiada_nieprawidlowo");
            default:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niezidentyfikowany_kod_bledu");
        }
    }

    @Override
    public String getMessage() {
        // Returns the constant's name, e.g. "PROTO_05_ERR_CRC_INVALID", rather than the localized
        // text, which is available only through getErrorInfo.
        return error.toString();
    }
}
