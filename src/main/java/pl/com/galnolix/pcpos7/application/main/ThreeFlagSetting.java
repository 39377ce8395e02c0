/*
 * Three boolean switches, read from string tokens and written back as comma-separated 0/1 text,
 * with a copy method for editing without touching the original.
 */
package pl.com.galnolix.pcpos7.application.main;

public class ThreeFlagSetting {

    boolean flagOne;
    boolean flagTwo;
    boolean flagThree;
    
    public ThreeFlagSetting() {
    }
    
    /**
     * The array needs at least three elements; only the token "1" sets a flag, and any other text
     * clears it.
     */
    public ThreeFlagSetting(String[] flags) {
        super();
        flagOne = flags[0].equalsIgnoreCase("1");
        flagTwo = flags[1].equalsIgnoreCase("1");
        flagThree = flags[2].equalsIgnoreCase("1");
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }
    
    public boolean getFlagThree() {
        return flagThree;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    @Override
    public String toString() {
        // Example: flags true, false, true give "1,0,1".
        return String.format("%d,%d,%d",
            flagOne ? 1 : 0,
            flagTwo ? 1 : 0,
            flagThree ? 1 : 0);
    }

    /**
     * Builds a separate instance through the no-arg constructor, so later setter calls on either
     * object do not affect the other.
     */
    public ThreeFlagSetting copy() {
        
        ThreeFlagSetting result = new ThreeFlagSetting();

        result.setFlagOne(this.flagOne);
        result.setFlagTwo(this.flagTwo);
        result.setFlagThree(this.flagThree);

        return result;
        
    }
    
}
