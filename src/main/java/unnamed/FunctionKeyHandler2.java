package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FunctionKeyHandler2 implements KeyScope {

   final NumberInputPanel owner;
   private Key2   key;

   FunctionKeyHandler2(final NumberInputPanel owner, final Key2 key) {
      this.owner = owner;
      this.key = key;
   }

   /**
    * Acts only when the event id equals KEY_RELEASED, so each physical press forwards once; every
    * other id returns false and passes the key on.
    */
   @Override
   public boolean processKey(final Component component, final int id, final KeyEvent e) {
      if (id == KeyEvent.KEY_RELEASED) {
         try {
            // When the panel is not editable the key is still reported as handled, so it is
            // swallowed without effect.
            if (owner.editable)
               owner.keyboardPanel.handleKeyOn(PosKeyDefinitions.toKeypadCode(key), e);
         } catch (Exception ex) {
            ex.printStackTrace();
            return false;
         }
         return true;
      } else
         return false;
   }
}
