/*
 * Maps the numeric CancelCouponStatus returned by a cancellation request to a constant and a
 * Polish user message. Codes that match no constant fall to cs99_Other, which keeps the received
 * number for toString and getMessage.
 */
package unnamed;

enum CancelCouponStatus {

    cs00_Cancelled(0), cs01_BadGUID(1), cs02_NotFound(2),
    cs03_AlreadyUsed(3), cs04_TimedOut(4), cs99_Other(99);

    private final int code;
    /**
     * Enum constants are single shared instances, so every caller sees the same field. Only
     * fromCode writes it, on cs99_Other, so it holds the code from the latest unmatched lookup.
     */
    int rawStatus;

    private CancelCouponStatus(int code) {
        this.code = code;
    }

    static CancelCouponStatus fromCode(int code) {
        for (CancelCouponStatus z : values()) {
            if (z.code == code) {
                return z;
            }
        }
        // unknown codes map to cs99_Other, keeping the received value
        cs99_Other.rawStatus = code;
        return cs99_Other;
    }

    static CancelCouponStatus fromCodeString(String code) {
        // Text that is not a number parses to -1, which no constant has, so it yields cs99_Other
        // with rawStatus -1.
        return fromCode(StringUtils.parseIntOr(code, -1));
    }

    @Override
    public String toString() {
        // For an unmatched code 7 this gives "cs99_Other (CancelStatus=7)".
        if (code == 99) {
            return super.toString() + " (CancelStatus=" + rawStatus + ")";
        } else {
            return super.toString();
        }
    }

    String getMessage() {
        final String prefix = "Anulowanie wykorzystania kuponu nie powiodło się - ";
        switch (this) {
            case cs00_Cancelled:
                return "Kupon anulowany poprawnie.";
            case cs01_BadGUID:
                return prefix + "niepoprawny GUID.";
            case cs02_NotFound:
                return prefix + "nieznaleziony kod kuponu.";
            case cs03_AlreadyUsed:
                return prefix + "niezgodny numer stanowiska.";
            case cs04_TimedOut:
                return prefix + "upłynął dopuszczalny limit czasu.";
            case cs99_Other:
                return prefix + "powód nieznany (CancelStatus = " + rawStatus + ").";
            default:
                return "Nieznany powód odrzucenia anulacji kuponu.";
        }
    }
}
