/*
 * Merges three input sources into one queue of Key2 values, which a reader drains with takeKey.
 * Keyboard strokes arrive through per-key bindings. Barcodes arrive at matches while this is a
 * filter on the barcode reader, and weights arrive at onWeightRead while this listens on the
 * scale. Barcodes and weights are replayed as the same digit and letter keys a keyboard produces,
 * followed by enter or quantity, so one input loop can handle all three sources. keyToText and
 * charToKey convert between keys and text in both directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.concurrent.ConcurrentLinkedQueue;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;

class PosKeyboardController extends KeyBindingRegistry
        implements ScaleListener, MatchPredicate {
    /**
     * The constructor binds each key listed here to all of its strokes through one
     * KeyPressHandler2. Keys tested below but absent from this array, such as actionKey3 and
     * editKey, get no binding from this class. A new key must be added here to be read from the
     * keyboard. keyToText and charToKey must be extended separately if the key should carry text.
     */
    private static final Key2[] keySequence = {
        PosKeyDefinitions.enterKey,
        PosKeyDefinitions.actionKey1,
        PosKeyDefinitions.confirmKey1,
        PosKeyDefinitions.commandKey1,
        PosKeyDefinitions.confirmKey2,
        PosKeyDefinitions.actionKey2,
        PosKeyDefinitions.commandKey2,
        PosKeyDefinitions.commandKey3,
        PosKeyDefinitions.commandKey4,
        PosKeyDefinitions.commandKey5,
        PosKeyDefinitions.commandKey6,
        PosKeyDefinitions.commandKey7,
        PosKeyDefinitions.commandKey8,
        PosKeyDefinitions.commandKey9,
        PosKeyDefinitions.commandKey10,
        PosKeyDefinitions.quantityKey,
        PosKeyDefinitions.functionKey1,
        PosKeyDefinitions.functionKey2,
        PosKeyDefinitions.functionKey3,
        PosKeyDefinitions.functionKey4,
        PosKeyDefinitions.functionKey5,
        PosKeyDefinitions.functionKey6,
        PosKeyDefinitions.functionKey7,
        PosKeyDefinitions.functionKey8,
        PosKeyDefinitions.commandKey11,
        PosKeyDefinitions.decimalPointKey,
        PosKeyDefinitions.ooExportKey,
        PosKeyDefinitions.doubleZeroKey,
        PosKeyDefinitions.digit0Key,
        PosKeyDefinitions.digit1Key,
        PosKeyDefinitions.digit2Key,
        PosKeyDefinitions.digit3Key,
        PosKeyDefinitions.digit4Key,
        PosKeyDefinitions.digit5Key,
        PosKeyDefinitions.digit6Key,
        PosKeyDefinitions.digit7Key,
        PosKeyDefinitions.digit8Key,
        PosKeyDefinitions.digit9Key,
        PosKeyDefinitions.letterAKey,
        PosKeyDefinitions.letterBKey,
        PosKeyDefinitions.letterCKey,
        PosKeyDefinitions.letterDKey,
        PosKeyDefinitions.letterEKey,
        PosKeyDefinitions.letterFKey,
        PosKeyDefinitions.letterGKey,
        PosKeyDefinitions.letterHKey,
        PosKeyDefinitions.letterIKey,
        PosKeyDefinitions.letterJKey,
        PosKeyDefinitions.letterKKey,
        PosKeyDefinitions.letterLKey,
        PosKeyDefinitions.letterMKey,
        PosKeyDefinitions.letterNKey,
        PosKeyDefinitions.letterOKey,
        PosKeyDefinitions.letterPKey,
        PosKeyDefinitions.letterQKey,
        PosKeyDefinitions.letterRKey,
        PosKeyDefinitions.letterSKey,
        PosKeyDefinitions.letterTKey,
        PosKeyDefinitions.letterUKey,
        PosKeyDefinitions.letterVKey,
        PosKeyDefinitions.letterWKey,
        PosKeyDefinitions.letterXKey,
        PosKeyDefinitions.letterYKey,
        PosKeyDefinitions.letterZKey,
        PosKeyDefinitions.quickKey1,
        PosKeyDefinitions.quickKey2,
        PosKeyDefinitions.quickKey3,
        PosKeyDefinitions.quickKey4,
        PosKeyDefinitions.quickKey5,
        PosKeyDefinitions.quickKey6,
        PosKeyDefinitions.quickKey7,
        PosKeyDefinitions.quickKey8,
        PosKeyDefinitions.quickKey9,
        PosKeyDefinitions.quickKey10,
        PosKeyDefinitions.quickKey11,
        PosKeyDefinitions.quickKey12,
        PosKeyDefinitions.quickKey13,
        PosKeyDefinitions.quickKey14,
        PosKeyDefinitions.quickKey15,
        PosKeyDefinitions.quickKey16,
        PosKeyDefinitions.quickKey17,
        PosKeyDefinitions.quickKey18,
        PosKeyDefinitions.quickKey19,
        PosKeyDefinitions.quickKey20,
        PosKeyDefinitions.quickKey21,
        PosKeyDefinitions.quickKey22,
        PosKeyDefinitions.quickKey23,
        PosKeyDefinitions.quickKey24,
        PosKeyDefinitions.quickKey25,
        PosKeyDefinitions.quickKey26,
        PosKeyDefinitions.quickKey27,
        PosKeyDefinitions.quickKey28,
        PosKeyDefinitions.quickKey29,
        PosKeyDefinitions.quickKey30,
        PosKeyDefinitions.quickKey31,
        PosKeyDefinitions.quickKey32,
        PosKeyDefinitions.quickKey33,
        PosKeyDefinitions.quickKey34,
        PosKeyDefinitions.quickKey35,
        PosKeyDefinitions.quickKey36,
        PosKeyDefinitions.quickKey37,
        PosKeyDefinitions.quickKey38,
        PosKeyDefinitions.quickKey39,
        PosKeyDefinitions.quickKey40,
        PosKeyDefinitions.spaceKey,
        PosKeyDefinitions.commandKey12,
        PosKeyDefinitions.commandKey13,
        PosKeyDefinitions.commandKey14,
        PosKeyDefinitions.commandKey15,
        PosKeyDefinitions.commandKey16,
        PosKeyDefinitions.commandKey17,
        PosKeyDefinitions.commandKey18,
        PosKeyDefinitions.commandKey19,
        PosKeyDefinitions.commandKey20,
        PosKeyDefinitions.commandKey21,
        PosKeyDefinitions.commandKey22
    };
    /**
     * Shared between the producers (key handlers, barcode and scale callbacks) and the reader in
     * takeKey. ConcurrentLinkedQueue keeps adds and polls consistent across threads without
     * locking. Keys come out first in, first out, so a scanned code's keys stay contiguous only
     * while no other source adds keys during its queuing.
     */
    private final ConcurrentLinkedQueue pendingKeys = new ConcurrentLinkedQueue();
    /**
     * Package-visible so each KeyPressHandler2 logs through its owner.
     */
    final Logger2 logger = MainApplication.getLogger();

    /**
     * Either device may be null; the matching activate and deactivate methods then do nothing.
     */
    private final BarcodeReader primaryListener;
    private final ScaleDevice secondaryListener;

    /**
     * Binds the keys, then installs this as the keypad dispatcher. The barcode and scale sources
     * stay off until activatePrimary and activateSecondary are called.
     */
    PosKeyboardController(BarcodeReader deviceListener, ScaleDevice scaleListener)
    {
        primaryListener = deviceListener;
        secondaryListener = scaleListener;
        for (Key2 key : keySequence) {
            addBindings(key.getKeyStrokes(), new KeyPressHandler2(this, key));
        }
        // Because this runs after the loop, the keypad receives a dispatcher whose bindings are
        // already complete.
        MainApplication.getKeypad().setDispatcher(this);
    }

    void activatePrimary()
    {
        // Registers this as a barcode filter, so scanned codes go to matches and are queued as
        // keys until deactivatePrimary removes the filter.
        if (primaryListener != null) {
            primaryListener.addFilter(this);
        }
    }

    void deactivatePrimary()
    {
        if (primaryListener != null) {
            primaryListener.removeFilter(this);
        }
    }

    void activateSecondary()
    {
        // Registers this as a scale listener, so readings go to onWeightRead and are queued as
        // keys until deactivateSecondary removes it.
        if (secondaryListener != null) {
            secondaryListener.addListener(this);
        }
    }

    void deactivateSecondary()
    {
        if (secondaryListener != null) {
            secondaryListener.removeListener(this);
        }
    }

    /**
     * The common entry point for the key handlers and both device callbacks; being final, no
     * subclass can change how keys are queued.
     */
    final void enqueueKey(Key2 key)
    {
        pendingKeys.add(key);
    }

    /* Blocks, polling every few milliseconds, until a key has been queued. */
    Key2 takeKey()
    {
        // There is no timeout: if nothing is ever queued, the calling thread waits forever, waking
        // every 5 ms. That interval also bounds the delay between a key being queued and its
        // return.
        while (pendingKeys.isEmpty()) {
            TextUtils2.sleep(5);
        }
        // poll removes the head, so each queued key is returned once, in queue order.
        return (Key2) pendingKeys.poll();
    }

    /* Ends a wait for a key; hasKey and takeKey poll the queue and hold nothing to release. */
    void endWait()
    {
    }

    boolean hasKey()
    {
        // Non-blocking counterpart of takeKey: when this is true, the next takeKey returns without
        // sleeping unless another reader takes the key first.
        return (!pendingKeys.isEmpty());
    }

    /* Drops the keys queued so far, so only keys pressed from now on are read. */
    void clearBuffer()
    {
        pendingKeys.clear();
    }

    boolean isActionKey(Key2 aKey)
    {
        // Identity comparisons, so only these exact Key2 instances count. Five keys qualify, and
        // actionKey3 among them has no binding in keySequence.
        if ((aKey == PosKeyDefinitions.enterKey) || (aKey == PosKeyDefinitions.actionKey1)
            || (aKey == PosKeyDefinitions.functionKey1) || (aKey == PosKeyDefinitions.actionKey2)
            || (aKey == PosKeyDefinitions.actionKey3)) {
            return (true);
        }
        return (false);
    }

    boolean isConfirmKey(Key2 aKey)
    {
        // Identity check against the two confirm keys; both are bound in keySequence.
        if ((aKey == PosKeyDefinitions.confirmKey1) || (aKey == PosKeyDefinitions.confirmKey2)) {
            return (true);
        }
        return (false);
    }

    /**
     * The key that opens the edit of the current entry.
     */
    boolean isEditKey(Key2 aKey)
    {
        return (aKey == PosKeyDefinitions.editKey);
    }

    /**
     * This override consumes no events; keyboard input reaches the queue through the per-key
     * bindings made in the constructor.
     */
    @Override
    public boolean handleKeyPressed(KeyEvent anEvent, Component aComponent)
    {
        return (false);
    }

    /**
     * Converts a text key to the characters it types: digits, uppercase letters, space and the
     * decimal point. For those keys it inverts charToKey. The exceptions are ooExportKey and
     * doubleZeroKey, which both yield "00", a two-character text that charToKey cannot produce
     * from one character.
     */
    String keyToText(Key2 key)
        throws ValidationException2, ValidationException
    {
        // For example, digit1Key followed by either double-zero key types "100".
        if (key == PosKeyDefinitions.ooExportKey) {
            return ("00");
        }
        if (key == PosKeyDefinitions.doubleZeroKey) {
            return ("00");
        }
        if (key == PosKeyDefinitions.digit0Key) {
            return ("0");
        }
        if (key == PosKeyDefinitions.digit1Key) {
            return ("1");
        }
        if (key == PosKeyDefinitions.digit2Key) {
            return ("2");
        }
        if (key == PosKeyDefinitions.digit3Key) {
            return ("3");
        }
        if (key == PosKeyDefinitions.digit4Key) {
            return ("4");
        }
        if (key == PosKeyDefinitions.digit5Key) {
            return ("5");
        }
        if (key == PosKeyDefinitions.digit6Key) {
            return ("6");
        }
        if (key == PosKeyDefinitions.digit7Key) {
            return ("7");
        }
        if (key == PosKeyDefinitions.digit8Key) {
            return ("8");
        }
        if (key == PosKeyDefinitions.digit9Key) {
            return ("9");
        }
        // The decimal point always yields ".", even when charToKey produced it from ','.
        if (key == PosKeyDefinitions.decimalPointKey) {
            return (".");
        }
        if (key == PosKeyDefinitions.letterAKey) {
            return ("A");
        }
        if (key == PosKeyDefinitions.letterBKey) {
            return ("B");
        }
        if (key == PosKeyDefinitions.letterCKey) {
            return ("C");
        }
        if (key == PosKeyDefinitions.letterDKey) {
            return ("D");
        }
        if (key == PosKeyDefinitions.letterEKey) {
            return ("E");
        }
        if (key == PosKeyDefinitions.letterFKey) {
            return ("F");
        }
        if (key == PosKeyDefinitions.letterGKey) {
            return ("G");
        }
        if (key == PosKeyDefinitions.letterHKey) {
            return ("H");
        }
        if (key == PosKeyDefinitions.letterIKey) {
            return ("I");
        }
        if (key == PosKeyDefinitions.letterJKey) {
            return ("J");
        }
        if (key == PosKeyDefinitions.letterKKey) {
            return ("K");
        }
        if (key == PosKeyDefinitions.letterLKey) {
            return ("L");
        }
        if (key == PosKeyDefinitions.letterMKey) {
            return ("M");
        }
        if (key == PosKeyDefinitions.letterNKey) {
            return ("N");
        }
        if (key == PosKeyDefinitions.letterOKey) {
            return ("O");
        }
        if (key == PosKeyDefinitions.letterPKey) {
            return ("P");
        }
        if (key == PosKeyDefinitions.letterQKey) {
            return ("Q");
        }
        if (key == PosKeyDefinitions.letterRKey) {
            return ("R");
        }
        if (key == PosKeyDefinitions.letterSKey) {
            return ("S");
        }
        if (key == PosKeyDefinitions.letterTKey) {
            return ("T");
        }
        if (key == PosKeyDefinitions.letterUKey) {
            return ("U");
        }
        if (key == PosKeyDefinitions.letterVKey) {
            return ("V");
        }
        if (key == PosKeyDefinitions.letterWKey) {
            return ("W");
        }
        if (key == PosKeyDefinitions.letterXKey) {
            return ("X");
        }
        if (key == PosKeyDefinitions.letterYKey) {
            return ("Y");
        }
        if (key == PosKeyDefinitions.letterZKey) {
            return ("Z");
        }
        if (key == PosKeyDefinitions.spaceKey) {
            return (" ");
        }
        // Reached for every control key, such as enter, quantity, function, command and quick
        // keys, so a caller converting arbitrary keys to text must catch this.
        throw new ValidationException2("Brak przypisania klawisza");
    }

    /**
     * Maps one character to its key: digits, uppercase A to Z, space, and both ',' and '.' to
     * decimalPointKey. Because both separators map to the same key, numbers read the same
     * whichever separator their text uses.
     */
    Key2 charToKey(char aCharacter)
    {
        switch (aCharacter) {
          case '0':
            return (PosKeyDefinitions.digit0Key);
          case '1':
            return (PosKeyDefinitions.digit1Key);
          case '2':
            return (PosKeyDefinitions.digit2Key);
          case '3':
            return (PosKeyDefinitions.digit3Key);
          case '4':
            return (PosKeyDefinitions.digit4Key);
          case '5':
            return (PosKeyDefinitions.digit5Key);
          case '6':
            return (PosKeyDefinitions.digit6Key);
          case '7':
            return (PosKeyDefinitions.digit7Key);
          case '8':
            return (PosKeyDefinitions.digit8Key);
          case '9':
            return (PosKeyDefinitions.digit9Key);
          case 'A':
            return (PosKeyDefinitions.letterAKey);
          case 'B':
            return (PosKeyDefinitions.letterBKey);
          case 'C':
            return (PosKeyDefinitions.letterCKey);
          case 'D':
            return (PosKeyDefinitions.letterDKey);
          case 'E':
            return (PosKeyDefinitions.letterEKey);
          case 'F':
            return (PosKeyDefinitions.letterFKey);
          case 'G':
            return (PosKeyDefinitions.letterGKey);
          case 'H':
            return (PosKeyDefinitions.letterHKey);
          case 'I':
            return (PosKeyDefinitions.letterIKey);
          case 'J':
            return (PosKeyDefinitions.letterJKey);
          case 'K':
            return (PosKeyDefinitions.letterKKey);
          case 'L':
            return (PosKeyDefinitions.letterLKey);
          case 'M':
            return (PosKeyDefinitions.letterMKey);
          case 'N':
            return (PosKeyDefinitions.letterNKey);
          case 'O':
            return (PosKeyDefinitions.letterOKey);
          case 'P':
            return (PosKeyDefinitions.letterPKey);
          case 'Q':
            return (PosKeyDefinitions.letterQKey);
          case 'R':
            return (PosKeyDefinitions.letterRKey);
          case 'S':
            return (PosKeyDefinitions.letterSKey);
          case 'T':
            return (PosKeyDefinitions.letterTKey);
          case 'U':
            return (PosKeyDefinitions.letterUKey);
          case 'V':
            return (PosKeyDefinitions.letterVKey);
          case 'W':
            return (PosKeyDefinitions.letterWKey);
          case 'X':
            return (PosKeyDefinitions.letterXKey);
          case 'Y':
            return (PosKeyDefinitions.letterYKey);
          case 'Z':
            return (PosKeyDefinitions.letterZKey);
          case ' ':
            return (PosKeyDefinitions.spaceKey);
          case ',':
            return (PosKeyDefinitions.decimalPointKey);
          case '.':
            return (PosKeyDefinitions.decimalPointKey);
        }
        // Lowercase letters, other punctuation and any other character end here; the callers in
        // this class skip the null.
        return null;
    }

    /* Queues the scanned code as key presses, followed by the enter key. */
    @Override
    public boolean matches(String anUPC)
    {
        // A null code throws here, and an empty code queues only enterKey.
        int n = anUPC.length();
        for (int i = 0; i < n; i++) {
            // Characters charToKey cannot map are dropped: "12-34" queues 1, 2, 3, 4 and then
            // enter.
            Key2 key = charToKey(anUPC.charAt(i));
            if (key != null) {
                enqueueKey(key);
            }
        }
        enqueueKey(PosKeyDefinitions.enterKey);
        // Every code is accepted, whatever characters it contains.
        return (true);
    }

    /* Queues the weight read from the scale as key presses, followed by the quantity key. */
    @Override
    public void onWeightRead(INumber aWeight)
    {
        // The monitoring record gets a two-decimal text of the weight, separate from the string
        // queued below.
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule,
                                 ScaleOperationRegistry.receiveOperation,
                                 aWeight.toStringFormatted("0.00"));
        // charToKey maps both ',' and '.' to decimalPointKey, so the queued keys do not depend on
        // the separator the formatter emits. For example, "2,5" queues digit2Key, decimalPointKey,
        // digit5Key and then quantityKey.
        String s = aWeight.toStringFormattedNoTrailingZeros(3);
        int n = s.length();
        for (int i = 0; i < n; i++) {
            Key2 key = charToKey(s.charAt(i));
            if (key != null) {
                enqueueKey(key);
            }
        }
        enqueueKey(PosKeyDefinitions.quantityKey);
    }
}
