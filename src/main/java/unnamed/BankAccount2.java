/*
 * Holds one bank account's fields and converts them from and to keyed records. The FieldAccessor
 * constructor reads values under fixed keys, and toRecord writes them into a new FieldStruct. The
 * two other constructors start an account from just a number, or a number and a bank, with preset
 * flags. The int flags vatReport and defaultFlag are shown as TAK/NIE labels, where only the value
 * 1 counts as set.
 */
package unnamed;

public class BankAccount2
{
    private String number;
    private String bank;
    private int bankId;
    private String bankExternalId;
    private String description;
    private int vatReport;
    private int defaultFlag;
    private String currency;
    private int currencyId;
    private String currencyExternalId;
    private int active;
    /**
     * Set only from the KBKId key of a record and written back by toRecord; no setter changes it.
     */
    private int kbkId;

    /**
     * Each key is read only when it is present and non-null. Otherwise bank and description fall
     * back to "", while the other fields keep Java defaults (null strings, zero ints). Example: a
     * record without Waluta leaves currency null, so toRecord later writes null under Waluta.
     */
    public BankAccount2(FieldAccessor Data)
    {
        try
        {
            // str holds the current key, so each presence check and each read use the same name.
            String str = "Numer";

            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                number = Data.getString(str);
            }

            str = "Bank";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                bank = Data.getString(str);
            }
            else
            {
                bank = "";
            }

            str = "Opis";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                description = Data.getString(str);
            }
            else
            {
                description = "";
            }

            str = "WykazVat";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                vatReport = Data.getInteger(str);
            }

            str = "Domyslne";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                defaultFlag = Data.getInteger(str);
            }

            str = "Waluta";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                currency = Data.getString(str);
            }

            str = "isActive";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                active = Data.getInteger(str);
            }

            str = "KBKId";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                // KBKId, BankId and CurrencyId are converted from the raw object with
                // DataUtils.toInt rather than read with getInteger.
                kbkId = DataUtils.toInt(Data.getObject(str));
            }

            str = "BankId";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                bankId = DataUtils.toInt(Data.getObject(str));
            }

            str = "BankExternalId";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                bankExternalId = Data.getString(str);
            }

            str = "CurrencyId";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                currencyId = DataUtils.toInt(Data.getObject(str));
            }

            str = "CurrencyExternalId";
            if (Data.hasField(str) && Data.getObject(str) != null)
            {
                currencyExternalId = Data.getString(str);
            }

        }
        catch (DataException ex)
        {
            // A DataException stops reading at the failing key. Fields read before it keep their
            // values, later ones keep their defaults, and the object is still constructed.
            ex.printStackTrace();
        }
    }

    /**
     * Presets vatReport 1, defaultFlag 0, currency PLN and active 1; bankId, currencyId and kbkId
     * stay 0 and the external ids stay null.
     */
    public BankAccount2( String Number)
    {
        number = Number;
        bank = "";
        description = "";
        vatReport = 1;
        defaultFlag = 0;
        currency = "PLN";
        active = 1;
    }

    /**
     * Differs from the one-argument form in its flags (vatReport 0, defaultFlag 1) and takes the
     * given bank instead of "".
     */
    public BankAccount2( String Number, String Bank )
    {
        number = Number;
        bank = Bank;
        description = "";
        vatReport = 0;
        defaultFlag = 1;
        currency = "PLN";
        active = 1;
    }

    public String getNumber()
    {
        return number;
    }

    public String getBank()
    {
        return bank;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Returns TAK only when vatReport is exactly 1; 0, 2 or a negative value all give NIE.
     */
    public String getVatReportLabel()
    {
        if (vatReport == 1)
        {
            return "TAK";
        }
        else
        {
            return "NIE";
        }
    }

    /**
     * Same rule as getVatReportLabel, applied to defaultFlag.
     */
    public String getDefaultLabel()
    {
        if (defaultFlag == 1)
        {
            return "TAK";
        }
        else
        {
            return "NIE";
        }
    }

    public int getDefaultFlag()
    {
        return defaultFlag;
    }

    public int getVatReport()
    {
        return vatReport;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getBankExternalId()
    {
        return bankExternalId;
    }

    public String getCurrencyExternalId()
    {
        return currencyExternalId;
    }

    public void setNumber( String Number )
    {
        number = Number;
    }

    public void setBank( String Bank )
    {
        bank = Bank;
    }

    public void setDescription( String Description )
    {
        description = Description;
    }

    public void setVatReport( int Check )
    {
        vatReport = Check;
    }

    public void setDefaultFlag( int Check )
    {
        defaultFlag = Check;
    }

    public void setCurrency( String Currency)
    {
        currency = Currency;
    }

    public void setBankId( int id )
    {
        bankId = id;
    }

    public void setCurrencyId( int id )
    {
        currencyId = id;
    }

    public void setActive( int isActive )
    {
        active = isActive;
    }

    /**
     * Builds a fresh FieldStruct on every call, so changing the result does not touch this
     * account. Strings left unset by the short constructors, such as bankExternalId, are passed as
     * null.
     */
    public FieldAccessor toRecord()
    {
        FieldStruct result = new FieldStruct();
        result.setString("Numer", number);
        result.setString("Bank", bank);
        result.setString("Opis", description);
        result.setInteger("WykazVat", vatReport);
        result.setInteger("Domyslne", defaultFlag);
        result.setString("Waluta", currency);
        result.setInteger("BankId", bankId);
        result.setInteger("WalutaId", currencyId);
        result.setString("BankExternalId", bankExternalId);
        result.setString("WalutaExternalId", currencyExternalId);
        result.setInteger("IsActive", active);
        result.setInteger("KBKId", kbkId);
        return result;
    }
}
