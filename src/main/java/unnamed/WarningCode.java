/*
 * Lists warning codes for the recycler, dispenser, coin and printer units, each with a numeric
 * code, a description and a fatal flag, and resolves a received code to its constant.
 * DispenserStatusResponse uses the fatal flag to choose which warning becomes the main warning
 * text of a status record, while every warning still goes into its list.
 */
package unnamed;

enum WarningCode {
    x20_RECYCLER_GENERAL_ERROR(0x20, "Nieznany problem z recyklerem", true),
    x21_RECYCLER_NOTE_JAM(0x21, "Zacięcie banknotu w recyklerze", true),
    x22_RECYCLER_NO_RESPONSE(0x22, "Brak komunikacji z recyklerem", true),
    x23_RECYCLER_BILL_EMPTY(0x23, "Brak banknotów w obrocie zwrotnym", false),
    x24_RECYCLER_BILL_LESS(0x24, "Mało banknotów w obrocie zwrotnym", false),
    x25_RECYCLER_BILL_FULL(0x25, "Recykler pełen", false),
    /**
     * The description stores both percent characters as written; only a format call would collapse
     * them to one.
     */
    x26_RECYCLER_CHASHBOX_75(0x26, "Chashbox z banknotami w 75%% pełen", false),
    x27_RECYCLER_CHASHBOX_90(0x27, "Chashbox z banknotami w 90%% pełen", false),
    x28_RECYCLER_CHASHBOX_FULL(0x28, "Chashbox z banknotami pełen", true),
    x30_DISPENSER_GENERAL_ERROR(0x30, "Nieznany problem z dyspenserem", false),
    x31_DISPENSER_NO_RESPONSE(0x31, "Brak komunikacji z dyspenserem", false),
    x32_DISPENSER_LESS(0x32, "Mało banknotów w dyspenserze", false),
    x33_DISPENSER_EMPTY(0x33, "Brak banknotów w dyspenserze", false),
    x34_DISPENSER_JAM(0x34, "Zacięcie w dyspenserze", false),

    x40_COIN_GENERAL_ERROR(0x40, "Nieznany problem z wrzutnikiem monet", true),
    x41_COIN_NO_RESPONSE(0x41, "Wrzutnik monet nie odpowieda", true),
    x42_COIN_LESS(0x42, "Mało monet", false),
    x43_COIN_EMPTY(0x43, "Brak monet", false),
    x44_COIN_JAM(0x44, "Zacięcie monet", true),

    x50_PRINTER_GENERAL_ERROR(0x50, "Nieznany problem z drukarka", true),
    x51_PRINTER_NO_RESPONSE(0x51, "Drukarka nie odpowiada", true),
    x52_PRINTER_LESS(0x52, "Mało papieru w drukarce", false),
    x53_PRINTER_EMPTY(0x53, "Brak papieru w drukarce", true),
    x54_PRINTER_JAM(0x54, "Zacięcie papieru w drukarce", true),

    /**
     * x99_UNKNOWN is not fatal, so an unrecognised code never becomes the main warning.
     */
    x99_UNKNOWN(0x99, "Nieznana wartość w polu WARNING przysłanym przez opłatomat", false);

    public final int code;
    public final String description;
    public final boolean fatal;
    /**
     * Mutable field on a shared constant. fromCode writes it only for unmatched codes, and
     * otherwise it stays -1.
     */
    public int unknownValue;

    WarningCode(int code, String description, boolean fatal) {
        this.code = code;
        this.description = description;
        this.fatal = fatal;
        this.unknownValue = -1;
    }

    /**
     * Codes arrive one per character of a status packet, so a space (0x20) gives
     * x20_RECYCLER_GENERAL_ERROR and '!' (0x21) gives x21_RECYCLER_NOTE_JAM. Any unmatched value
     * returns the shared x99_UNKNOWN with that value stored in it.
     */
    static WarningCode fromCode(int code) {
        for (WarningCode wc : values()) {
            if (wc.code == code) {
                return wc;
            }
        }
        WarningCode wc = WarningCode.x99_UNKNOWN;
        wc.unknownValue = code;
        return wc;
    }
}
