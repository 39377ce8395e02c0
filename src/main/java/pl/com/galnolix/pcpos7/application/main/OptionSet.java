/*
 * Holds fifteen boolean options A to O, a POS-mode flag and an int value, each flag with a getter
 * and setter. copy and clone build a new instance through the full constructor, which takes only
 * the flags, so the copy's value is always zero. toString writes the mode and the fifteen flags as
 * digits, and it also leaves out value.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 *
 * Set of parameters 
 */
public class OptionSet {

    /**
     * All option flags start as false and change only through their setters or the full
     * constructor.
     */
    boolean optionA;
    boolean optionB;
    boolean optionC;
    boolean optionD;
    boolean optionE;
    boolean optionF;
    boolean optionG;
    boolean optionH;
    boolean optionI;
    boolean optionJ;
    boolean optionK;
    boolean optionL;
    boolean optionM;
    boolean optionN;
    boolean optionO;
    /**
     * Selects the toString prefix: POS when true, MnM when false.
     */
    boolean posMode;
    /**
     * Set only through setValue; copy, clone and toString do not read it.
     */
    int value = 0;

    public boolean getOptionA() {
        return optionA;
    }

    public void setOptionA(boolean optionA) {
        this.optionA = optionA;
    }

    public boolean getOptionB() {
        return optionB;
    }

    public void setOptionB(boolean optionB) {
        this.optionB = optionB;
    }

    public boolean getOptionC() {
        return optionC;
    }

    public void setOptionC(boolean optionC) {
        this.optionC = optionC;
    }

    public boolean getOptionD() {
        return optionD;
    }

    public void setOptionD(boolean optionD) {
        this.optionD = optionD;
    }

    public boolean getOptionE() {
        return optionE;
    }

    public void setOptionE(boolean optionE) {
        this.optionE = optionE;
    }

    public boolean getOptionF() {
        return optionF;
    }

    public void setOptionF(boolean optionF) {
        this.optionF = optionF;
    }

    public boolean getOptionG() {
        return optionG;
    }

    public void setOptionG(boolean optionG) {
        this.optionG = optionG;
    }

    public boolean getOptionH() {
        return optionH;
    }

    public void setOptionH(boolean optionH) {
        this.optionH = optionH;
    }

    public boolean getOptionI() {
        return optionI;
    }

    public void setOptionI(boolean optionI) {
        this.optionI = optionI;
    }

    public boolean getOptionJ() {
        return optionJ;
    }

    public void setOptionJ(boolean optionJ) {
        this.optionJ = optionJ;
    }

    public boolean getOptionK() {
        return optionK;
    }

    public void setOptionK(boolean optionK) {
        this.optionK = optionK;
    }

    public boolean getOptionL() {
        return optionL;
    }

    public void setOptionL(boolean optionL) {
        this.optionL = optionL;
    }

    public boolean getOptionM() {
        return optionM;
    }

    public void setOptionM(boolean optionM) {
        this.optionM = optionM;
    }

    public boolean getOptionN() {
        return optionN;
    }

    public void setOptionN(boolean optionN) {
        this.optionN = optionN;
    }

    public boolean getOptionO() {
        return optionO;
    }

    public void setOptionO(boolean optionO) {
        this.optionO = optionO;
    }


    /**
     * Leaves every flag false and value zero.
     */
    public OptionSet() {
    }

    public boolean getPosMode() {
        return posMode;
    }

    public void setPosMode(boolean posMode) {
        this.posMode = posMode;
    }
    
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Passes posMode first, matching the full constructor's parameter order; value is not passed
     * and resets to zero.
     */
    public OptionSet copy() {
        return new OptionSet(posMode, optionA, optionB, optionC, optionD, optionE, optionF, optionG, optionH, optionI, optionJ, optionK, optionL, optionM, optionN, optionO);
    }

    @Override
    public String toString() {
        // Flags print as 1 or 0 in order A to O. For example, posMode true with only optionA and
        // optionO set gives "POS 1,0,0,0,0,0,0,0,0,0,0,0,0,0,1".
        return String.format("%s %d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", posMode ? "POS" : "MnM",
                optionA ? 1 : 0,
                optionB ? 1 : 0,
                optionC ? 1 : 0,
                optionD ? 1 : 0,
                optionE ? 1 : 0,
                optionF ? 1 : 0,
                optionG ? 1 : 0,
                optionH ? 1 : 0,
                optionI ? 1 : 0,
                optionJ ? 1 : 0,
                optionK ? 1 : 0,
                optionL ? 1 : 0,
                optionM ? 1 : 0,
                optionN ? 1 : 0,
                optionO ? 1 : 0);
    }

    /**
     * posMode comes before optionA to optionO, so callers must keep that order; value keeps its
     * default of zero.
     */
    public OptionSet(boolean posMode, boolean optionA, boolean optionB, boolean optionC, boolean optionD, boolean optionE, boolean optionF, boolean optionG, boolean optionH, boolean optionI, boolean optionJ, boolean optionK, boolean optionL, boolean optionM, boolean optionN, boolean optionO) {
        this.posMode = posMode;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.optionE = optionE;
        this.optionF = optionF;
        this.optionG = optionG;
        this.optionH = optionH;
        this.optionI = optionI;
        this.optionJ = optionJ;
        this.optionK = optionK;
        this.optionL = optionL;
        this.optionM = optionM;
        this.optionN = optionN;
        this.optionO = optionO;
    }

    /**
     * Tworzy kopię obiektu
     * 
     * @return the object Clone
     */
    @Override
    public Object clone() {
        // Does not call Object.clone; it returns copy(), so value is zero in the result here too.
        return this.copy();
    }
}
