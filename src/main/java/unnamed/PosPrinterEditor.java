/*
 * Window handle that edits one PosPrinterConfig in a dialog: its type shown read-only, its group
 * chosen from a combo box, its number and an external identifier. addListener must come first,
 * since it creates the form fields, keyMap and button bindings that refresh and save rely on;
 * refresh then adds two key scopes and installs keyMap as the keyboard dispatcher. The combo box
 * pushes item events straight to the printer through GroupSelectionListener, while the number and
 * identifier are copied only by save. save and setModal both finish by closing the dialog,
 * dropping printer and dialog, and resetting the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

class PosPrinterEditor implements WindowHandle
{
   /**
    * saveButtonKey and cancelButtonKey are bound to the footer buttons in addListener;
    * saveKeyBinding and cancelKeyBinding get key scopes in refresh.
    */
   private Key2 saveButtonKey = null;
   private Key2 cancelButtonKey = null;
   private Key2 saveKeyBinding = null;
   private Key2 cancelKeyBinding = null;
   private PanelView dialog = null;
   /**
    * Package-visible so GroupSelectionListener can call setGroupKey on it for each combo box item
    * event; null after save or setModal completes.
    */
   PosPrinterConfig printer = null;
   private JTextField externalIdField = null;
   private JComboBox groupComboBox = null;
   private NumericField2 numberField = null;
   private JTextField typeField  = null;
   private KeyboardButton saveButton = null;
   private KeyboardButton cancelButton = null;
   private final PosWindow uiContext;   
   private IconProvider saveSpec = null;
   private IconProvider cancelSpec = null;
   private Font labelFont = null;
   private Font fieldFont = null;
    
   public PosPrinterEditor( PosWindow uiContext,
    		                    PosPrinterConfig printer,
                               Key2 saveButtonKey,
                               Key2 cancelButtonKey,
                               Key2 saveKeyBinding,
                               Key2 cancelKeyBinding,
                               IconProvider saveSpec,
                               IconProvider cancelSpec,
                               Font labelFont,
                               Font fieldFont ) 
   {
      this.printer = printer;
      this.saveButtonKey = saveButtonKey;
      this.cancelButtonKey = cancelButtonKey;
      this.saveKeyBinding = saveKeyBinding;
      this.cancelKeyBinding = cancelKeyBinding;
      this.uiContext = uiContext;
      this.saveSpec = saveSpec;
      this.cancelSpec = cancelSpec;
      this.labelFont = labelFont;
      this.fieldFont = fieldFont;
   }
   

      
   /**
    * Copies the form into the printer and saves it. Number text that Integer.parseInt rejects,
    * such as an empty field, "12a" or a value beyond int range, shows an error and returns with
    * the number, name and key text untouched and the dialog open. Otherwise the name becomes the
    * number's decimal text, e.g. 7 gives "7", and the key text becomes the external identifier
    * field.
    */
   final void save()
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      try
      {
         printer.setNumber( Integer.parseInt( numberField.getText() ) );
      }
      catch ( NumberFormatException e )
      {
         uiContext.showError(res.getString("TVEPosPrinter.Blad" ),
                        res.getString("TVEPosPrinter.Numer_stanowiska_nie_jest_poprawny") );
         return;
      }
      printer.setName( "" + printer.getNumber() );
      printer.setKeyText(externalIdField.getText());
      try 
      {
         // A NameLookupException from saving shows its message and keeps the dialog open, with the
         // number, name and key text already set on the printer.
         printer.save();
      }
      catch ( NameLookupException ex ) 
      {
         uiContext.showError( res.getString("TVEPosPrinter.Blad" ), ex.getMessage() );
         return;
      }
      // Closing happens only after a successful save: dialog closed, references dropped, keyboard
      // reset.
      if ( dialog != null )
        dialog.close();
      printer = null;
      dialog = null;
      close();
   }
   
   /**
    * Used by the cancel button; calls discard on the printer, then closes exactly as save does.
    * Unlike the list editor it asks no question first.
    */
   @Override
   public void setModal( boolean f ) throws ProcessingException
   {
      printer.discard();
      if ( dialog != null )
         dialog.close();
      printer = null;
      dialog = null;
      close();
   }   
   

   @Override
   public Dimension getSize2() throws ProcessingException
   {
      throw new ProcessingException( "" );
   }   

   @Override
   public boolean isVisibleOnScreen()
   {
      return true;
   }   

   @Override
   public boolean isActive()
   {
      return false;
   }   

   @Override
   public Point getLocation()
   {
      return null;
   }   


   /**
    * Called by PosPrinterSaveKeyListener on key release; it reads dialog, which is null before
    * addListener and after save or setModal.
    */
   final void onSaveKey()
   {
      dialog.getBodyComponent();
   }
   

    /**
     * Called by PosPrinterCancelKeyListener on key release; like onSaveKey it reads the dialog set
     * in addListener.
     */
    final void onCancelKey()
   {
      dialog.getHeaderComponent();
   }
    
   /**
    * Created in addListener and filled there by the button bindings; refresh adds the save and
    * cancel key scopes to it.
    */
   private ReceiptKeyBindings keyMap;
    
   @Override
   public void addListener( PanelView dialog )
   {
      final MessagesBundle3 res = MessagesBundle3.getInstance();
              
     keyMap = new ReceiptKeyBindings();
     this.dialog = dialog;
     this.dialog.getContainer().setLayout( new BorderLayout() );  
     {
        JPanel footer = new JPanel( new FlowLayout(FlowLayout.CENTER) );
      
        this.saveButton = this.uiContext.createButton( this.saveSpec, IconPosition.ICON_ON_LEFT );
        this.saveButton.bindKeys( this.saveButtonKey.getKeys(), keyMap, this.saveButtonKey.getDescription() );
        this.saveButton.setText(res.getString("TVEPosPrinter.Zapisz"));
        this.saveButton.addActionListener( new PosPrinterSaveListener( this ) );
         
        footer.add( saveButton );

        this.cancelButton = this.uiContext.createButton( this.cancelSpec, IconPosition.ICON_ON_LEFT );
        this.cancelButton.bindKeys( this.cancelButtonKey.getKeys(), keyMap, this.cancelButtonKey.getDescription() );
        this.cancelButton.setText(res.getString("TVEPosPrinter.Anuluj"));
        this.cancelButton.addActionListener( new PosPrinterCancelListener( this ) );

        footer.add( cancelButton );

        this.dialog.getContainer().add( footer, BorderLayout.SOUTH );
     }
     {
        JPanel content = new JPanel( new BorderLayout() );
        
        {
           JPanel body = new JPanel( new SpringLayout() );
      
           // Options come from the printer; the current summary is preselected when present,
           // otherwise the first option, and an empty option list leaves nothing selected.
           this.groupComboBox = new JComboBox( printer.getOptions() );
           if ( printer.getSummary() != null )
              this.groupComboBox.setSelectedItem( printer.getSummary() );
           else if ( groupComboBox.getItemCount() > 0 )
              groupComboBox.setSelectedIndex( 0 );
           // The item listener is added after the preselection, so setting the initial item does
           // not call setGroupKey; only later selection changes do.
           groupComboBox.addItemListener( new GroupSelectionListener( this ) );
        
           this.numberField = this.uiContext.createNumericField( 0, 10 );
           this.numberField.setFont( this.fieldFont );
           this.numberField.setText( printer.getNumber() + "" ); 
           this.numberField.setHorizontalAlignment( JTextField.RIGHT );
           this.numberField.setEditable(true);
           this.numberField.setFocusable(true);
           
           // The read-only type text is chosen by the printer's group type; each of the four
           // handled types maps to its own message.
           switch ( printer.getGroupType() )
           {
           case PosPrinter:
              this.typeField = this.createTextField(20,
                                                    res.getString("TVEPosPrinter.Stanowisko_PcPos7"),
                                                    false);
              break;
           case PosAdminBackOffice:
              this.typeField = this.createTextField(20,
                                                    res.getString("TVEPosPrinter.Stanowisko_PosAdmin"),
                                                    false);
              break;
           case MinimarketBackOffice:
              this.typeField = this.createTextField(20,
                                                    res.getString("TVEPosPrinter.Minimarket_zaplecze"),
                                                    false);
              break;
           case LabelScale:
        	   this.typeField = this.createTextField(20,
                       res.getString("TVEPosPrinter.Label_scale"),
                       false);
        	   break;
           }
         
           body.add( this.createLabel(res.getString("TVEPosPrinter.Typ") ) );
           body.add( this.typeField );
           
           body.add( this.createLabel( res.getString("TVEPosPrinter.Grupa_kas") ) );
           body.add( this.groupComboBox );

           body.add( this.createLabel( res.getString("TVEPosPrinter.Numer") ) );
           body.add( this.numberField );
     
           // The 3 and 2 arrange the three label/field pairs added above into rows of label then
           // field.
           SpringLayoutGrid.makeCompactGrid( body, 3, 2, 10, 10, 10, 10 );

           content.add( body, BorderLayout.CENTER );
        }
        
        content.add( this.createExternalIdPanel( printer.getKeyText() ), BorderLayout.SOUTH );
        
        this.dialog.getContainer().add( content, BorderLayout.CENTER );
     }
     this.dialog.setTitle(res.getString("TVEPosPrinter.Kasa")+ printer.getName());
   }
    
    
    JLabel createLabel( String s )
    {
        JLabel label = new JLabel( s, JLabel.RIGHT );
        label.setFont( this.labelFont );
        return label;
     }
  
     /**
      * Text fields use fieldFont; editable is false for the type field and true for the external
      * identifier.
      */
     JTextField createTextField( int size, String text, boolean editable )
     {
        JTextField text1 = new JTextField(10);
        text1.setText(text);
        text1.setFont( this.fieldFont );
        text1.setEditable(editable);
        return text1;
     }

   /**
    * Builds a one-pair panel whose row count is derived from its components, here 2 / 2 = 1 row of
    * label and field. It also assigns externalIdField, which save reads.
    */
   private JPanel createExternalIdPanel( String externalId )
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      JLabel label = createLabel(res.getString("TVEPosPrinter.Zewn\u0119trzny_identyfikator") );
      JPanel panelPosPrinter = new JPanel( new SpringLayout() );
      externalIdField = createTextField( 20, externalId, true );
      panelPosPrinter.add(label);
      panelPosPrinter.add(externalIdField);
      panelPosPrinter.setBorder(BorderFactory.createTitledBorder(""));
      SpringLayoutGrid.makeCompactGrid( panelPosPrinter,
                                           panelPosPrinter.getComponentCount() / 2,
                                           2, 10, 10, 10, 10 );
      return panelPosPrinter;      
   }

   @Override
   public Component getContentComponent() throws ProcessingException
   {
      throw new ProcessingException( "" );
   }
   
   /**
    * Once addListener has run, adds key scopes for saveKeyBinding and cancelKeyBinding to keyMap,
    * which call onSaveKey and onCancelKey on release, then installs keyMap as the keyboard
    * dispatcher; the scopes are added again on every call.
    */
   @Override
   public void refresh()
   {
      if ( keyMap != null )
      {
         keyMap.addBindings( saveKeyBinding.getKeys(), new PosPrinterSaveKeyListener( this ) );
         keyMap.addBindings( cancelKeyBinding.getKeys(), new PosPrinterCancelKeyListener( this ) );
         uiContext.getKeyboard().setDispatcher( keyMap );
      }
   }

   /**
    * Resets the keyboard only; the dialog is closed by save and setModal before they call this.
    */
   @Override
   public void close()
   {
      uiContext.getKeyboard().reset();
   }

   @Override
   public void setResizable2( boolean f )
   {
   }   
   
   @Override
   public boolean isEnabled2()
   {
      return false;
   }      

   @Override
   public Component getComponent2()
   {
      return null;
   }      
}
