/*
 * Implements ReceiptRepository2 by forwarding reads and point updates to whichever database
 * DatabaseFactory last set up. Its static fields are checked in a fixed order: dbFacade (the
 * combined controller with local copies) first, then remoteDb, and otherwise an empty or zero
 * fallback. The class keeps no state of its own, so results depend on which DatabaseFactory create
 * method ran before the call. The remaining operations throw DetailedException or return a
 * constant.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.PointsFilter;
import unnamed.ReceiptRepository2;
import unnamed.RefreshableView;
import unnamed.RuleType;
import unnamed.Value2;

/**
 * Odczyt danych z aktywnej bazy; pozostale operacje sa nieobslugiwane
 */
class RuleReader implements ReceiptRepository2 {

    @Override
    public Value2 nextId() throws DetailedException {
        throw new DetailedException("checkRad3Rule - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public INumber getNumber(java.lang.String lotId) throws DetailedException {
        // dbFacade is set only by createWithLocalCopies, which also sets remoteDb, so testing it
        // first makes the combined controller win whenever both exist.
        if (DatabaseFactory.dbFacade != null) {
            return DatabaseFactory.dbFacade.readPointsByCard(lotId);
        } else if (DatabaseFactory.remoteDb != null) {
            return DatabaseFactory.remoteDb.getCardPoints(lotId);
        } else {
            // With no database created yet, the card is reported as having zero points.
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getBalance(int accountId) throws DetailedException {
        throw new DetailedException("getBalance - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public FieldAccessor[] findByName(java.lang.String key) throws DetailedException {
        if (DatabaseFactory.dbFacade != null) {
            // Goes through the combined controller's product read, not the write database
            // directly.
            return DatabaseFactory.dbFacade.readProducts(key);
        } else if (DatabaseFactory.remoteDb != null) {
            return DatabaseFactory.remoteDb.readRecords(key);
        } else {
            return new FieldAccessor[0];
        }
    }

    @Override
    public FieldAccessor findByKey(java.lang.String externalId) throws DetailedException {
        throw new DetailedException("readRuleByExternalId - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public void setNumber(java.lang.String lotId, INumber amount) throws DetailedException {
        if (DatabaseFactory.dbFacade != null) {
            // With no database created, the call does nothing and reports no error.
            DatabaseFactory.dbFacade.withdrawLot(lotId, amount);
        } else if (DatabaseFactory.remoteDb != null) {
            DatabaseFactory.remoteDb.writeValue(lotId, amount);
        }
    }

    @Override
    public FieldAccessor[] findAllItems() throws DetailedException {
        if (DatabaseFactory.dbFacade != null) {
            return DatabaseFactory.dbFacade.readAllProducts();
        } else if (DatabaseFactory.remoteDb != null) {
            return DatabaseFactory.remoteDb.readAllRecords();
        }
        // Here the no-database case gives null rather than an empty array, so callers must check
        // for null.
        return null;
    }

    @Override
    public FieldAccessor[] findAll(boolean idOnly) throws DetailedException {
        // Any exception, runtime ones included, is rethrown as DetailedException with the original
        // message and cause kept.
        try {
            if (DatabaseFactory.dbFacade != null) {
                return DatabaseFactory.dbFacade.readAllProductsAlt();
            } else if (DatabaseFactory.remoteDb != null) {
                // Without the combined controller, the point rules come from the remote database.
                return DatabaseFactory.remoteDb.readPointRules();
            } else {
                return new FieldAccessor[0];
            }
        } catch (Exception ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor[] findByNameAndSize(String fleetCode, Integer carMileage, boolean check) throws DetailedException {

        throw new DetailedException("readDiscountRuleByCard - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public int countItems(boolean onlyActiveItems, PointsFilter itemFilter) {
        return 0;
    }

    @Override
    public FieldAccessor[] findMatching(int pageNo, RuleType[] filter, RuleStatus ruleStatus, CalendarDate fromDate, CalendarDate toDate) throws DetailedException {
        throw new DetailedException("readRuleForList - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public RefreshableView findShift(String shiftNumber) throws DetailedException {
        try {
            if (DatabaseFactory.dbFacade != null) {
                // The shift number is passed on as the lookup key to the facade's readDocument, or
                // to readParagonsByCard on the remote database.
                return DatabaseFactory.dbFacade.readDocument(shiftNumber);
            } else if (DatabaseFactory.remoteDb != null) {
                return DatabaseFactory.remoteDb.readParagonsByCard(shiftNumber);
            } else {
                // With no database, an empty cursor is returned instead of null, so callers can
                // iterate without a check.
                return DataUtils.asCursor(new FieldAccessor[0]);
            }
        } catch (Exception ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public Integer findCode(String username) {
        return null;
    }

    @Override
    public Integer findIdOrCreate(String username, Integer pos) {
        return null;
    }

    @Override
    public FieldAccessor findById(Value2 ruleId) throws DetailedException {
        throw new DetailedException("readRuleById - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public ArrayList findList(String query, Integer filter) throws DetailedException {
        throw new DetailedException("readImage - funkcja nieobs\u0142ugiwana");
    }

    @Override
    public java.lang.String findLabel(Value2 keyObj, java.lang.String kind) throws DetailedException {
        throw new DetailedException("readProductFleetCode - funkcja nieobs\u0142ugiwana");
    }
}
