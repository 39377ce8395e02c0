/*
 * Decides at login what happens to an operator's shift, given the shift records visible to it and
 * a numeric purpose code. Records are scanned in order. Two blocking rules, switched by
 * constructor flags, can abort at once with a message. Otherwise each record belonging to this
 * operator marks which status values were seen. After the scan, the statuses seen pick the action
 * in a fixed priority, using continueOpenShift and continueSettledShift, and the result is wrapped
 * in a ShiftDecision.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ShiftChoiceFactory;
import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;

public class ShiftStatusChecker implements ShiftChoiceFactory {

    /**
     * Set once by the constructor from its four arguments in order; blockIfOpenHere works
     * inverted, and its rule runs only when the flag is false.
     */
    private boolean blockIfOtherOpen;
    private boolean blockIfOpenHere;
    private boolean continueOpenShift;
    private boolean continueSettledShift;
    /**
     * Compared with each record's ShiftStatus; 1 and 3 are the values both blocking rules treat as
     * an active shift.
     */
    private final int statusIdle = 1;
    private final int statusOpen = 2;
    private final int statusSettling = 3;
    private final int statusClosed = 4;

    @Override
    public ShiftChoice createChoice(Value2 operatorId, Integer purpose, ValueList3 shifts) {
        boolean openSomewhere = false;
        boolean openHere = false;
        boolean settledHere = false;
        boolean idleSomewhere = false;

        // Each record is tested fully before the next, so an abort triggered by an early record
        // wins even if later records would lead elsewhere.
        for (int ix = 0; ix < shifts.size(); ix++) {

            FieldAccessor record = (FieldAccessor) shifts.getItem(ix);
            try {
                Value2 shiftOperator = record.getValue("OperatorId");
                String shiftOperatorName = record.getString("OperatorName");
                int shiftOperatorType = record.getInt("OperatorType");
                boolean isCurrentPos = record.getBoolean("IsCurrentPos");
                String posName = record.getString("PosName");
                int shiftStatus = record.getInt("ShiftStatus");

                // Another operator's record on this POS with status 1 or 3 aborts the login for
                // purpose 0 or 2, and only for operator types 0 to 2.
                if (blockIfOtherOpen
                        && (purpose.intValue() == 0 || purpose.intValue() == 2)
                        && (shiftOperatorType == 0 || shiftOperatorType == 1 || shiftOperatorType == 2)
                        && shiftOperator.compareTo(operatorId) != 0 && isCurrentPos && (shiftStatus == statusIdle || shiftStatus == statusSettling))
                {
                    return new ShiftDecision(this, ShiftChoiceAction.AbortLogin, "Inny kasjer ma już otwartą zmianę na tej kasie: " + shiftOperatorName);
                }
                // The same operator with status 1 or 3 on a different POS aborts for purposes 0 to
                // 2; this check applies when blockIfOpenHere is false.
                if (!blockIfOpenHere
                        && (purpose.intValue() == 0 || purpose.intValue() == 1 || purpose.intValue() == 2)
                        && (shiftOperatorType == 0 || shiftOperatorType == 1 || shiftOperatorType == 2)
                        && shiftOperator.compareTo(operatorId) == 0
                        && (shiftStatus == statusIdle || shiftStatus == statusSettling)
                        && !isCurrentPos)
                {
                    return new ShiftDecision(this, ShiftChoiceAction.AbortLogin, "Kasjer ma już otwartą zmianę na kasie: " + posName);
                }
                // Only this operator's records set these flags, and since each test checks a
                // different status, one record sets at most one flag.
                if (shiftOperator.compareTo(operatorId) == 0 && shiftStatus == statusOpen) {
                    openSomewhere = true;
                }
                if (shiftOperator.compareTo(operatorId) == 0 && shiftStatus == statusClosed) {
                    settledHere = true;
                }
                if (shiftOperator.compareTo(operatorId) == 0 && shiftStatus == statusSettling) {
                    openHere = true;
                }
                if (shiftOperator.compareTo(operatorId) == 0 && shiftStatus == statusIdle) {
                    idleSomewhere = true;
                }

            } catch (DataException e) {
                e.printStackTrace();
            }
        }
        // Status 2 outranks everything else: when it is present the outcome is either continue or
        // a new shift, never an abort.
        if (openSomewhere) {
            if (continueOpenShift) {
                return new ShiftDecision(this, ShiftChoiceAction.ContinueExistingShift, "");
            } else {
                return new ShiftDecision(this, ShiftChoiceAction.CreateNewShift, "");
            }
        }
        // Status 4 comes next, and unless continueSettledShift is set it aborts the login.
        if (settledHere) {
            if (continueSettledShift) {
                return new ShiftDecision(this, ShiftChoiceAction.ContinueExistingShift, "");
            } else {
                return new ShiftDecision(this, ShiftChoiceAction.AbortLogin, "Zmiana kasjera została już rozliczona");
            }
        }
        // Example: this operator has a status 3 record and none with 2 or 4, so purpose 3 gives
        // CreateNewShift and purpose 0 gives ContinueExistingShift; with no matching records at
        // all, a new shift is created.
        if ((purpose.intValue() == 3 || purpose.intValue() == 4)
                && openHere)
        {
            return new ShiftDecision(this, ShiftChoiceAction.CreateNewShift, "");
        } else if (openHere || idleSomewhere) {
            return new ShiftDecision(this, ShiftChoiceAction.ContinueExistingShift, "");
        } else {
            return new ShiftDecision(this, ShiftChoiceAction.CreateNewShift, "");
        }
    }

    public ShiftStatusChecker(boolean blockOtherOpen, boolean blockHereOpen, boolean openShift, boolean settledShift) {
        this.blockIfOtherOpen = blockOtherOpen;
        this.blockIfOpenHere = blockHereOpen;
        this.continueOpenShift = openShift;
        this.continueSettledShift = settledShift;
    }
}
