/*
 * Selects the component's text if it is a JTextField and shows the editor's printer dialog over
 * the component's screen rectangle. It then clears printerDialog, so a new dialog must be assigned
 * before this runs again.
 */
package unnamed;

import java.awt.Component;

class PopupShowTask implements Runnable
  {
   AbstractDocumentForm editor;
   Component vc;
     
   PopupShowTask(AbstractDocumentForm _editor, Component _vc) {super(); editor = _editor; vc = _vc;}
     
   @Override
   public void run()
     {
       java.awt.Point pi = vc.getLocationOnScreen();
       if (vc instanceof javax.swing.JTextField) 
        ((javax.swing.JTextField)vc).selectAll();
       java.awt.Point pf = new java.awt.Point
          (pi.x + vc.getWidth(), pi.y + vc.getHeight());
       editor.printerDialog.show(pi, pf);
       editor.printerDialog = null;
     }
  }
