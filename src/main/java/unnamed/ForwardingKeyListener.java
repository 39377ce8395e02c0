/*
 * Edits the text of the panel's focused NumericField2 as keypad keys arrive, keeping the digits
 * after the decimal point within what the field's pattern allows. It then passes each call on to
 * the panel's default listener when one is set. KeypadPanel.setComponent creates a new instance
 * for each new numeric target, so the first-input flag restarts whenever the target changes.
 */
package unnamed;

import java.awt.Component;

class ForwardingKeyListener implements EditListener {

    /**
     * True until the first cellEdited call; that call treats the field as holding only its
     * pattern, so the first key replaces whatever was shown.
     */
    private boolean firstInput;
    final Component target;
    final KeypadPanel owner;

    ForwardingKeyListener(KeypadPanel context, Component tComp) {
        super();
        owner = context;
        firstInput = true;
        target = tComp;
    } /* ForwardingKeyListener */

    private static final boolean assertionsOff
            = !KeypadPanel.class.desiredAssertionStatus();

    @Override
    public void cellEdited(KeyboardKey2 cell, boolean h, boolean v,
            String buffer) {
        NumericField2 lTarget;
        String mask;
        String content;
        int midindex;

        // The check runs only when assertions are enabled for KeypadPanel; otherwise a focused
        // component of another type makes the cast below throw ClassCastException.
        if (!assertionsOff && !(owner.focusedComponent instanceof NumericField2)) {
            throw new AssertionError("Klasa TDefaultNFListener może obsługiwać tylko TNumberField");
        }
        lTarget = (NumericField2) owner.focusedComponent;
        mask = lTarget.getPattern();
        content = lTarget.getText();
        // Counts the pattern's characters after its last dot, e.g. "0.00" gives 4 - 1 - 1 = 2; a
        // pattern without a dot gives 0, which later refuses the decimal point.
        midindex = (mask.indexOf(".") == -1) ? 0 : mask.length() - mask.lastIndexOf(".") - 1;

        if (this.firstInput) {
            content = mask;
            firstInput = false;
        } else {
            /* nic się nie robi */
        }

        // Content equal to the pattern counts as empty, so the pattern put back by C is dropped by
        // the next key.
        if (content.compareTo(mask) == 0) {
            content = "";
        } else {
            /* nic się nie zmienia */
        } //if
        if (buffer.compareTo("C") == 0) {
            content = mask;
        } else if (buffer.compareTo(".") == 0) {
            // The dot is accepted at most once, and only when the pattern has decimal places.
            if (midindex > 0) {
                if (!content.contains(".")) {
                    content += buffer;
                } else {
                    /* nic się nie robi */
                } //if
            } else {
                /* nic się nie robi */
            } //if
        } else {
            if (content.indexOf(".") == -1) {
                content += buffer;
            } else {
                // Appends only while fewer than midindex digits follow the dot: with pattern
                // "0.00", "12.3" plus "4" gives 1 < 2 and becomes "12.34", then "5" gives 2, not
                // less than 2, and is ignored.
                if (((content.length() - content.indexOf(".") - 1) < midindex)) {
                    content += buffer;
                } else {
                    /* nic się nie robi */
                } /* else */
            } /* else */
        } /* else */
        lTarget.setText(content);
        if (owner.defaultListener != null) {
            owner.defaultListener.cellEdited(cell, h, v, buffer);
        }

    } /* cellEdited */

    @Override
    public void accept() {
        if (owner.defaultListener != null) {
            owner.defaultListener.accept();
        }
    }

    @Override
    public void cancel() {
        if (owner.defaultListener != null) {
            owner.defaultListener.cancel();
        }
    }

    @Override
    public void moveLeft() {
        if (owner.defaultListener != null) {
            owner.defaultListener.moveLeft();
        }
    }

    @Override
    public void moveRight() {
        if (owner.defaultListener != null) {
            owner.defaultListener.moveRight();
        }
    }

    @Override
    public void moveDown() {
        if (owner.defaultListener != null) {
            owner.defaultListener.moveDown();
        }
    }

    @Override
    public void moveUp() {
        if (owner.defaultListener != null) {
            owner.defaultListener.moveUp();
        }
    } /* moveUp */

} //ForwardingKeyListener
