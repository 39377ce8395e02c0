/*
 * Forwards a click on the pick-product button to the editor's pickProduct, which fills the name
 * and code from a chosen product.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductPickAction implements ActionListener {

   final ShortCutButtonEditor editor;

   ProductPickAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.pickProduct();
   }
}
