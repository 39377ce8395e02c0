/*
 * Turns numeric redemption statuses into constants and Polish messages; IlcCouponPayment shows
 * getDescription when a coupon is not verified.
 */
package unnamed;

/**
 * Status używania promocji
 */
enum RedemptionStatus {

    rs00_Accepted                 (0),
    rs01_AlreadyUsed              (1),
    rs05_NotFound                 (5),
    rs06_Expired                  (6),
    rs07_Impermissible            (7),
    rs99_Other                    (99);
    
    /**
     * Package-private, like unknownCode, so other classes in the package can read the numeric
     * status.
     */
    final int code;
    int unknownCode;

    RedemptionStatus(int aCode) {
        code = aCode;
        unknownCode = code;
    }

    /**
     * Unmatched codes, e.g. 3, map to rs99_Other with 3 stored; that value sits on the single
     * shared rs99_Other constant, so the latest unmatched code wins.
     */
    static RedemptionStatus fromCode(int aCode) {
        for (RedemptionStatus promotion: values()) {
            if (promotion.code == aCode)
                return promotion;
        }
        RedemptionStatus property = rs99_Other;
        property.unknownCode = aCode;
        return property;
    }

    static RedemptionStatus parse(String anAttribute) {
        // Non-numeric text is parsed as -1, giving rs99_Other with unknownCode -1.
        return fromCode(StringUtils.parseIntOr(anAttribute, -1));
    }

    @Override
    public String toString() {
        if (code == 99) {
            return super.toString() + " (RedemptionStatus=" + unknownCode +")";
        } else {
            return super.toString();
        }
    }

    String getDescription() {
        // Every rejection message starts with this prefix; the accepted case does not use it.
        String start = "Kupon odrzucony - ";
        switch (this) {
            case rs00_Accepted:
                return "Kupon zakceptowany";
            case rs01_AlreadyUsed:
                return start + "został już wykorzystany";
            case rs05_NotFound:
                return start + "kod nieznaleziony";
            case rs06_Expired:
                return start + "poza okresem ważności";
            case rs07_Impermissible:
                return start + "paragon nie spełnia warunków promocji";
            case rs99_Other:
                // After fromCode(3), this returns the prefix plus the unknown-reason text ending
                // in "RedemptionStatus = 3)".
                return start + "powód nieznany (RedemptionStatus = " + unknownCode + ")";
            default:
                return "Nieznany powód odrzucenia kuponu";
        }
    }
}
