/*
 * Describes a time window for ApplicationSettings. The constructor parses "N" as inactive, or
 * otherwise two colon-separated number pairs joined by ';', into start and end CalendarDate
 * values. toConfigString writes the window back in the same two-digit layout. The sort order, the
 * reversed and overnight flags and two exception sets are carried along but take no part in
 * parsing or formatting.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashSet;

import unnamed.CalendarDate;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.ShiftException;

public class TimeWindowSchedule {

    private boolean active;
    private CalendarDate startTime;
    private CalendarDate endTime;
    private int sortOrder;
    private boolean reversed;
    private boolean overnight;
    private HashSet exceptionsA;
    private HashSet exceptionsB;
    final ApplicationSettings owner;

    public TimeWindowSchedule(ApplicationSettings owner, String config, int sortOrder,
        boolean reversed, boolean overnight) {
        super();

        // Every field gets a default first; sortOrder, reversed and overnight are copied only at
        // the end, so they are set whatever the config holds.
        this.owner = owner;
        this.startTime = null;
        this.endTime = null;
        this.sortOrder = 0;
        this.reversed = false;
        this.overnight = false;
        this.exceptionsA = new HashSet();
        this.exceptionsB = new HashSet();
        
        // "N" in any letter case leaves both times null; config must not be null.
        if (config.equalsIgnoreCase("N")) {
            setActive(false);
        } else {
            setActive(true);
            // Both ends start at the current moment, so any part that fails to parse keeps that
            // value while the window still counts as active.
            setStartTime(DateFactory.now());
            setEndTime(DateFactory.now());

            String[] parts = config.split("[;]");
            // Anything other than exactly two ';' parts, such as "08:00" or "1;2;3", leaves both
            // times at the current moment.
            if (parts.length == 2) {

                String[] start = parts[0].split("[:]");
                String[] end = parts[1].split("[:]");
                
                // Example: "08:30;16:45" calls setYmdChecked(8, 30, 0) on the start and (16, 45,
                // 0) on the end. Each half has its own try block, so a bad start does not stop the
                // end from being set.
                try {
                    if (start.length == 2) {
                        startTime.setYmdChecked(
                            Integer.parseInt(start[0]),
                            Integer.parseInt(start[1]),
                            0);
                    }
                    
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (DateException ex) {
                    ex.printStackTrace();
                }

                try {
                    if (end.length == 2) {
                        endTime.setYmdChecked(
                            Integer.parseInt(end[0]),
                            Integer.parseInt(end[1]),
                            0);
                    }
                    
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (DateException ex) {
                    ex.printStackTrace();
                }

            }

        }

        this.sortOrder = sortOrder;
        this.reversed = reversed;
        this.overnight = overnight;
    }

    /**
     * Inactive gives "N". Otherwise each end is written from getDayOfWeek and getDayOfYear, each
     * padded to two digits, so accessor values 8, 30, 16 and 45 give "08:30;16:45". While active,
     * both times must be non-null, since they are read directly.
     */
    public String toConfigString() {
        
        String result = "";
        
        if (!getActive()) {
            result = "N";
        } else {
            
            if (getStartTime().getDayOfWeek() < 10) {
                result += "0" + getStartTime().getDayOfWeek();
            } else {
                result += getStartTime().getDayOfWeek();
            }
            
            if (getStartTime().getDayOfYear() < 10) {
                result += ":0" + getStartTime().getDayOfYear();
            } else {
                result += ":" + getStartTime().getDayOfYear();
            }
            
            result += ";";
            
            if (getEndTime().getDayOfWeek() < 10) {
                result += "0" + getEndTime().getDayOfWeek();
            } else {
                result += getEndTime().getDayOfWeek();
            }
                
            if (getEndTime().getDayOfYear() < 10) {
                result += ":0" + getEndTime().getDayOfYear();
            } else {
                result += ":" + getEndTime().getDayOfYear();
            }
            
        }
        
        return result;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean getOvernight() {
        return overnight;
    }

    public void setOvernight(boolean overnight) {
        this.overnight = overnight;
    }

    public boolean getActive() {
        return active;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    public CalendarDate getStartTime() {
        return startTime;
    }

    private void setStartTime(CalendarDate startTime) {
        this.startTime = startTime;
    }

    public CalendarDate getEndTime() {
        return endTime;
    }

    private void setEndTime(CalendarDate endTime) {
        this.endTime = endTime;
    }

    /**
     * Nulls both times and deactivates together, so toConfigString then returns "N" without
     * reading the null times.
     */
    public void clearRange() {
        setStartTime(null);
        setEndTime(null);
        setActive(false);
    }

    /**
     * Always marks the window active, even when the arguments are null.
     */
    public void setRange(CalendarDate startTime, CalendarDate endTime) {
        setStartTime(startTime);
        setEndTime(endTime);
        setActive(true);
    }

    /**
     * Stores the given set by reference, replacing the empty set made in the constructor.
     */
    public void setExceptionsA(HashSet exceptionsA) {
        this.exceptionsA = exceptionsA;
    }

    /**
     * Declares ShiftException although it only returns the field, so callers must handle it.
     */
    public HashSet getExceptionsA() throws ShiftException {
        return exceptionsA;
    }

    public void setExceptionsB(HashSet exceptionsB) {
        this.exceptionsB = exceptionsB;
    }

    public HashSet getExceptionsB() {
        return exceptionsB;
    }

}
