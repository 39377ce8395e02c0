/*
 * Lists device status codes, each with a primary and an alternate numeric value and a description,
 * and resolves a received value to its status.
 */
package unnamed;

enum StatusCode {
    x00_IDLE(0x00, 0xA0, "Urządzenie bezczynne"),
    x01_IN_PROGRES(0x01, 0xA1, "Transakcja w trakcie"),
    x02_DISPENSING(0x02, 0xA2, "Wydawanie"),
    x03_FINISHED(0x03, 0xA3, "Transakcja zakończona czekają dane do odbioru"),
    x04_REFILLING(0x04, 0xA4, "Urządzenie w trybie uzupełniania pieniędzy"),
    xF0_SERVICE(0xF0, 0xF0, "Urządzenie w trybie serwisowania"),
    xFF_ERROR(0xFF, 0xFF, "Błąd urządzenia. Wymagana pomoc techniczna"),
    x99_UNKNOWN(0x99, 0x99, "Nieznana wartość w polu STATUS przysłanym przez opłatomat");

    private final int code;
    private final int altCode;

    private final String description;
    private int unknownValue;

    StatusCode(int code, int altCode, String description) {
        this.code = code;
        this.altCode = altCode;
        this.description = description;
        this.unknownValue = -1;
    }

    /**
     * Either value matches, so 0x00 and 0xA0 both give x00_IDLE. A value of 0x99 matches
     * x99_UNKNOWN directly. Any other unmatched value returns that same shared constant after
     * storing the value in its unknownValue.
     */
    static StatusCode fromCode(int code) {
        for (StatusCode status : values()) {
            if (status.code == code || status.altCode == code) {
                return status;
            }
        }
        StatusCode status = StatusCode.x99_UNKNOWN;
        status.unknownValue = code;
        return status;
    }
}
