/*
 * Describes a printer error code: codes 140 to 159 are recoverable and map to texts[code - 140],
 * so 145 gives texts[5]; any other code gets an empty description.
 */
package unnamed;

class ExtraLineText
        implements ErrorCode4 {

    final int code;
    final String texts[];
    final DuoPro310FiscalPrinter printer;

    ExtraLineText(DuoPro310FiscalPrinter printer, int code, String texts[]) {
        this.printer = printer;
        this.code = code;
        this.texts = texts;
    }

    @Override
    public boolean isRecoverable() {
        return (code >= 140 && code <= 159);
    }

    @Override
    public String getDescription() {
        if (code >= 140 && code <= 159) {
            return texts[code - 140];
        } else {
            return "";
        }
    }
}
