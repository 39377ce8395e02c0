/*
 * Converts the price-change notice field selection in local settings into a list of Booleans for
 * the settings page, and back again. getValue asks local settings about each field in turn and
 * builds the list in a fixed order. setValue reads a list in that same order and turns the true
 * entries into the array of fields it stores. Both methods add or expect the two trailing entries
 * only when the page's miniMarket and customerModuleEnabled flags are set, so those flags must not
 * change between a read and the matching write.
 */
package unnamed;

import java.util.ArrayList;

/*
 * Pobieranie i ustalanie listy pól do wydruku komunikatu o zmianie ceny
 */
class PriceChangeReportFields extends ButtonBindingBase
{

    /**
     * The page is handed to ButtonBindingBase and also kept here for the settings lookups.
     */
    PriceChangeReportFields(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {

        // Indexes 0 to 16 always hold the same seventeen fields, from PCR_PKWIU to OPIS_5, in this
        // order, and setValue relies on these positions.
        ArrayList result = new ArrayList();

        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_PKWIU));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_JEDNOSTKAMIARY));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_STAWKAVAT));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_STANTOWARU));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_TYPTOWARU));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_KATEGORIEIPARAMETRY));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENAMIN));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENA1));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENA2));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENA3));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENA4));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_INDEKS));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.OPIS_1));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.OPIS_2));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.OPIS_3));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.OPIS_4));
        result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.OPIS_5));
        // With miniMarket set, PCR_CENA_EWIDENCYJNA takes index 17.
        if (context.miniMarket)
            result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_CENA_EWIDENCYJNA));
        // PCR_ARTYKUL comes next, at index 18 when miniMarket is also set and at index 17
        // otherwise. With neither flag set, the list has 17 entries.
        if (context.customerModuleEnabled)
            result.add(context.context.getApplication().getLocalSettings().isPriceChangeReportField(PriceChangeField.PCR_ARTYKUL));

        return result;
    }

    @Override
    public void setValue(Object value) throws CommandException
    {

        // Each element is cast and unboxed, so it must be a non-null Boolean. The list needs at
        // least 17 entries plus one for each optional flag that is set.
        ArrayList inValue = (ArrayList) value;
        // Counting the true entries first gives the array its exact size: for example, trues at
        // index 0 and 7 give a length of 2.
        int iloscFiedl = 0;
        for (int i = 0; i < inValue.size(); i++)
        {
            if ((Boolean) inValue.get(i) == true)
                iloscFiedl++;
        }
        PriceChangeField[] fields = new PriceChangeField[iloscFiedl];
        int j = 0;
        // j is the next free slot, so the selected fields are packed in list order, and the
        // example above yields PCR_PKWIU then PCR_CENA1.
        if ((Boolean) inValue.get(0) == true)
            fields[j++] = PriceChangeField.PCR_PKWIU;
        if ((Boolean) inValue.get(1) == true)
            fields[j++] = PriceChangeField.PCR_JEDNOSTKAMIARY;
        if ((Boolean) inValue.get(2) == true)
            fields[j++] = PriceChangeField.PCR_STAWKAVAT;
        if ((Boolean) inValue.get(3) == true)
            fields[j++] = PriceChangeField.PCR_STANTOWARU;
        if ((Boolean) inValue.get(4) == true)
            fields[j++] = PriceChangeField.PCR_TYPTOWARU;
        if ((Boolean) inValue.get(5) == true)
            fields[j++] = PriceChangeField.PCR_KATEGORIEIPARAMETRY;
        if ((Boolean) inValue.get(6) == true)
            fields[j++] = PriceChangeField.PCR_CENAMIN;
        if ((Boolean) inValue.get(7) == true)
            fields[j++] = PriceChangeField.PCR_CENA1;
        if ((Boolean) inValue.get(8) == true)
            fields[j++] = PriceChangeField.PCR_CENA2;
        if ((Boolean) inValue.get(9) == true)
            fields[j++] = PriceChangeField.PCR_CENA3;
        if ((Boolean) inValue.get(10) == true)
            fields[j++] = PriceChangeField.PCR_CENA4;
        if ((Boolean) inValue.get(11) == true)
            fields[j++] = PriceChangeField.PCR_INDEKS;
        if ((Boolean) inValue.get(12) == true)
            fields[j++] = PriceChangeField.OPIS_1;
        if ((Boolean) inValue.get(13) == true)
            fields[j++] = PriceChangeField.OPIS_2;
        if ((Boolean) inValue.get(14) == true)
            fields[j++] = PriceChangeField.OPIS_3;
        if ((Boolean) inValue.get(15) == true)
            fields[j++] = PriceChangeField.OPIS_4;
        if ((Boolean) inValue.get(16) == true)
            fields[j++] = PriceChangeField.OPIS_5;

        // pos holds the index of the next optional entry, in the same order in which getValue adds
        // them.
        int pos = 17;
        if (context.miniMarket)
        {
            if ((Boolean) inValue.get(pos) == true)
                fields[j++] = PriceChangeField.PCR_CENA_EWIDENCYJNA;
            pos++;
        }

        if (context.customerModuleEnabled)
        {
            if ((Boolean) inValue.get(pos) == true)
                fields[j++] = PriceChangeField.PCR_ARTYKUL;
            pos++;
        }

        // The packed array is passed in a single call, and an all-false list passes an empty
        // array.
        context.context.getApplication().getLocalSettings().setPriceChangeReportFields(fields);

    }
    final PosSettingsPage context;
}
