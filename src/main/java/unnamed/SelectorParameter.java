/*
 * A report parameter for picking items from a list, shown as a display-only summary field plus a
 * button. The button's SelectButtonListener2 opens the SelectionPanel and, when the selection
 * changes, updates selectedItems and the summary text, so getSelectedItems returns the latest
 * choice.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class SelectorParameter extends FormRow {
   
   JTextField     summaryField = null;
   private KeyboardButton selectButton = null;
   
   SelectionPanel selector = null;
   /**
    * Starts as the panel's initial selection, so it holds a value before the dialog is ever
    * opened.
    */
   String[] selectedItems;
   
   final ReportParametersPanel context;

   public SelectorParameter(ReportParametersPanel context_, String name, String label, String[][] items, boolean singleMode, boolean maySelectNone, String messageAllItems, String messageAllOfItems) {
      super();

      this.context = context_;
      this.title = label;
      this.label = name;

      // The panel receives the items, the single-mode and select-none options, and the two
      // all-items messages. It also gets the key definitions and icons for its up, down, choose
      // and remove buttons.
      selector = new SelectionPanel(
            context_.context, 
            items,
            null, singleMode, maySelectNone, 
            messageAllItems, messageAllOfItems, 
            PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, PosKeyDefinitions.chooseKey, PosKeyDefinitions.removeKey, IconRegistry.up24, IconRegistry.down24, IconRegistry.choose24, IconRegistry.remove24, true);

      selectedItems = selector.getSelected();

      // Shows how many items are selected out of items.length. The field cannot take focus, so it
      // only displays.
      summaryField = new JTextField(
            ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Wybranych") 
            + ": " + selector.getSelected().length + " " 
            + ReportMessages.getInstance().getString("TPosGroupOrCashierSection.Z") + " " + items.length, 30);
      summaryField.setFocusable(false);
      summaryField.setBackground(Color.WHITE);
      // Wraps the field's existing border in a 3-pixel empty margin.
      summaryField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), summaryField.getBorder())); 

      //wygląd i tekst przycisku
      selectButton = context_.context.
          createButtonForSize(KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT, 35);
      
      selectButton.setBorder(BorderFactory.createEmptyBorder());
      selectButton.setBackground(Color.WHITE);
      selectButton.addActionListener(new SelectButtonListener2(this, context_));
   }

   public String[] getSelectedItems() {
      return selectedItems;
   }
   
   @Override
   public   JPanel getFooterPanel() {
      JPanel p = super.getFooterPanel();
      
      // Each call sets the field to 15 columns, replacing the 30 given in the constructor.
      summaryField.setColumns(15);
      
      p.add(summaryField);
      p.add(selectButton);
      
      return p;
   }

}
