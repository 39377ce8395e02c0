/*
 * Declares a repository of FieldAccessor records with listing, lookup by id, key or name, and
 * matching by count, rule types, RuleStatus and a date window. It also maps receipt names to
 * Integer codes, stores INumber values under table names, gives account balances and hands out the
 * next Value2 id.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptRepository2 {

    FieldAccessor[] findAll(boolean onlyHidden) throws DetailedException;

    /**
     * Both lookups return a boxed Integer, which can carry null; findIdOrCreate takes the same
     * name plus a source screen id.
     */
    Integer findCode(String receiptRile);

    Integer findIdOrCreate(String receiptRile, Integer sourceScreenId);

    /**
     * countItems, findMatching, getNumber, setNumber and findLabel are the only methods here that
     * also declare ConfigException2.
     */
    int countItems(boolean filter, PointsFilter status)
            throws DetailedException, ConfigException2;

    FieldAccessor[] findMatching(int sizes, RuleType[] types, RuleStatus status, CalendarDate startDate, CalendarDate endDate)
            throws DetailedException, ConfigException2;

    /**
     * The only lookup here that also declares DataException.
     */
    FieldAccessor findById(Value2 ruleId) throws DetailedException, DataException;

    /**
     * getNumber and setNumber pair a string key with an INumber.
     */
    INumber getNumber(String tableName) throws DetailedException, ConfigException2;

    /** Balance of the customer account with the given id. */
    INumber getBalance(int accountId) throws DetailedException;

    FieldAccessor[] findByName(String ruleName) throws DetailedException;

    FieldAccessor[] findByNameAndSize(String screenId, Integer itemSets, boolean checkExternal)
            throws DetailedException;

    void setNumber(String receiptRile, INumber screenId)
            throws DetailedException, ConfigException2;

    FieldAccessor[] findAllItems() throws DetailedException;

    RefreshableView findShift(String r) throws DetailedException;

    String findLabel(Value2 sourceScreenId, String filterId) throws DetailedException, ConfigException2;

    ArrayList findList(String receiptRile, Integer sourceScreenId) throws DetailedException;

    FieldAccessor findByKey(String receiptRile) throws DetailedException;

    Value2 nextId() throws DetailedException;
}
