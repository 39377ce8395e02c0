package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Informacja o limitach sprzedaży w danym okresie
 * 
 */
class SaleLimits implements AmountSummary3 {

    /**
     * Bazowy obiekt limitów, do którego doliczono aktualną sprzedaż
     */
    private AmountSummary3 a = null;

    /**
     * Kody identyfikacyjne towarów, których sprzedano w tym miesiącu powiązane z
     * ilościami towarów sprzedanych
     */
    private HashMap b = null;

    /**
     * Kody towarów, dla których ustalono limity i ich wartości
     */
    private HashMap c = null;

    /**
     * Limit sprzedaży na dzień
     */
    private INumber d = TNumbersFactory.ZERO;

    /**
     * Limit sprzedaży na miesiąc
     */
    private INumber e = TNumbersFactory.ZERO;

    /**
     * Ogólna wartość sprzedaży z tego miesiąca
     */
    private INumber f = TNumbersFactory.ZERO;

    /**
     * Ogólna wartość sprzedaży z tego tygodnia
     */
    private INumber g = TNumbersFactory.ZERO;

    /**
     * Ogólna wartość sprzedaży z tego dnia
     */
    private INumber h = TNumbersFactory.ZERO;

    /**
     * Limit sprzedaży na tydzień
     */
    private INumber i = TNumbersFactory.ZERO;

    /**
     * Konstruktor obiektu informacji o poziomie sprzedaży
     *
     * @param data                    zawartość pola strukturalnego z informacjami o limitach sprzedaży
     * @param lookup                  obiekt mapowania identyfikatorów towarów
     * @throws Exception
     */
    SaleLimits(FieldAccessor data, ValueLookup lookup) {

        // Checked errors from the inner blocks are rethrown unchecked by sneakyThrow, because this
        // constructor declares no exception.
        try {

            try {
                // Each limit is read only when hasField returns true; otherwise it stays ZERO. A
                // read error is printed and the field keeps ZERO.
                if (data.hasField("DailyLimit"))
                    d = TNumbersFactory.createNumber( data.getBigDecimal("DailyLimit"));
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                if (data.hasField("WeeklyLimit"))
                	i = TNumbersFactory.createNumber( data.getBigDecimal("WeeklyLimit") );
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                if (data.hasField("MonthlyLimit"))
                    e = TNumbersFactory.createNumber( data.getBigDecimal("MonthlyLimit") );
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                if (data.hasField("TodaysSale"))
                    h = TNumbersFactory.createNumber( data.getBigDecimal("TodaysSale") );
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                if (data.hasField("ThisWeekSale"))
                	g = TNumbersFactory.createNumber( data.getBigDecimal("ThisWeekSale") );
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                if (data.hasField("ThisMonthSale"))
                    f = TNumbersFactory.createNumber( data.getBigDecimal("ThisMonthSale") );
            }
            catch (DataException ex) {
                ex.printStackTrace();
            }

            try {
                // Unlike the optional totals above, this table is required: a failure here aborts
                // construction.
                if (!data.hasField("ThisMonthQuantitySale"))
                    throw new Exception("Brak pola z danymi o ilości sprzedaży towarów");

                b = new HashMap();
                ValueList3 table = data.getTable( "ThisMonthQuantitySale" );

                for (int i = 0; i < table.size(); i++) {
                    FieldAccessor record = (FieldAccessor)table.getItem(i);
                    // Keys are the looked-up product ids as strings, so amountForAlt must query
                    // with the same mapped form.
                    b.put(
                    		lookup.lookupValue( record.getObject("ProductId").toString()).asString(),
                    		TNumbersFactory.createNumber( record.getBigDecimal("Quantity") )
                    );
                }
            }
            catch (DataException ex) {
                throw new Exception(ex.getMessage(), ex);
            }

            try {
                // c stays null when the table is not read; isZero and amountFor rely on that to
                // tell "no product limits" apart.
                if (data.hasField("SaleLimits")) {
                    c = new HashMap();
                    ValueList3 table = data.getTable( "SaleLimits" );

                    // With an empty table a null lookup is accepted; with rows it is rejected
                    // before any dereference.
                    if (table.size() > 0 && lookup == null)
                        throw new Exception("Obiekt mapowania identyfikatorów przy ustalaniu limitów towarów nie został zdefiniowany");

                    for ( int i = 0; i < table.size(); i++) {
                    	FieldAccessor record = (FieldAccessor)table.getItem(i);
                        c.put(lookup.lookupValue( record.getObject("ProductId").toString()).asString(),
                        		TNumbersFactory.createNumber( record.getBigDecimal("Quantity") )
                        );
                    }
                }
                else
                    c = null;
            }
            catch (DataException ex) {
                throw new Exception(ex.getMessage(), ex);
            }
        }
        catch (Exception ex) {
            throw SaleLimits.<RuntimeException>sneakyThrow(ex);
        }
    }

    /**
     * Budowa kolekcji limitów sprzedażowych przy pomocy innej klasy parametrów sprzedaży
     * wraz z aktualnie sprzedawanym towarem/towarami
     *
     * @param delegate
     * @param amount
     * @param quantities
     */
    SaleLimits(AmountSummary3 delegate, INumber amount, HashMap quantities) {
        // The delegate's amounts are reused as limits: total as daily, net as weekly, tax as
        // monthly.
        d = TNumbersFactory.createNumber( delegate.getTotalAmount() );
        i = TNumbersFactory.createNumber( delegate.getNetAmount() );
        e = TNumbersFactory.createNumber( delegate.getTaxAmount() );
        // Current sale is added to each period total; e.g. discount 120 plus amount 30 gives a
        // daily sale of 150.
        h = delegate.getDiscountAmount().add(amount);
        g = delegate.getPaidAmount().add(amount);
        f = delegate.getChangeAmount().add(amount);

        // c stays null in this form; limit lookups go through the delegate via a.
        b = quantities;

        a = delegate; // zapamiętaj obiekt bazowy
    }

    @Override
    public INumber getTotalAmount() {
        return d;
    }

    @Override
    public INumber getTaxAmount() {
        return e;
    }

    @Override
    public INumber getChangeAmount() {
        return f;
    }

    @Override
    public INumber getPaidAmount() {
        return g;
    }

    @Override
    public INumber getDiscountAmount() {
        return h;
    }

    @Override
    public INumber getNetAmount() {
        return i;
    }

    @Override
    public boolean isZero() {
        // With a delegate the answer is delegated; otherwise it is true exactly when a product
        // limit table was loaded.
        if (a != null) return a.isZero();
        else
            if (c == null) return false;
            else return true;
    }

    @Override
    public INumber amountFor(Value2 id) {
        // Unknown products and a missing limit table both give ZERO.
        if (a != null) return a.amountFor(id);
        else {
        	INumber value = TNumbersFactory.ZERO;
            if (c != null) {
            	value = (INumber)c.get(id.asString());
                if (value == null) 
                	value = TNumbersFactory.ZERO;
            }
            return value;
        }
    }

    /**
     * Pobierz ilość sztuk podanego towaru
     *
     * @param id         identyfikator towaru
     * @return ilość sztuk
     */
    @Override
    public INumber amountForAlt(Value2 id) {
        // Counts current quantities plus the delegate's, so chained instances sum; e.g. 2 here and
        // 3 in the delegate give 5.
        INumber value = (INumber)b.get(id.asString());
        if (value == null) value = TNumbersFactory.ZERO;
        
        if (a != null) 
        	value = value.add(a.amountForAlt(id));
        
        return value;
    }

    /**
     * Przekaż wyjątek dalej bez deklarowania go w sygnaturze
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked cast is erased, so the original checked exception escapes unchanged without
        // being wrapped.
        throw (T) thrown;
    }
}
