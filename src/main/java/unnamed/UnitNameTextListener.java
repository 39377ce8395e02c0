/*
 * Keeps the edited unit's name in step with the name text field: every insertion or removal writes
 * the field's first ten characters into the unit, while attribute changes are ignored.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class UnitNameTextListener implements DocumentListener
{
   final UnitNameEditor editor; /* edytor jednostki */
   
   // Konstruktor.
   UnitNameTextListener( UnitNameEditor editor )
   {
      this.editor = editor;
   }
   
   // Zmiana atrybutów dokumentu - ignorowana.
   public void changedUpdate( DocumentEvent e ) {}

      public void insertUpdate( DocumentEvent e )
      {
         try {
            // Caps the copy at ten characters: a 12-character entry stores only its first 10, a
            // 4-character one is stored whole.
            int charsToUse = ( ( e.getDocument().getLength() < 10 )? e.getDocument().getLength() : 10 );
            editor.unit.setName( e.getDocument().getText( 0, charsToUse ) );
         }
         catch ( BadLocationException ble ) {}
      }

      public void removeUpdate( DocumentEvent e )
      {
         try {
            int charsToUse = ( ( e.getDocument().getLength() < 10 )? e.getDocument().getLength() : 10 );
            editor.unit.setName( e.getDocument().getText( 0, charsToUse ) );
         }
         catch ( BadLocationException ble ) {}
      }
}
