/*
 * Maps numeric promotion types to constants, keeping unmatched codes under pt99_Other so they can
 * be shown.
 */
package unnamed;

/**
 * Typ promocji
 */
enum PromotionType2 {

    
    pt01_Value                 (1),
    pt02_Gift                  (2),
    pt03_Information           (3),
    pt99_Other                 (99);
    
    private final int code;
    private int unknownCode;
    
    PromotionType2(int aCode) {
        code = aCode;
        unknownCode = code;
    }

    /**
     * Returns the constant whose code matches; any other code, e.g. 7, gives pt99_Other with 7
     * stored in unknownCode. That value lives on the one shared pt99_Other constant, so it
     * reflects the latest unmatched code seen by any caller.
     */
    static PromotionType2 fromCode(int aCode) {
        for (PromotionType2 type: values()) {
            if (type.code == aCode)
                return type;
        }
        PromotionType2 property = pt99_Other;
        property.unknownCode = aCode;
        return property;
    }

    static PromotionType2 parse(String anAttribute) {
        // Text that does not parse becomes -1, which gives pt99_Other with unknownCode -1.
        return fromCode(StringUtils.parseIntOr(anAttribute, -1));
    }

    @Override
    public String toString() {
        // For pt99_Other the stored code is appended, e.g. "pt99_Other (PromotionType=7)".
        if (code == 99) {
            return super.toString() + " (PromotionType=" + unknownCode +")";
        } else {
            return super.toString();
        }
    }

    String getDescription() {
        switch (this) {
            case pt01_Value:
                return "Kupon wartościowy";
            case pt02_Gift:
                return "Kupon podarunkowy";
            case pt03_Information:
                return "Kupon informacyjny";
            case pt99_Other:
                return "Inny typ kuponu (PromotionType = " + unknownCode + ")";
            default:
                return "Nieznany typ kuponu";
        }

    }
}
