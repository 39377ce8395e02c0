/*
 * Three VAT states, with a lenient parser that returns null instead of throwing.
 */
package unnamed;

public enum VatStatus
{
    Czynny,
    Zwolniony,
    Niezarejestrowany;

    /**
     * Matches the constant name exactly, including case. An unknown name or null returns null, so
     * callers must check for null.
     */
    static VatStatus parse(String value)
    {
        try
        {
            return VatStatus.valueOf(value);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
