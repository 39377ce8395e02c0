package pl.com.galnolix.pcpos7.application.main;

/**
 * A set of 3 boolean flags.
 *
 */
public class FlagTriple {

    //
    //-----------------------------------------------------
    // Member fields:
    //-----------------------------------------------------
    //
    boolean flagOne = false;
    boolean flagTwo = false;
    boolean flagThree = false;

    //
    //-----------------------------------------------------
    // Public constructors:
    //-----------------------------------------------------
    //
    public FlagTriple() {}

    /** a constructor from an array of strings.
     *  an array component equals to string "1" means the flag is true; otherwise false. */
    public FlagTriple(String[] values) {
        // Needs at least three elements, or this throws ArrayIndexOutOfBoundsException; a null
        // element throws NullPointerException. Extra elements are ignored.
        flagOne = (values[0].equalsIgnoreCase("1"));
        flagTwo = (values[1].equalsIgnoreCase("1"));
        flagThree = (values[2].equalsIgnoreCase("1"));
    }

    //
    //-----------------------------------------------------
    // Public getters & setters:
    //-----------------------------------------------------
    //
    public boolean getFlagOne() {
        return flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public boolean getFlagThree() {
        return flagThree;
    }
    
    public void setFlagOne(boolean value) {
        flagOne = value;
    }
    
    public void setFlagTwo(boolean value) {
        flagTwo = value;
    }
    
    public void setFlagThree(boolean value) {
        flagThree = value;
    }

    //
    //-----------------------------------------------------
    // public methods:
    //-----------------------------------------------------
    //
    /** returns the object as a comma-separated string of 3 flags 
     * in "0" or "1" format.
     * 
     * @return String 
     */
    @Override
    public String toString() {
        // Each flag becomes 1 or 0, e.g. true,false,true gives "1,0,1", the same form the array
        // constructor reads back.
        return String.format("%d,%d,%d", 
                flagOne == true ? 1 : 0,
                flagTwo == true ? 1 : 0,
                flagThree == true ? 1 : 0);
    }

    /**
     * @return a copy of the object.
     */
    public FlagTriple copy() {
        // The three fields are primitives, so the copy shares no state with this object.
        FlagTriple newCopy = new FlagTriple();
        newCopy.setFlagOne(flagOne);
        newCopy.setFlagTwo(flagTwo);
        newCopy.setFlagThree(flagThree);
        return newCopy;
    }
}
