/*
 * Holds an in-memory table of customer rows and answers a view's cell, comparison and lookup
 * requests against it. rows holds CustomerRecord2 snapshots addressed by row number, cards holds
 * CardEntry objects whose rowIndex points into rows, and sortIndex, searched by findRowIndex, maps
 * customer keys to row numbers. Most readers of rows take rwLock's read lock, while
 * setActivatedAt, getCount and the listener methods synchronize on the buffer, and the loops over
 * cards and the flag getters use neither. Loading is handed to LoadTask3, run inline or on the
 * executor by applyStyle. Card lookups count a card as valid while its endDate is null or after
 * the current time.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Klasa CustomerBuffer jest interfejsem pomiędzy tabelą wyświetlaną
 * w formularzu klientów a bazą danych.
 * Zapewnia bezpieczny dostęp do danych klientów.
 */
class CustomerBuffer extends ListenerSupport implements PrinterSettings
{

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Every reader locks this and unlocks in a finally block, so an IndexOutOfBoundsException or
     * ClassCastException from rows.get still releases it.
     */
    private final java.util.concurrent.locks.Lock readLock = rwLock.readLock();
    
    /**
     * CustomerRecord2 builds codeKey and displayNameKey with this collator; collation keys from
     * different collators are not comparable, so records compared here must come from this buffer.
     */
    Collator collator = null;
    
    /**
     * Must be sorted in DbIdComparator order for the binary search in findRowIndex; while it is
     * null, findRowIndex returns -1.
     */
    ArrayList sortIndex = null;
    /**
     * Indexed directly by the view's row number, so any index outside 0 to size-1 throws.
     */
    ArrayList rows = null;
    /**
     * Scanned linearly in list order; where several cards share a code, the first valid one
     * decides hasKey, getColorByName and indexOf.
     */
    ArrayList cards = new ArrayList();
    HashMap keyIndex = new HashMap();

    boolean closed = false;
    ProgressLogger pendingListener = null;
    FieldGroup dataSource = null;

    private ProductLookup2 customerFactory = null;

    private java.util.concurrent.ExecutorService executor;
    
    /**
     * Maps a plate, trimmed and upper-cased, to the key of the customer setActivatedAt stored it
     * for.
     */
    HashMap activeCodes = null;

    CustomerBuffer(Logger2 e_log, java.util.concurrent.ExecutorService executor, FieldGroup p_dataSource, ProductLookup2 customerFactory)
    {
        super(e_log);
        dataSource = p_dataSource;
        this.customerFactory = customerFactory;
        this.executor = executor;

        // stworz obiekt sortujacy obslugujacy polskie znaki
        collator = Collator.getInstance();
        // Strength 3 is Collator.TERTIARY, so case and accent differences still separate collation
        // keys.
        collator.setStrength(3);
        
        rows = new ArrayList();
        activeCodes = new HashMap();
    }

    @Override
    public boolean isAllowed(ProgressLogger e_listener)
    {
        if (closed && e_listener != null)
            e_listener.end();
        else
            pendingListener = e_listener;

        return !closed;
    }

    @Override
    public synchronized void addListener(LongArrayListener listener)
    {
        super.addListener(listener);
    }

    @Override
    public synchronized void removeListener(LongArrayListener listener)
    {
        super.removeListener(listener);
    }

    /**
     * Returns the case-insensitive order of the two rows' lastName fields, negative when row index
     * sorts first; the comparers below follow the same pattern, each over one CustomerRecord2
     * field.
     */
    @Override
    public int getY(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).lastName.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).lastName);
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getX(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).postalCode.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).postalCode);
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getPadding(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).group.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).group);
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getTopMargin(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).plateCompact.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).plateCompact);
        }finally{
            readLock.unlock();
        }

    }

    @Override
    public int getColumnWidth(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).plate.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).plate);
        }finally{
            readLock.unlock();
        }
    }

    /**
     * Compares the codeKey collation keys built from the customer name and folds the result to -1,
     * 0 or 1.
     */
    @Override
    public int getSpacing(int index, int item_id)
    {
        readLock.lock();

        try{
        int i = ((CustomerRecord2) rows.get(index)).codeKey.compareTo(((CustomerRecord2) rows.get(item_id)).codeKey);

        if (i < 0)
            return -1;
        else if (i > 0)
            return 1;

        return 0;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getRowHeight(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).phone.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).phone);
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getHeight(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).address.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).address);
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public int getWidth(int index, int item_id)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(index)).firstName.compareToIgnoreCase(((CustomerRecord2) rows.get(item_id)).firstName);
        }finally{
            readLock.unlock();
        }
    }

    /**
     * Same folding as getSpacing, applied to the displayNameKey collation keys.
     */
    @Override
    public int getLeftMargin(int index, int item_id)
    {
        readLock.lock();

        try{
        int i1 = ((CustomerRecord2) rows.get(index)).displayNameKey.compareTo(((CustomerRecord2) rows.get(item_id)).displayNameKey);
        if (i1 < 0)
            return -1;

        if (i1 > 0)
            return 1;

        return 0;
        }finally{
            readLock.unlock();
        }
    }

    /**
     * These single-field getters return the stored string as it is, under the read lock, without
     * trimming.
     */
    @Override
    public String getPrefix(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).lastName;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getCaption(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).postalCode;
        }finally{
            readLock.unlock();
        }        
    }

    @Override
    public String getHeader(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).group;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getSuffix(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).plate;
        }finally{
            readLock.unlock();
        }

    }

    @Override
    public String getDescription(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).plateCompact;
        }finally{
            readLock.unlock();
        }        
    }

    @Override
    public String getLabel(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).code;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getHint(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).phone;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getEmail(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).email;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getHouse(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).house;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getApartment(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).apartment;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getTitle(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).address;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getFooter(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).firstName;
        }finally{
            readLock.unlock();
        }

    }

    /**
     * Returns the record's key object itself, whereas getColorAt hands out copy() of a card
     * background.
     */
    @Override
    public Value2 getColor(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).key;
        }finally{
            readLock.unlock();
        }

    }

    /**
     * The card count of a row, which bounds the column index accepted by getValueAt and
     * getColorAt.
     */
    @Override
    public int getIndex(int i)
    {
        readLock.lock();
        try{
        return ((CustomerRecord2) rows.get(i)).cards.size();
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public String getValueAt(int i1, int i2)
    {
        readLock.lock();
        try{
        CustomerRecord2 rec = (CustomerRecord2) rows.get(i1);
        // A column past the last card yields an empty string instead of an exception; a negative
        // column still throws.
        if (i2 >= rec.cards.size())
            return "";

        return ((CurrencyRecord) rec.cards.get(i2)).getName();
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public Value2 getColorAt(int i1, int i2)
    {
        readLock.lock();
        try{
        CustomerRecord2 rec = (CustomerRecord2) rows.get(i1);

        // Past the last card the result is null; otherwise it is copy() of that card's background.
        if (i2 >= rec.cards.size())
            return null;

        return ((CurrencyRecord) rec.cards.get(i2)).getBackground().copy();
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public boolean isVisible(int i)
    {
        readLock.lock();
        try{
        // selected starts from the customer's isDeleted and is rewritten by setActivatedAt.
        return ((CustomerRecord2) rows.get(i)).selected;
        }finally{
            readLock.unlock();
        }
    }

    /**
     * Synchronizes on the buffer, not on rwLock, so it does not wait for readers holding readLock.
     * Marking a row selected removes its plates from activeCodes; unmarking puts them back under
     * the row's key.
     */
    public synchronized void setActivatedAt(int i, boolean p_selected)
    {
        CustomerRecord2 rec = (CustomerRecord2) rows.get(i);
        rec.selected = p_selected;

        for (int i2=0;i2<rec.plates.size();++i2)
        {
            if (p_selected)
            {
                // Plates are trimmed and upper-cased, so " ab12 " and "AB12" share one activeCodes
                // entry.
                Value2 key = (Value2) activeCodes.get(((LicensePlate) rec.plates.get(i2)).plate.trim().toUpperCase());

                try
                {
                    // Removes the entry only while it still belongs to this customer, so a plate
                    // mapped to another customer stays; a DataException from the comparison is
                    // printed and the entry kept.
                    if (key.compareTo(rec.key) == 0)
                        activeCodes.remove(((LicensePlate) rec.plates.get(i2)).plate.trim().toUpperCase());
                }catch(DataException e){
                    e.printStackTrace();
                }
            }
            else
                activeCodes.put(((LicensePlate) rec.plates.get(i2)).plate.trim().toUpperCase(), rec.key);
        }
    }

    /**
     * Example with sortIndex keys 5 and 9: searching 9 returns the row index stored in that entry;
     * searching 7 returns -2, that is -(insertion point 1)-1. Any negative result means not found.
     */
    private int findRowIndex(SortEntry3 e)
    {
        if (sortIndex == null)
            return -1;
        int i1 = Collections.binarySearch(sortIndex, e, new DbIdComparator(this));
        if (i1 < 0)
            return i1;

        // Znaleziony klient
        return ((SortEntry3) sortIndex.get(i1)).index;
    }

    @Override
    public synchronized int getCount()
    {
        return rows.size();
    }

    @Override
    public Customer2 findEntry(String p_cardCode, boolean enableNow, boolean checkWarnStartCard) throws CustomerException
    {
        boolean notYetActive = false;
        boolean expired = false;
        CalendarDate warnDate = null;
        
        CalendarDate date = DateFactory.now();
        
        // cards is scanned without a lock; the read lock is held only while a matching unexpired
        // card's row is examined.
        for (int i1 = 0; i1<cards.size(); ++i1)
            if (((CardEntry) cards.get(i1)).code.compareToIgnoreCase(p_cardCode) == 0 && (((CardEntry) cards.get(i1)).endDate == null || ((CardEntry) cards.get(i1)).endDate.compareDates(date)>0))
            {
                readLock.lock();
                // Each break as leaves the labeled block and moves on to the next card, leaving
                // only the flags to record why it failed.
                try{as:
                {
                // pomiń oznaczonego klienta
                if (((CustomerRecord2) rows.get(((CardEntry) cards.get(i1)).rowIndex)).selected)
                    break as;

                // Cleared for each examined card, so the date kept after the loop comes from the
                // last examined card and is null when that card failed the start test instead.
                warnDate = null;
                
                boolean active = true;
                boolean isWarn = true;

                if (enableNow==false && ((CardEntry) cards.get(i1)).startDate != null)
                {
                    // The start date is compared on a copy with its year set to 1, so the stored
                    // CardEntry date is left untouched. The copy holds the date alone and fails
                    // with DateException for a date that cannot be built.
                    CalendarDate swelka = ((CardEntry) cards.get(i1)).startDate.getDate();
                    swelka.setYear(1);

                    active = swelka.compareDates(date)>0;
                }

                // The warn test runs only when checkWarnStartCard is set and enableNow is false; a
                // card passes when its warnDate is at or before now.
                if (enableNow==false && ((CardEntry) cards.get(i1)).warnDate != null && checkWarnStartCard)
                {
                    isWarn = ((CardEntry) cards.get(i1)).warnDate.compareDates(date) <= 0;
                }

                // Failing the start test counts as expired and takes precedence over a failed warn
                // test on the same card.
                if (!active || !isWarn)
                {
                    if (!active)
                    {
                        expired = true;
                        break as;
                    }
                    if (!isWarn)
                    {
                        notYetActive = true;
                        warnDate = ((CardEntry) cards.get(i1)).warnDate;
                    }
                    break as;
                }

                // The first card passing every test ends the search with the customer looked up by
                // its row's key.
                Value2 code = ((CustomerRecord2) rows.get(((CardEntry) cards.get(i1)).rowIndex)).key;

                return customerFactory.findCustomer(code);
                }
                }catch(DateException e){
                    throw new CustomerException("B\u0141\u0105d parsowania daty karty od");
                }
                finally{
                    readLock.unlock();
                }
            }

        // Message precedence: any not-yet-active card beats any expired card, which beats no
        // match, so a code with one expired and one not-yet-active card is reported as not yet
        // active.
        if(notYetActive)
        {
            String s = "";
            if(warnDate != null)
            try{
                String pattern = null;
                // Chooses the date-only pattern when warnDate compares equal to its copy() and
                // adds the time otherwise; a formatting failure is printed and the message goes
                // out without a date.
                if(warnDate.compareDates(warnDate.copy()) == 0)
                    pattern = "yyyy-MM-dd";
                else
                    pattern = "yyyy-MM-dd HH:mm:ss";

                s = "\nKarta wa\u017cna od " + warnDate.format(pattern) + ".";            
            }catch(Exception e){
                e.printStackTrace();
            }
           
            throw new CustomerException(
                    "Karta "
                    + p_cardCode
                    + " jest jeszcze nieaktywna. "
                    + s
                    );
           
        }
        
        if(expired)
         throw new CustomerException("Up\u0142yn\u0105\u0142 termin wa\u017cno\u015bci dla karty o kodzie: " + p_cardCode + ". ");

       // Also reached when every matching card belonged to a selected row or was past its endDate.
       throw new CustomerException(CustomerMessages.getInstance().getString("TCustomerBuffer.Brak_klienta_z_numerem_karty") + p_cardCode);
    }

    /**
     * Returns the lock flag of the first valid matching card, or false when none matches.
     */
    @Override
    public boolean hasKey(String code)
    {
        CalendarDate date = DateFactory.now();

        // Validity here checks only the code and endDate; startDate, warnDate and the row's
        // selected flag are not consulted, unlike findEntry.
        for (int i1 = 0; i1<cards.size(); ++i1)
            if (((CardEntry) cards.get(i1)).code.compareToIgnoreCase(code) == 0 && (((CardEntry) cards.get(i1)).endDate == null || ((CardEntry) cards.get(i1)).endDate.compareDates(date)>0))
                return ((CardEntry) cards.get(i1)).enabled;

        return false;
    }

    @Override
    public Value2 getColorByName(String key)
    {
        CalendarDate date = DateFactory.now();

        for (int i1 = 0; i1<cards.size(); ++i1)
            if (((CardEntry) cards.get(i1)).code.compareToIgnoreCase(key) == 0 && (((CardEntry) cards.get(i1)).endDate == null || ((CardEntry) cards.get(i1)).endDate.compareDates(date)>0))
                return ((CardEntry) cards.get(i1)).key;

        return null;
    }

    @Override
    public int indexOf(String key)
    {
        CalendarDate date = DateFactory.now();

        for (int i1 = 0; i1<cards.size(); ++i1)
            if (((CardEntry) cards.get(i1)).code.compareToIgnoreCase(key) == 0 && (((CardEntry) cards.get(i1)).endDate == null || ((CardEntry) cards.get(i1)).endDate.compareDates(date)>0))
                return ((CardEntry) cards.get(i1)).group;

        return 0;
    }

    @Override
    public void applyStyle(RefreshableView owner, boolean p_sync)
    {
        try{
            if (p_sync)
                (new LoadTask3(this, owner)).run();
            else if (executor!=null)
                executor.submit(new LoadTask3(this, owner));
        }catch(RuntimeException e){}
    }

    @Override
    public boolean isHidden(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isVip;
    }

    @Override
    public boolean isItalic(int i)
    {
        return ((CustomerRecord2) rows.get(i)).hasDiscount;
    }

    @Override
    public boolean isUnderline(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isBlocked;
    }

    @Override
    public boolean isStrike(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isMarked;
    }

    @Override
    public boolean isBlink(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isPreferred;
    }

    @Override
    public boolean isBold(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isAllowed;
    }

    @Override
    public boolean isLocked(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isRegistered;
    }

    @Override
    public boolean isReadOnly(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isExempt;
    }

    @Override
    public boolean isRequired(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isUnregistered;
    }

    @Override
    public boolean isSelectable(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isLocal;
    }

    @Override
    public boolean isRemovable(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isForeign;
    }

    @Override
    public boolean isMovable(int i)
    {
        return ((CustomerRecord2) rows.get(i)).isArchived;
    }
    
    @Override
    public int setBounds(int index_a, int index_b, int index_c, int index_d)
    {
        readLock.lock();
        String currencyName1 = "";
        String currencyName2 = "";
        try
        {
        try
        {
            CustomerRecord2 record1 = (CustomerRecord2) rows.get(index_a);
            CurrencyRecord currency1 = (CurrencyRecord) record1.cards.get(index_b);
            currencyName1 = currency1.getName();
        }
        catch (Exception e)
        {

        }
        try
        {
            CustomerRecord2 record2 = (CustomerRecord2) rows.get(index_c);
            CurrencyRecord currency2 = (CurrencyRecord) record2.cards.get(index_d);
            currencyName2 = currency2.getName();
        }
        catch (Exception e)
        {
        }

        return currencyName1.compareToIgnoreCase(currencyName2);
        }finally{
            readLock.unlock();
        }
    }
    
    @Override
    public Customer2[] findEntries(String code, boolean p_partial) throws CustomerException
    {
        try{
            readLock.lock();

            ArrayList codes = new ArrayList();
            Set<Value2> keys  = new HashSet();

            for (Iterator iter = rows.iterator(); iter.hasNext();)
            {
                CustomerRecord2 cr = (CustomerRecord2) iter.next();

                // pomiń powtarzającego się klienta
                if (!keys.contains(cr.key))
                {
                    for (Iterator iter2 = cr.plates.iterator(); iter2.hasNext();)
                    {
                        LicensePlate lp = (LicensePlate) iter2.next();
                        // The stored plate is compared untrimmed; the repeated keys check stops a
                        // second matching plate of the same customer from adding it twice.
                        if (!keys.contains(cr.key) && lp.plate.equalsIgnoreCase(code.trim()))
                        {
                            codes.add(customerFactory.findCustomer(cr.key));
                            keys.add(cr.key);
                        }
                    }
                }
            }

            if (codes.size()>0)
                return (Customer2[]) codes.toArray(new Customer2[codes.size()]);
            }finally{
                readLock.unlock();
            }
        // Reached only when no plate matched; the exception carries LICENSE_PLATE_NOT_FOUND so
        // callers can distinguish it.
        throw new CustomerException("Brak klienta z numerem rejestracyjnym: " + code, CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND);
    }
    
    /**
     * Matches the NIP with or without dashes; returns an empty array, not an exception,
     * when nothing matches. Result order follows HashSet iteration.
     */
    @Override
    public Customer2[] findAllEntries(String code) throws CustomerException
    {
        try{
            readLock.lock();

            Set<Value2> keys = new HashSet();

            for (Iterator iter = rows.iterator(); iter.hasNext();)
            {
                CustomerRecord2 cr = (CustomerRecord2) iter.next();

                // pomiń powtarzającego się klienta
                if (!keys.contains(cr.key))
                {
                    // The code is compared untrimmed against both the stored NIP and its dash-free
                    // form.
                    if (
                            !keys.contains(cr.key)
                            && (cr.plate.equalsIgnoreCase(code)
                              || cr.plateCompact.equalsIgnoreCase(code)))
                        keys.add(cr.key);
                }
            }

            java.util.List codes = new ArrayList();

            for (Iterator iter = keys.iterator(); iter.hasNext();)
            {
                // findCustomer runs while the read lock is still held.
                codes.add(customerFactory.findCustomer((Value2) iter.next()));
            }

            if (codes.size()>0)
                return (Customer2[]) codes.toArray(new Customer2[codes.size()]);
            else
                return new Customer2[0];
        }finally{
         readLock.unlock();   
        }
    }
    
    @Override
    public String getTooltip(int i)
    {
        readLock.lock();
        try{
        // displayName holds the customer's abbreviated name.
        return ((CustomerRecord2) rows.get(i)).displayName;
        }finally{
            readLock.unlock();
        }
    }

    @Override
    public CalendarDate lookupValue(String key)
    {
        CalendarDate date = DateFactory.now();
        CalendarDate warn = null;

        for (int i1 = 0; i1<cards.size(); ++i1)
        {
            if (((CardEntry) cards.get(i1)).code.compareToIgnoreCase(key) == 0)
            {
                if (((CardEntry) cards.get(i1)).endDate == null || ((CardEntry) cards.get(i1)).endDate.compareDates(date)>0)
                    return null;
                else
                {
                    warn = ((CardEntry) cards.get(i1)).endDate;
                }
            }
        }

        return warn;
    }
}
