/*
 * Holds seven independent day flags for a rotation filter, one for each weekday, each read and
 * written through its own getter and setter pair. The flags share no logic, and nothing here
 * rejects a state in which all seven are false.
 */
package unnamed;

/**
 * Mutable day-of-week filter of a rotation request; every day is enabled until set otherwise.
 */
public class FlagSettings2 implements RotationFilter {

    /**
     * Every flag starts true, so a freshly built filter lets every day through until a setter
     * switches a day off.
     */
    private boolean mondayEnabled = true;
    private boolean tuesdayEnabled = true;
    private boolean wednesdayEnabled = true;
    private boolean thursdayEnabled = true;
    private boolean fridayEnabled = true;
    private boolean saturdayEnabled = true;
    private boolean sundayEnabled = true;

    public boolean isMondayEnabled() {
        return mondayEnabled;
    }

    /**
     * Each setter changes one day only; turning Monday off leaves the other six flags as they
     * were, and the setters may be called in any order.
     */
    public void setMondayEnabled(boolean enabled) {
        this.mondayEnabled = enabled;
    }

    public boolean isTuesdayEnabled() {
        return tuesdayEnabled;
    }

    public void setTuesdayEnabled(boolean enabled) {
        this.tuesdayEnabled = enabled;
    }

    public boolean isWednesdayEnabled() {
        return wednesdayEnabled;
    }

    public void setWednesdayEnabled(boolean enabled) {
        this.wednesdayEnabled = enabled;
    }

    public boolean isThursdayEnabled() {
        return thursdayEnabled;
    }

    public void setThursdayEnabled(boolean enabled) {
        this.thursdayEnabled = enabled;
    }

    public boolean isFridayEnabled() {
        return fridayEnabled;
    }

    public void setFridayEnabled(boolean enabled) {
        this.fridayEnabled = enabled;
    }

    public boolean isSaturdayEnabled() {
        return saturdayEnabled;
    }

    public void setSaturdayEnabled(boolean enabled) {
        this.saturdayEnabled = enabled;
    }

    public boolean isSundayEnabled() {
        return sundayEnabled;
    }

    public void setSundayEnabled(boolean enabled) {
        this.sundayEnabled = enabled;
    }
}
