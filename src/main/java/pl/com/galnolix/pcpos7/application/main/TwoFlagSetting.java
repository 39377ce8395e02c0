/*
 * Two boolean switches, parsed from "1" tokens, plus a free text. toFlagString writes only the
 * flags, as in "1,0", and copy duplicates all three fields.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Konfiguracja, ustawienie mogące się znajdować w jednym z czterech stanów
 */
public class TwoFlagSetting {

    boolean flagOne;
    boolean flagTwo;
    
    private String text = "";

    public TwoFlagSetting() {
    }
    
    /**
     * The array needs at least two elements; a token counts as set only when it equals "1", and
     * the text is stored as given, null included.
     */
    public TwoFlagSetting(String[] flags, String text) {
        super();
        flagOne = flags[0].equalsIgnoreCase("1");
        flagTwo = flags[1].equalsIgnoreCase("1");
        this.text = text;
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

    public String toFlagString() {
        return String.format("%d,%d",
                flagOne ? 1 : 0,
                flagTwo ? 1 : 0);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The copy shares the same text string, which is immutable, so later setter calls on either
     * object leave the other unchanged.
     */
    public TwoFlagSetting copy() {
        TwoFlagSetting result = new TwoFlagSetting();
        result.setFlagOne(flagOne);
        result.setFlagTwo(this.flagTwo);
        result.setText(this.text);
        return result;
    }
    
}
