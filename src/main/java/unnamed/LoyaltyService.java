/*
 * Implements the product repository by running each remote lookup on its own thread and blocking
 * until it ends. Most methods follow one sequence: create an AwaitableProgress from
 * PcPos7Database.createCache(), build a task holding this service and that progress, start a
 * Thread and call await(). They then rethrow the task's error or return its result field. Failures
 * are logged at SEVERE and then, depending on the method, either become a fallback value (zero,
 * empty array or list, null, 0) or are rethrown as DetailedException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyService
implements ProductRepository
{
    /**
     * Data service used by tasks such as CardRewardsTask through their owner reference, and called
     * directly by findEntry and getDefaultStation.
     */
    ReceiptRepository2 service;
    DiscountRegistry store;
    
    /**
     * Normalizes the card number with NumberParser2 only after CustomerManager reports it is
     * initialized; otherwise it returns the input unchanged. Only getPricesByCode and findPrices
     * apply it, and their log messages keep the raw number.
     */
    public static String adjustCardNo(final String rawCardNo) {
        String cardNo = rawCardNo;
        if (CustomerManager.isInitialized()) {
            cardNo = NumberParser2.normalizeNumber(cardNo);
        }
        return cardNo;
    }
    
    LoyaltyService(final ReceiptRepository2 service, final DiscountRegistry store) {
        this.service = null;
        this.store = null;
        this.service = service;
        this.store = store;
    }
    
    /**
     * Chooses a rule class from the RuleType column by case-insensitive name, so ProductMix and
     * productmix give the same class. Six names are recognized, and any other throws DataException
     * naming the value.
     */
    static Identified createRule(final FieldAccessor sql) throws DataException {
        final String ruleTypeName = sql.getString("RuleType");
        if (ruleTypeName.equalsIgnoreCase("ProportionalValue")) {
            return new ValueRangeRule(sql);
        }
        if (ruleTypeName.equalsIgnoreCase("ProductMix")) {
            return new ProductMixPointsRule(sql);
        }
        if (ruleTypeName.equalsIgnoreCase("ProductGroup")) {
            return new ProductGroupPointsRule(sql);
        }
        if (ruleTypeName.equalsIgnoreCase("NoPoints")) {
            return new RuleIdentity(sql);
        }
        if (ruleTypeName.equalsIgnoreCase("Package")) {
            return new RuleNameOnly(sql);
        }
        if (ruleTypeName.equalsIgnoreCase("PresentIssue")) {
            return new RuleStub(sql);
        }
        throw new DataException("Nie rozpoznany typ reguły: " + ruleTypeName);
    }
    
    /**
     * Returns TNumbersFactory.ZERO when a ConfigException2 or RequestException reaches this
     * method, so a failed read yields the same value as a real zero amount.
     */
    @Override
	public INumber getAmountByCode(final String cardNo) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            // The raw card number is passed here, while getPricesByCode normalizes it first.
            final NumberLookupTask task = new NumberLookupTask(this, progress, cardNo);
            new Thread(task).start();
            // Blocks until the task calls end() on the same progress object; the task's fields are
            // read only after this returns.
            progress.await();
            // A failure captured on the worker thread is rethrown here so the catch blocks below
            // handle it on the caller's thread.
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        }
        catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta[cardNo=" + cardNo + "] zwracam ZERO", ex);
            return TNumbersFactory.ZERO;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta[cardNo=" + cardNo + "] zwracam ZERO", ex2);
            return TNumbersFactory.ZERO;
        }
    }
    
    /**
     * Uses the three-argument CardRewardsTask, so the lookup is by card number alone. Any failure
     * gives an empty array rather than null.
     */
    @Override
	public Discountable[] getPricesByCode(final String cardNo) {
        try {
            // Normalization happens before the task is built, so CardRewardsTask searches with the
            // adjusted number.
            final String adjustedCardNo = adjustCardNo(cardNo);
            final AwaitableProgress progress = PcPos7Database.createCache();
            final CardRewardsTask task = new CardRewardsTask(this, progress, adjustedCardNo);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.rewards;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta [cardNo=" + cardNo + "] zwracam []", ex);
            return new Discountable[0];
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta [cardNo=" + cardNo + "] zwracam []", ex2);
            return new Discountable[0];
        }
    }
    
    /**
     * Passes active as false. If account is null, the task falls back to the name-only lookup and
     * gives the same result as getPricesByCode.
     */
    @Override
	public Discountable[] findPrices(final String cardNo, final Integer account) {
        try {
            final String adjustedCardNo = adjustCardNo(cardNo);
            final AwaitableProgress progress = PcPos7Database.createCache();
            final CardRewardsTask task = new CardRewardsTask(this, progress, adjustedCardNo, account, false);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.rewards;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta [cardNo=" + cardNo + ", konto=" + account + "] zwracam []", ex);
            return new Discountable[0];
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu punktów dla kontrahenta [cardNo=" + cardNo + ", konto=" + account + "] zwracam []", ex2);
            return new Discountable[0];
        }
    }
    
    /**
     * Writes the amount and returns nothing, so a failed write is only logged and the caller
     * continues.
     */
    @Override
	public void setAmount(final String cardNo, final INumber result) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final NumberSetTask task = new NumberSetTask(this, progress, cardNo, result);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
        }
        catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu rabatu dla kontrahenta [cardNo=" + cardNo + "] zwracam []", ex);
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu rabatu dla kontrahenta [cardNo=" + cardNo + "] zwracam []", ex2);
        }
    }
    
    /**
     * Here failures propagate. A DetailedException is logged and rethrown, and a RequestException
     * is replaced by a new DetailedException.
     */
    @Override
	public PricedIntValue[] listAll() throws DetailedException, ConfigException2 {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final LoadItemsTask task = new LoadItemsTask(this, progress);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.items;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu reguły dla nowego kontrahenta", ex);
            // Rethrowing the same instance keeps its message and cause for the caller.
            throw ex;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu reguły dla nowego kontrahenta", ex2);
            // Only the message is kept; the RequestException itself is not attached as cause.
            throw new DetailedException(ex2.getMessage());
        }
    }
    
    /**
     * Follows listAll's error handling; allItems is passed to GroupListTask unchanged.
     */
    @Override
	public Identified[] listGroups(final boolean allItems) throws DetailedException {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final GroupListTask task = new GroupListTask(this, progress, allItems);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu reguły dla obliczania punktów", ex);
            throw ex;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu reguły dla obliczania punktów", ex2);
            throw new DetailedException(ex2.getMessage());
        }
    }
    
    /**
     * Returns the history that TransactionHistoryTask builds from service.findShift for the given
     * card number, without card-number normalization.
     */
    @Override
	public RefreshableView getDocument(final String cardNo) throws DetailedException {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final TransactionHistoryTask task = new TransactionHistoryTask(this, progress, cardNo);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.history;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu historii transakcji", ex);
            throw ex;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu historii trasakcji", ex2);
            throw new DetailedException(ex2.getMessage());
        }
    }
    
    /**
     * Same propagate-on-failure handling as listAll, with the account id passed to
     * AccountBalanceTask.
     */
    @Override
	public INumber getAccountBalance(final int accountId) throws DetailedException {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final AccountBalanceTask task = new AccountBalanceTask(this, progress, accountId);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.balance;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu salda konta", ex);
            throw ex;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu salda konta", ex2);
            throw new DetailedException(ex2.getMessage());
        }
    }
    
    /**
     * Catches every Exception, including unchecked ones, and returns null. A null result therefore
     * means either a failure or no value from findCode.
     */
    @Override
	public Integer getIndexOf(final String cardNo) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final CardTypeTask task = new CardTypeTask(this, progress, cardNo);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            // Null also when the task finished with a null result and no error.
            return task.result;
        }
        catch (Exception e) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu typu karty dla [cardNo=" + cardNo + "] zwracam []", e);
            return null;
        }
    }
    
    /**
     * defaultId2 is passed as the account to findIdOrCreate; failures of any kind return null, as
     * in getIndexOf.
     */
    @Override
	public Integer getIndexOrDefault(final String cardNo, final Integer defaultId2) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final CardTypeForAccountTask task = new CardTypeForAccountTask(this, progress, cardNo, defaultId2);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        }
        catch (Exception e) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu typu karty dla [cardNo=" + cardNo + "] zwracam []", e);
            return null;
        }
    }
    
    /**
     * Returns 0 on ConfigException2 or RequestException, the same value as a real count of zero.
     */
    @Override
	public int countItems(final boolean activeOnly, final PointsFilter filter) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final IntFlagTask task = new IntFlagTask(this, progress, activeOnly, filter);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        }
        catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguł rabatowych  zwracam []", ex);
            return 0;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguł rabatowych  zwracam []", ex2);
            return 0;
        }
    }
    
    /**
     * Builds the rule list on a worker thread; the progress object goes last in RecordListTask's
     * constructor, unlike the other tasks. On failure a new empty list is returned.
     */
    @Override
	public List buildList(final int interval, final RuleType[] types, final pl.com.galnolix.pos72db.RuleStatus status, final CalendarDate from, final CalendarDate to) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final RecordListTask task = new RecordListTask(this, interval, types, status, from, to, progress);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.items;
        }
        catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguł rabatowych zwracam pustą liste", ex);
            return new ArrayList<Object>();
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguł rabatowych zwracam pustą liste", ex2);
            return new ArrayList<Object>();
        }
    }
    
    /**
     * Runs on the calling thread with no task or wait. A null record means not found and returns
     * null, and read failures also return null after logging.
     */
    @Override
	public ReceiptLine7 findEntry(final Value2 id) {
        try {
            final FieldAccessor sql = this.service.findById(id);
            if (sql == null) {
                return null;
            }
            // RebateRule.fromRecord builds the entry; a DataException it throws is caught below.
            return RebateRule.fromRecord(sql);
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguły ", ex);
            return null;
        }
        catch (DataException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguły ", ex2);
            return null;
        }
    }
    
    /**
     * Uses the caller's progress object instead of creating one. await() returns when
     * RuleByNameTask signals it, and failures return null.
     */
    @Override
	public ReceiptLine7 findEntryBy(final String name, final AwaitableProgress progress) {
        try {
            final RuleByNameTask task = new RuleByNameTask(this, name, progress);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.rule;
        }
        catch (ConfigException2 ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguły ", ex);
            return null;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu reguły ", ex2);
            return null;
        }
    }
    
    /**
     * Delegates directly to service.nextId() on the calling thread; its DetailedException reaches
     * the caller unlogged.
     */
    @Override
	public Value2 getDefaultStation() throws DetailedException {
        return this.service.nextId();
    }
    
    /**
     * Propagates failures like listAll, logging the id through id.toString().
     */
    @Override
	public String getNameFor(final Value2 id, final String defaultValue) throws DetailedException, ConfigException2 {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final StringLookupTask task = new StringLookupTask(this, progress, id, defaultValue);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.result;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu kodu flotowego dla towaru o id = " + id.toString(), ex);
            throw ex;
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd odczytu kodu flotowego dla towaru o id = " + id.toString(), ex2);
            throw new DetailedException(ex2.getMessage());
        }
    }
    
    /**
     * Failures are logged, and the method then falls through to the final return, giving a new
     * empty list. A successful call returns the task's imageData.
     */
    @Override
	public ArrayList listByKey(final Integer imageId, final String imageName) {
        try {
            final AwaitableProgress progress = PcPos7Database.createCache();
            final ImageLoadTask task = new ImageLoadTask(this, progress, imageId, imageName);
            new Thread(task).start();
            progress.await();
            if (task.error != null) {
                throw task.error;
            }
            return task.imageData;
        }
        catch (DetailedException ex) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu obrazka o nazwie[" + imageName + "]", ex);
        }
        catch (RequestException ex2) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu obrazka o nazwie[" + imageName + "]", ex2);
        }
        return new ArrayList();
    }
}
