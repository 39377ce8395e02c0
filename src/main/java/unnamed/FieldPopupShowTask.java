/*
 * Selects the field's text and positions the editor's number dialog over the field's screen
 * rectangle, for example (100,200) to (180,220) for an 80 by 20 field. It then clears
 * numberDialog, so a new dialog must be assigned before this runs again.
 */
package unnamed;

import javax.swing.JTextField;

class FieldPopupShowTask implements Runnable
  {
   AbstractDocumentForm editor;
   JTextField vc;
     
   FieldPopupShowTask(AbstractDocumentForm _editor, JTextField _vc) {super(); editor = _editor; vc = _vc;}
     
   @Override
   public void run()
     {
       java.awt.Point pi = vc.getLocationOnScreen();
       if (vc instanceof javax.swing.JTextField) 
        vc.selectAll();
       java.awt.Point pf = new java.awt.Point
          (pi.x + vc.getWidth(), pi.y + vc.getHeight());
       editor.numberDialog.updatePosition(pi, pf);
       editor.numberDialog = null;
     }
  }
