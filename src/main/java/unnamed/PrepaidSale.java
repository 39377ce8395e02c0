/*
 * Holds the data of one service sale and exposes it through PrepaidDetail. This class assigns its
 * package-visible fields only when it resets them; all of them except device go back to null or
 * empty strings in clear.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dane sprzedaży usługi udostępniane jako {@link PrepaidDetail}.
 */
class PrepaidSale implements PrepaidDetail
{
    final PrepaidTransaction device;

    SaleLine2 product;
    Amount2 amount;
    BillRecord receipt;

    String productCode;
    String name;
    Value2 sellData;

    ServicePaymentType salesHandler;
    TenderType2 paymentType;

    PrepaidSale( PrepaidTransaction device )
    {
        this.device = device;
        product = null;
        amount = null;
        receipt = null;

        productCode = "";
        name = "";
        sellData = null;

        salesHandler = null;
        paymentType = null;
    }

    /**
     * Resets every field to the values the constructor sets. The final device field is kept.
     */
    void clear()
    {
        product = null;
        amount = null;
        receipt = null;

        productCode = "";
        name = "";
        sellData = null;

        salesHandler = null;
        paymentType = null;
    }

    @Override
    public String getId()
    {
        return productCode;
    }

    @Override
    public String getDescription()
    {
        return name;
    }

    @Override
    public INumber getAmount()
    {
        // The amount in cents is divided by 100 to two decimals, so 1250 becomes 12.50. With no
        // amount set, zero is returned.
        if (amount != null)
            return TNumbersFactory.createNumber( amount.getCents() ).divideStd( TNumbersFactory.HUNDRED, 2 );
        else
            return TNumbersFactory.ZERO;
    }

    final String getPaymentTypeName()
    {
        // A null type gives an empty name. sp_Card and sp_Credit give Karta, and every other value
        // gives Gotówka.
        if (paymentType == null)
        {
            return "";
        }
        switch (paymentType)
        {
            // płatność kartą
            case sp_Card:
            case sp_Credit:
                return "Karta";

            // płatność gotówką
            default:
                return "Gotówka";
        }

    }

    @Override
    public String getTerminalId()
    {
        // Reads the name from the owning transaction's context, so the device must have its
        // context set.
        return device.context.getName();
    }
}
