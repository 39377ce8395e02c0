/*
 * Listener for the discount dialog's Save button: each action event calls
 * DiscountLevelPanel.applyDiscount, which validates the level, records changes and stores the
 * values in the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
     * Akcja zapisujaca zmiany
     */
    class SaveActionListener10 implements ActionListener {

        /**
         * Klasa nadrzedna
         */
        final DiscountLevelPanel owner;

        /**
         * Konstruktor
         *
         * @param owner klasa nadrzedna
         */
        SaveActionListener10(DiscountLevelPanel owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.applyDiscount();
        }
    }
