/*
 * Defines the receipt document kinds, each with an integer code and a Polish label; fromCode maps
 * a stored code back to its constant.
 */
package unnamed;

public enum ReceiptType
{
    rrkFaktura                  (0, "Faktura do paragonu"),
    rrkRachunek                 (1, "rachunek (bez VAT)"),
    rrkZwrotVatDlaPodroznych    (2, "zwrot VAT dla podróżnych"),
    rrkFakturaDoParagonuZNIP    (3, "Faktura VAT do paragonu z NIP"),
    rrkDlaOsobyFizycznej        (4, "Faktura dla osoby fizycznej");
    
    private int code;
    private String label;

    private ReceiptType(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
    
    public int getCode()
    {
        return code;
    }
    
    /**
     * Checks the codes 0 to 4 in turn. Any other code, such as 7 or -1, falls back to rrkFaktura
     * instead of failing.
     */
    public static ReceiptType fromCode(int code)
    {
        if (code == rrkFaktura.getCode()) {
            return rrkFaktura;
        } else if (code == rrkRachunek.getCode()) {
            return rrkRachunek;
        } else if (code == rrkZwrotVatDlaPodroznych.getCode()) {
            return rrkZwrotVatDlaPodroznych;
        } else if (code == rrkFakturaDoParagonuZNIP.getCode()) {
            return rrkFakturaDoParagonuZNIP;
        } else if (code == rrkDlaOsobyFizycznej.getCode()) {
            return rrkDlaOsobyFizycznej;
        } else {
            return rrkFaktura;
        }
    }
}
