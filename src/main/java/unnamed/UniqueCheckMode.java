/*
 * Lists three batch-number uniqueness modes with stored codes 0 to 2, which fromString and
 * fromCode convert back into constants.
 */
package unnamed;

public enum UniqueCheckMode {
    unrpNieSprawdzac(0), unrpOstrzezenie(1), unrpBlokada(2);

    private int code;

    private UniqueCheckMode(int value) {
        code = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unrecognised text falls back to unrpNieSprawdzac, which is not the unrpOstrzezenie default
     * used by BatchSettings. Null throws NullPointerException.
     */
    public static UniqueCheckMode fromString(String value) {
        if (value.equalsIgnoreCase("0")) //$NON-NLS-1$
            return unrpNieSprawdzac;
        if (value.equalsIgnoreCase("1")) //$NON-NLS-1$
            return unrpOstrzezenie;
        if (value.equalsIgnoreCase("2")) //$NON-NLS-1$
            return unrpBlokada;
        else
            return unrpNieSprawdzac;
    }

    /**
     * Codes outside 0 to 2 fall back to unrpNieSprawdzac, so a stored 5 reads back as code 0.
     */
    public static UniqueCheckMode fromCode(int value) {
        if (value == 0)
            return unrpNieSprawdzac;
        if (value == 1)
            return unrpOstrzezenie;
        if (value == 2)
            return unrpBlokada;
        else
            return unrpNieSprawdzac;
    }
}
