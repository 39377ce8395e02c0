/*
 * Supplies a sale context in which quantity, weight and price are given up front instead of being
 * asked for. select hands each product to an ItemSetResolver that reads these fields. Quantity
 * prompts, food sets and selling by weight throw ReceiptEditingException, and askQuestion answers
 * no. chooseProduct is the only method that talks to the user, through the handler's menu prompt.
 * The static helpers read department flags, markers in the product name and product fields to
 * decide whether quantity or weight is required and which number applies.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Kontekst sprzedaży z z góry podaną ilością, wagą i ceną; operacje na zestawach są odrzucane.
 */
final class WeightItemSet
implements ProductInfoProvider
{
    final INumber qty, wgt, price;
    private final PinpadHandler handler;
    /**
     * Reported by isFixed; the constructor always overwrites the false initializer.
     */
    private boolean enabled = false;
    /**
     * Read by ItemSetResolver.getAmount to decide whether a missing weight is reported as
     * required.
     */
    final boolean allowZero;
    /**
     * Holds the detailed cause of the last rejection by ItemSetResolver, which throws only the
     * generic ReceiptEditingException.
     */
    PosbcException lastException = null;

    public WeightItemSet(
        INumber qty, // ilość
        INumber wgt, // waga
        INumber price, // cena
        boolean enabled, // czy zestaw jest włączony
        PinpadHandler handler, // obiekt udostępniający metody do obsługi okna
        boolean allowZero ) // czy dopuszczalna waga zerowa?
    {
        this.qty = qty;
        this.wgt = wgt;
        this.price = price;
        this.enabled = enabled;
        this.handler = handler;
        this.allowZero = allowZero;
    }

    @Override
    public ItemSelector2 select(
        Product2 itemInfo, // 'info' na temat sprzedawanego towaru
        String buffer,
        PrepaidSession receiptItem )
    {
        // Builds a new resolver on each call; buffer and receiptItem do not affect it.
        return new ItemSetResolver(this,  itemInfo);
    }

    @Override
    public ItemSelector2 select(
        Product2 i ) // 'info' na temat sprzedawanego towaru
    {
        return new ItemSetResolver(this,  i);
    }

    @Override
    public boolean isFixed()
    {
        return enabled;
    }

    static boolean isQuantityRequired( Product2 i ) {
        if( i.getDepartment().isQuantityRequired() ) return true;

        if( i.getName().contains("@QR") ) return true;

        return i.isQuantityRequired();
    }

    /**
     * Used by ItemSetResolver to report that a price must be supplied when no preset price exists.
     */
    static boolean hasZeroAmount( Product2 i ) {
        return i.getBasePrice().isZero();
    }

    static boolean isWeightRequired( Product2 i ) {
        if( i.getDepartment().isWeightRequired() ) return true;

        if( i.getName().contains("@WR") ) return true;

        return i.isWeighed();
    }

    static int parseAmountCode( Product2 i ) {
        int result = i.getDepartment().getCustomerAge();

        if( result != 0 ) return result;

        // Starting from "0" makes a marker with no digits parse to 0: "Milk@AR18x" gives "018",
        // which is 18, and "Milk@AR" gives 0.
        StringBuilder res = new StringBuilder( "0" );

        if( i.getName().contains("@AR") ) {
            // cyfry bezpośrednio po znaczniku "@AR"
            int pos = i.getName().indexOf("@AR") + "@AR".length();

            while( i.getName().length() > pos ) {
                Character c = i.getName().charAt( pos );
                
                if( !Character.isDigit( c ) ) break;

                res.append( c );
                pos++;
            }

            try {
                // A digit run too long for an int lands in the catch and yields 0.
                result = Integer.valueOf( res.toString() );
            } catch( NumberFormatException e ) {
                result = 0;
            }
        } else result = i.getPriority();

        return result;
    }

    @Override
    public int chooseProduct(
        Product2[] possibleItems ) // opcje towarów do wyboru
    {
        /**
         * Wyświetla menu z towarami i zwraca indeks wybranego towaru albo -1.
         */
        StringBuilder items = new StringBuilder();

        // Each option reads name (price zł), and semicolons in the name become colons because
        // semicolons separate menu entries. For example, "Tea;green" at 3.5 becomes "Tea:green
        // (3.50zł)".
        for( Product2 i : possibleItems )
            items.append(
                String.format(
                    "%s (%sz".concat( Character.toString( '\u0142' ) ) + ')',
                    i.getName().replace(";", ":"),
                    i.getPrice().toStringFormatted( "0.00" ) )
                ).append(";");
    
        // Last menu entry; choosing it returns -1, the same as a result other than Ok.
        items.append( "Anuluj" );

        DialogResponse dR = handler.buildPrompt(
            ButtonSet2.Menu,
            "Wybierz towar",
            items.toString(),
            InputType.AlphaNum,
            0,
            120,
            UserRole.CUSTOMER );

        if( dR.getResult() != DialogResult6.Ok ) return -1;

        if( dR.getText().equals("Anuluj") ) return -1;

        // Recovers the index by rebuilding each label the same way and comparing it with the
        // returned text; when two products give the same label, the first index wins.
        for( int i=0; i < possibleItems.length; i++ )
        {
            String s = String.format(
                "%s (%sz".concat( Character.toString( '\u0142' ) ) + ')',
                possibleItems[i].getName().replace(";", ":"),
                possibleItems[i].getPrice().toStringFormatted( "0.00" ) );
            if( s.equals(dR.getText()) ) return i;
        }

        return -1;
    }

    @Override
    public CandidateItem[] selectLots(
        Lot2[] promotionTypes )
    {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(
        String item,
        String qualification,
        pl.com.galnolix.keyboard.Key2 k )
    {
        return true;
    }

    @Override
    public INumber askQuantity(
        boolean before,
        INumber unitQuantity,
        String qualification )
    throws ReceiptEditingException
    {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    @Override
    public ItemEntry createItemEntry(
        Product2 itemInfo, // 'info' na temat sprzedawanego towaru
        INumber unitQuantity,
        INumber price,
        ItemOptions pc )
    {
        // Built from the price parameter rather than unitQuantity, so the entry's value is that
        // price with factor one.
        return new UnitQuantityValue( this,  price );
    }

    @Override
    public boolean addFoodSet(
        CategoryList fs ) // zestaw dań
    throws ReceiptEditingException
    {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(
        Product2 i, // 'info' na temat sprzedawanego towaru
        ReceiptItem5 qI )
    throws ReceiptEditingException
    {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public YesNoOption askQuestion(
        String code,
        String qualification )
    {
        return YesNoOption.NO;
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(
        Product2 itemInfo ) // 'info' na temat sprzedawanego towaru
    throws ReceiptEditingException
    {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }
}
