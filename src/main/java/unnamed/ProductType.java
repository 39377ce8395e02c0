/*
 * Lists the seven Payland products, each with the display text offered in the product choice.
 * fromText finds a product by that text, ignoring case, and returns null if none matches.
 */
package unnamed;

public enum ProductType
{
    BillPayment("Płatność za pomocą kodu"),
    ExpressBillPayment("Ekspresowa płatności za pomocą kodu"),
    EnergyRecharge("Kod energetyczny"),
    CustomPayment("Przelew Standardowy"),
    ExpressPayment("Przelew Ekspresowy"),
    ZUS("Płatność ZUS"),
    US("Płatność US");
    private final String text;

    private ProductType(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return this.text;
    }

    public static ProductType fromText(String infoText)
    {
        for (ProductType i : values())
        {
            if (i.text.equalsIgnoreCase(infoText))
            {
                return i;
            }
        }
        return null;
    }
}
