/*
 * Drives the dialog for editing one unit of measure: its name, its precision and, when the unit
 * allows it, an external identifier. addListener builds the components into the supplied view. The
 * name field and precision combo write straight into the unit through their listeners, while the
 * external identifier is copied only on save. save stores the unit and, if a change log was given,
 * records name and precision changes against the values captured in the constructor; setModal
 * cancels the unit instead. Both paths close the view, drop the unit and reset the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ChangeEventTypes;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class UnitNameEditor
   implements WindowHandle
{
   private JTextField externalIdField = null;
   private Key2 saveKey = null; /* klawisz zapisu */
   private Key2 cancelKey = null; /* klawisz anulowania */
   private PanelView dialog = null; // handle do okna
   /**
    * Package-visible because the text and precision listeners write into it directly; set to null
    * once the dialog is saved or cancelled.
    */
   UnitNameEditor3 unit = null; // edytowana jednostka
   private KeyboardButton saveButton = null;   // referencja do przycisku Zapisz
   private KeyboardButton cancelButton = null; // referencja do przycisku Anuluj
   private JComboBox precisionCombo = null;   // referencja do combo precyzji
   private final PosWindow host; // handle do aktualnego okna
   /**
    * Bindings the buttons register their keys in; created in addListener and handed to the keypad
    * by refresh.
    */
   private ReceiptKeyBindings viewHandle; // handle do panela widoku

   private boolean editable = true; // czy edytowalne
   private FieldList changeLog = null; // lista zmian
   /**
    * Captured in the constructor, before any edits reach the unit, so save can compare against
    * them for the change log.
    */
   private int originalPrecision = -1; // oryginalna precyzja jednostki miary
   private String originalName = null; // oryginalna nazwa jednostki miary

   /**
    * Konstruktor.
    * 
    * @param host aktualne okno
    * @param unit edytowana jednostka
    * @param saveKey klawisz zapisu
    * @param cancelKey klawisz anulowania
    * @param editable true - dane edytowalne
    * @param changeLog lista pozycji zmian
    */
   public UnitNameEditor(
      PosWindow host,
      UnitNameEditor3 unit,
      Key2 saveKey,
      Key2 cancelKey,
      boolean editable,
      FieldList changeLog )
   {
      this.unit = unit;
      this.saveKey = saveKey;
      this.cancelKey = cancelKey;
      this.host = host;
      this.editable = editable;
      this.changeLog = changeLog;
      this.originalName = this.unit.getName();
      this.originalPrecision = this.unit.getPrecisionModel().getIndex();
   }

   // zapis jednostki miary
   final void save()
   {
      // When editing is locked, a warning replaces the save and the dialog stays open.
      if ( !editable ) {
         showLockedMessage();
         return;
      }
      try {
         // The field exists only if addListener added the external identifier panel, which happens
         // when the unit reports its name as editable.
         if ( externalIdField != null ) {
            unit.setExternalId( externalIdField.getText() );
         }
         
         unit.save();
         
      }
      catch ( VatRateValidationException ex ) {
         // A validation failure leaves the dialog open with the edits intact, and no change log
         // entries are written.
         host.showError(
            NonFoodMessages.getInstance().getString( "TVEUnitName.Blad" ),
            ex.getMessage(),
            ex );
         return;
      }
      if ( changeLog != null ) {
         if ( !unit.getName().equals( originalName ) ) {
            changeLog.addText( originalName, unit.getName(), ChangeEventTypes.unitNameChangeType );
         }
         // Combo indices equal precision model indices because the combo was filled from the
         // model's source in order, so the original index picks the old label; for example
         // original 2 and selection 0 log the labels at positions 2 and 0.
         if ( originalPrecision != precisionCombo.getSelectedIndex() ) {
            changeLog.addText( (String)precisionCombo.getItemAt( originalPrecision ),
               (String)precisionCombo.getSelectedItem(),
               ChangeEventTypes.unitPrecisionChangeType );
         }
      }
      if ( dialog != null ) {
         dialog.close(); // zamknij okno
      }
      // Cleared only after the change log is written, since the comparisons above still read the
      // unit's name.
      unit = null;
      dialog = null;
      close();
   }

   @Override
   public void setModal( boolean suspend ) throws ProcessingException { // rezygnacja z edycji jednostki miary
      // The name and precision listeners have already written into the unit, so rejecting the edit
      // goes through the unit's own cancel rather than just closing the view.
      unit.cancel(); // anulowanie operacji na edytowanej jednostce
      if ( dialog != null ) {
         dialog.close(); // zamykamy okno
      }
      unit = null;
      dialog = null;
      close();
   }

   // pobranie rozmiaru okna
   @Override
   public Dimension getSize2()
      throws ProcessingException
   {
      // Always throws; this editor reports no size of its own.
      throw new ProcessingException( "" );
   }

   // czy okno jest wyświetlone
   @Override
   public boolean isVisibleOnScreen()
   {
      // Fixed answers: always visible, never active, no location.
      return true;
   }

   // czy okno jest aktywne
   @Override
   public boolean isActive()
   {
      return false;
   }

   // pobierz pozycję okna na ekranie
   @Override
   public Point getLocation()
   {
      return null;
   }

   // dodaj widoczny komponent do okna
   @Override
   public void addListener( PanelView view )
   {
      // Everything below is built into the given view, which becomes the dialog that save and
      // setModal later close.
      dialog = view;

      JPanel saveCancelPanel;
      dialog.getContainer().setLayout( new BorderLayout() );

      // przycisk ZAPISZ
      viewHandle = new ReceiptKeyBindings();

      saveCancelPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
      saveButton =
         host.createButton( IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT );
      // Binding the save key into viewHandle lets the keypad trigger the button once refresh
      // installs that handle.
      saveButton.bindKeys( saveKey.getKeyCode(), viewHandle, saveKey.getKeyLabel() );
      saveButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitName.Zapisz" ) );
      saveButton.addActionListener( new UnitNameSaveListener( this ) );
      saveCancelPanel.add( saveButton );

      // przycisk ANULUJ
      cancelButton =
         host.createButton( IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT );
      cancelButton.bindKeys( cancelKey.getKeyCode(), viewHandle, cancelKey.getKeyLabel() );
      cancelButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitName.Anuluj" ) );
      cancelButton.addActionListener( new UnitNameCancelListener( this ) );
      saveCancelPanel.add( cancelButton );

      dialog.getContainer().add( saveCancelPanel, BorderLayout.SOUTH );

      // edytor nazwy jednostki miary
      JPanel unitNamePanel;
      JLabel prompt;
      JTextField nameTextField;

      unitNamePanel = new JPanel( new SpringLayout() );

      // etykieta Nazwa
      prompt = new JLabel( NonFoodMessages.getInstance().getString( "TVEUnitName.Nazwa" ),
         SwingConstants.RIGHT );
      prompt.setFont( ApplicationContext.getBaseFont() );
      nameTextField = new JTextField( 10 );
      nameTextField.setFont( ApplicationContext.getHeaderFont() );
      // The text is set before the document listener is attached, so the initial name is not
      // written back into the unit.
      nameTextField.setText( unit.getName() ); // wpisana nazwa jednostki miary

      // Kept in a field so setFieldsEditable can lock it.
      nameField = nameTextField;
      nameField.getDocument().addDocumentListener( new UnitNameTextListener( this ) );

      unitNamePanel.add( prompt );
      unitNamePanel.add( nameTextField );

      // edytor precyzji jednostki miary
      prompt = new JLabel( NonFoodMessages.getInstance().getString( "TVEUnitName.Precyzja" ),
         SwingConstants.RIGHT );
      prompt.setFont( ApplicationContext.getBaseFont() );
      unitNamePanel.add( prompt );

      // One combo entry per value of the precision model's source, in the same order, so a combo
      // index can be passed straight to the model.
      String precisionValues[] = new String[unit.getPrecisionModel().getSource().count()];
      for ( int valueIndex = 0; valueIndex < unit.getPrecisionModel().getSource().count(); valueIndex++ ) {
         precisionValues[valueIndex] = new String( unit.getPrecisionModel().getSource().getValue( valueIndex ) );
      }

      precisionCombo = new JComboBox( precisionValues );
      precisionCombo.setFont( ApplicationContext.getHeaderFont() );
      // Selecting the current index before attaching the listener keeps this initial selection
      // from firing PrecisionChangeListener.
      precisionCombo.setSelectedIndex( unit.getPrecisionModel().getIndex() );
      precisionCombo.addActionListener( new PrecisionChangeListener( this ) );
      unitNamePanel.add( precisionCombo );

      // Two rows of two cells, matching the four components added above: name label and field,
      // precision label and combo.
      SpringLayoutGrid.makeCompactGrid(
         unitNamePanel,
         2,
         2,
         10, 10,
         10, 10 );

      JPanel namePrecPanel = new JPanel( new BorderLayout() );
      namePrecPanel.add( unitNamePanel, BorderLayout.CENTER );
      // Only units whose name is editable get this panel; otherwise externalIdField stays null and
      // save skips it.
      if ( unit.isNameEditable() ) {
         namePrecPanel.add( this.createExternalIdPanel( unit.getExternalId() ), BorderLayout.SOUTH );
      }
      
      
      dialog.getContainer().add( namePrecPanel, BorderLayout.CENTER );

      // ustaw tytuł dialogu
      dialog.setTitle(
         NonFoodMessages.getInstance().getString( "TVEUnitName.Jednostka_miary" )
         + unit.getName() );

      // czy edytowalne
      setFieldsEditable( editable );
   }

    /**
     * Builds a titled panel holding the external identifier label and field, and stores the field
     * for save and setFieldsEditable.
     */
    private JPanel createExternalIdPanel(String externalId) {
        JLabel externalIdLabel = new JLabel(NonFoodMessages.getInstance().getString( "TVEUnitName.Zewnetrzny_identyfikator" ));
        JPanel unitNamePanel = new JPanel(new SpringLayout());
        externalIdField = new JTextField(10);
        externalIdLabel.setFont(ApplicationContext.getBaseFont());
        externalIdField.setFont(ApplicationContext.getHeaderFont());
        externalIdField.setText(externalId); 
        unitNamePanel.add(externalIdLabel);
        unitNamePanel.add(externalIdField);
        unitNamePanel.setBorder(BorderFactory.createTitledBorder(""));
        
        // The row count is the component count halved: the two components here give one row of two
        // columns.
        SpringLayoutGrid.makeCompactGrid(unitNamePanel, unitNamePanel.getComponentCount() / 2, 2, 10, 10, 10, 10);

        return unitNamePanel;
    }

   // pobierz komponent wizualny okna
   @Override
   public Component getContentComponent()
      throws ProcessingException
   {
      throw new ProcessingException( "" );
   }

   // odśwież okno dialogu
   @Override
   public void refresh()
   {
      // viewHandle is created in addListener, so a refresh before that leaves the keypad
      // dispatcher unchanged.
      if ( viewHandle != null ) {
         MainApplication.getKeypad().setDispatcher( viewHandle );
      }
   }

   // metoda wywoływana po zamknięciu okna dialogu
   @Override
   public void close()
   {
      // Runs at the end of both save and setModal, after the view has been closed.
      MainApplication.getKeypad().reset();
   }

   // metoda służąca ustawieniu zmienności rozmiaru okna
   @Override
   public void setResizable2( boolean resizable )
   {}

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

   private void showLockedMessage()
   {
      host.showWarning( NonFoodMessages.getInstance().getString( "TVEUnitName.Edycja_zablokowana" ),
      NonFoodMessages.getInstance().getString( "TVEUnitName.Nie_mozna_edytowac_listy_jednostek_miar" ) );
   }

   /**
    * Each component is null-checked because it exists only after addListener, the external
    * identifier field only for name-editable units; the cancel button is left alone so the dialog
    * can always be left.
    */
   private void setFieldsEditable( boolean editable )
   {
      if ( saveButton != null ) {
         saveButton.setEnabled( editable );
      }
      if ( nameField != null ) {
         nameField.setEditable( editable );
      }
      if ( precisionCombo != null ) {
         precisionCombo.setEnabled( editable );
      }
      if (externalIdField != null) {
          externalIdField.setEditable(editable);
      }
   }

   /**
    * Assigned in addListener and read by setFieldsEditable; null until then.
    */
   private JTextField nameField = null;
}
