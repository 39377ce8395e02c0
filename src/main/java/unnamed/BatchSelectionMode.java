/*
 * Lists three batch selection modes, each tied to a stored integer code. getCode gives that code,
 * and fromString and fromCode turn a stored string or integer back into a constant.
 */
package unnamed;

public enum BatchSelectionMode {
    wpnrNie(0), wpnrPokaz(1), wpnrNaZadanie(2);

    private int code;

    private BatchSelectionMode(int value) {
        code = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * Only the exact strings "0", "1" and "2" match. Anything else, such as "" or " 1", falls back
     * to wpnrNie, and a null value throws NullPointerException.
     */
    public static BatchSelectionMode fromString(String value) {
        if (value.equalsIgnoreCase("0")) //$NON-NLS-1$
            return wpnrNie;
        if (value.equalsIgnoreCase("1")) //$NON-NLS-1$
            return wpnrPokaz;
        if (value.equalsIgnoreCase("2")) //$NON-NLS-1$
            return wpnrNaZadanie;
        else
            return wpnrNie;
    }

    /**
     * Unknown codes such as 7 or -1 fall back to wpnrNie instead of failing.
     */
    public static BatchSelectionMode fromCode(int value) {
        if (value == 0)
            return wpnrNie;
        if (value == 1)
            return wpnrPokaz;
        if (value == 2)
            return wpnrNaZadanie;
        else
            return wpnrNie;
    }
}
