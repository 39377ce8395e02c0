/*
 * Lists five new-batch form options with stored codes 0 to 4. fromString and fromCode convert a
 * stored string or integer back into a constant.
 */
package unnamed;

public enum NewBatchFormat {
    wfpNie(0), wfpTak(1), wfpDataWaznosci(2),
    wfpTakObowiazkowo(3),
    wfpDataWazObowiazkowo(4);

    private int code;

    private NewBatchFormat(int value) {
        code = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * Only the exact strings "0" to "4" map to a constant. Any other text falls back to wfpNie,
     * and null throws NullPointerException.
     */
    public static NewBatchFormat fromString(String value) {
        if (value.equalsIgnoreCase("0")) //$NON-NLS-1$
            return wfpNie;
        if (value.equalsIgnoreCase("1")) //$NON-NLS-1$
            return wfpTak;
        if (value.equalsIgnoreCase("2")) //$NON-NLS-1$
            return wfpDataWaznosci;
        if (value.equalsIgnoreCase("3")) //$NON-NLS-1$
            return wfpTakObowiazkowo;
        if (value.equalsIgnoreCase("4")) //$NON-NLS-1$
            return wfpDataWazObowiazkowo;
        else
            return wfpNie;
    }

    /**
     * Codes outside 0 to 4 fall back to wfpNie, so a stored 9 reads back as code 0.
     */
    public static NewBatchFormat fromCode(int value) {
        if (value == 0)
            return wfpNie;
        if (value == 1)
            return wfpTak;
        if (value == 2)
            return wfpDataWaznosci;
        if (value == 3)
            return wfpTakObowiazkowo;
        if (value == 4)
            return wfpDataWazObowiazkowo;
        else
            return wfpNie;
    }
}
