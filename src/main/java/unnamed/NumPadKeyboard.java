/*
 * Key binding registry for a ReceiptPaymentDialog, offering two ways to bind keys. addKeyActions
 * binds a KeyPadKeyListener to each of the ten digits, the 26 letters and BARCODE_OK; together
 * these build the dialog's pendingMessage and submit it. addNumPadActions binds a
 * VirtualKeyForwarder to each key derived from the cells of the dialog's terminalView, which
 * passes releases on to that view. DeferredStartup creates an instance, calls addKeyActions, binds
 * it to the confirm button and makes it the keypad dispatcher. handleKeyPressed returns false
 * without acting.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

// obsluga klawiatury numerycznej
class NumPadKeyboard extends KeyBindingRegistry {

    /**
     * The dialog whose pendingMessage, owner and terminalView the bound listeners read and change.
     */
    final ReceiptPaymentDialog owner;
    
    public NumPadKeyboard(ReceiptPaymentDialog owner) {
        this.owner = owner;        
    }    
    
 /**
  * Reports every press as not handled; the bound listeners likewise ignore presses and act on
  * release.
  */
 @Override
 public boolean handleKeyPressed(KeyEvent e, Component focusOwner) {
  return false;
 }
    
    
    /**
     * Requires owner.terminalView to be non-null. The assert checks this only when assertions are
     * enabled; otherwise a null view throws inside the try and is only printed.
     */
    final void addNumPadActions() {

        assert owner.terminalView != null : "Metody addNumPadActions() można użyć tylko, gdy virtNumKeypad!=null";

        try {

            // Converts the terminal view's cells into keys and binds one forwarder per key, so an
            // empty cell set binds nothing.
            Key2[] keys = VirtualKeyRegistry.toVirtualKeys(owner.terminalView.getCells());

            for (int i = 0; i < keys.length; i++) {
                // The catch sits outside the loop, so one failing binding skips all the keys after
                // it.
                super.addBindings(keys[i].a(),
                        new VirtualKeyForwarder(NumPadKeyboard.this, keys[i]));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    
    /**
     * Binds 37 listeners in total, NUM_0 to NUM_9, ALF_LOWER_A to ALF_LOWER_Z and BARCODE_OK, each
     * holding this registry and its own key so the handler can tell which key fired.
     */
    final void addKeyActions() {

        try {

            // A new key needs both a binding here and a branch in KeyPadKeyListener.a; without the
            // branch its release returns true but adds nothing.
            super.addBindings(VirtualKeyRegistry.NUM_0.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_0));

            super.addBindings(VirtualKeyRegistry.NUM_1.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_1));

            super.addBindings(VirtualKeyRegistry.NUM_2.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_2));

            super.addBindings(VirtualKeyRegistry.NUM_3.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_3));

            super.addBindings(VirtualKeyRegistry.NUM_4.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_4));

            super.addBindings(VirtualKeyRegistry.NUM_5.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_5));

            super.addBindings(VirtualKeyRegistry.NUM_6.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_6));

            super.addBindings(VirtualKeyRegistry.NUM_7.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_7));

            super.addBindings(VirtualKeyRegistry.NUM_8.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_8));

            super.addBindings(VirtualKeyRegistry.NUM_9.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.NUM_9));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_A.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_A));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_B.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_B));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_C.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_C));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_D.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_D));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_E.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_E));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_F.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_F));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_G.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_G));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_H.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_H));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_I.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_I));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_J.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_J));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_K.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_K));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_L.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_L));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_M.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_M));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_N.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_N));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_O.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_O));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_P.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_P));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_Q.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_Q));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_R.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_R));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_S.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_S));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_T.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_T));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_U.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_U));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_V.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_V));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_W.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_W));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_X.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_X));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_Y.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_Y));

            super.addBindings(VirtualKeyRegistry.ALF_LOWER_Z.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.ALF_LOWER_Z));

            // BARCODE_OK is bound last; its listener submits the collected text instead of adding
            // to it.
            super.addBindings(VirtualKeyRegistry.BARCODE_OK.a(),
                    new KeyPadKeyListener(NumPadKeyboard.this, VirtualKeyRegistry.BARCODE_OK));

            
        } catch (Exception e) {
            // One exception stops the remaining bindings and is only printed, which leaves the
            // keyboard partly bound.
            e.printStackTrace();
        }

    }    
    
    
}
