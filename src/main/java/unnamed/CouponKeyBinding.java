package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class CouponKeyBinding implements pl.com.galnolix.keyboard.KeyScope {

  private pl.com.galnolix.keyboard.Key2 key = null;
  final CouponDiscountDialog dialog;
  
  
  CouponKeyBinding(CouponDiscountDialog dialog, pl.com.galnolix.keyboard.Key2 key) {
  	this.dialog = dialog;
    this.key	= key;
  }

  @Override
  public boolean handleKey(Component component, int keyMapId, KeyEvent keyEvent) {
    
    //Obsluga tylko zdarzen KEY_RELEASED
    if (keyMapId == KeyEvent.KEY_RELEASED) { 
      
      try {
        if (dialog.keyboardEnabled) {
          dialog.inputController.handleKeyOn(PosKeyDefinitions.toKeypadCode(key), keyEvent);
        }

        return true;
      } catch(Exception ex ) {
        ex.printStackTrace();
      }

      //Blad obslugi klawisza
      return false;
    }
    
    //Wpp. zdarzenie nie obslugiwane
    return false;
  }
}
