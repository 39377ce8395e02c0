/*
 * Static holder for seventeen key groups, all set at once by setKeyGroups and null until then.
 * AbstractScreenSettings.initButtons reads keyGroupA, so setKeyGroups must run before screen
 * settings are built.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

public class KeyboardGroups {

    public static Key2 keyGroupA, keyGroupB, keyGroupC, keyGroupD, keyGroupE, keyGroupF, keyGroupG, keyGroupJ,
            keyGroupK, keyGroupL, keyGroupM, keyGroupN, keyGroupO, keyGroupP, keyGroupQ, keyGroupH, keyGroupI;

    /**
     * Parameters are positional in the order A to G, J to Q, then H and I, and callers must pass
     * them in exactly that order.
     */
    public static void setKeyGroups(Key2 _keyGroupA, Key2 _keyGroupB, Key2 _keyGroupC,
            Key2 _keyGroupD, Key2 _keyGroupE, Key2 _keyGroupF,
            Key2 _keyGroupG, Key2 _keyGroupJ, Key2 _keyGroupK,
            Key2 _keyGroupL, Key2 _keyGroupM, Key2 _keyGroupN,
            Key2 _keyGroupO, Key2 _keyGroupP, Key2 _keyGroupQ,
            Key2 _keyGroupH, Key2 _keyGroupI) {
        keyGroupA = _keyGroupA;
        keyGroupB = _keyGroupB;
        keyGroupC = _keyGroupC;
        keyGroupD = _keyGroupD;
        keyGroupE = _keyGroupE;
        keyGroupF = _keyGroupF;
        keyGroupG = _keyGroupG;
        keyGroupJ = _keyGroupJ;
        keyGroupK = _keyGroupK;
        keyGroupL = _keyGroupL;
        keyGroupM = _keyGroupM;
        keyGroupN = _keyGroupN;
        keyGroupO = _keyGroupO;
        keyGroupP = _keyGroupP;
        keyGroupQ = _keyGroupQ;
        keyGroupH = _keyGroupH;
        keyGroupI = _keyGroupI;
    }
}
