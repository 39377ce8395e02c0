/*
 * Runs the dialog listing units of measure in a table, with buttons to add, edit, delete, save and
 * cancel. Add, edit and delete change the list at once, but each monitoring event they build is
 * only queued in pendingEvents; save asks for confirmation, passes the queue to the monitoring
 * source, clears it and then stores the list. Cancel asks for confirmation only when the list is
 * modified, then discards the changes. Either way the view is closed, the list dropped and the
 * keypad reset, and the editable flag gates add, delete and save.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.TableRegistry;

class UnitNameListEditor
   implements WindowHandle
{
   Key2 viewKey = null;
   Key2 cancelKey = null; // klawisz anulowania
   Key2 saveKey = null; // klawisz zapisu
   Key2 addKey = null; // klawisz dodania jednostki miary
   Key2 deleteKey = null; // klawisz usunięcia jednostki miary
   private Key2 editKey = null; // klawisz edycji jednostki miary

   private PanelView dialog = null;
   private UnitNameList unitList = null; // lista jednostek miary
   private PosWindow host = null; // handle do aktualnego okna
   /**
    * Package-visible; created in addListener and revalidated by add, edit and delete after the
    * list changes.
    */
   JTable table = null; // referencja do tabeli wyświetlającej nazwy jednostek miary
   private KeyboardButton saveButton = null;   // referencja do przycisku Zapisz
   private KeyboardButton deleteButton = null; // referencja do przycisku Usuń
   private KeyboardButton editButton = null; // referencja do przycisku Edytuj
   private KeyboardButton addButton = null; // referencja do przycisku Dodaj
   /**
    * Created in the constructor, so refresh can install it even before addListener has bound the
    * button keys.
    */
   private ReceiptKeyBindings viewHandle; // handle do panela widoku

   /**
    * Checked by addUnit, deleteUnit and save; editUnit and the button states go by the list's
    * read-only flag instead.
    */
   private boolean editable = true; // czy edytowalne
   /**
    * When null, no monitoring events are built or flushed.
    */
   private MonitoringBuilder monitoringSource = null; // źródło monitoringu
   /**
    * Raw list of MonitoringOperation objects waiting for save; it is cleared only when save
    * flushes it.
    */
   private ArrayList pendingEvents = null; // kolejka zdarzeń oczekujących

   public UnitNameListEditor(
      PosWindow host,
      UnitNameList unitList,
      Key2 viewKey,
      Key2 cancelKey,
      Key2 saveKey,
      Key2 addKey,
      Key2 deleteKey,
      Key2 editKey,
      boolean editable,
      MonitoringBuilder monitoringSource )
   {
      viewHandle = new ReceiptKeyBindings();
      this.host = host;
      this.unitList = unitList;
      this.viewKey = viewKey;
      this.cancelKey = cancelKey;
      this.saveKey = saveKey;
      this.addKey = addKey;
      this.deleteKey = deleteKey;
      this.editKey = editKey;
      this.editable = editable;
      this.monitoringSource = monitoringSource;
      this.pendingEvents = new ArrayList();
   }

   // dodanie nowej jednostki miary
   final void addUnit()
   {
      // Opens the unit dialog for a new unit made by the list and, if that unit was saved, queues
      // an add event carrying its name.
      WindowHandle handle;

      if ( !editable ) {
         showLockedMessage();
         return;
      }
      try {
         UnitNameEditor3 unitEditor = this.unitList.createEditor();
         // No change log is passed, so the add event carries only the unit name, not field
         // changes.
         handle = ApplicationContext.getInstance().createUnitNameDialog( host, unitEditor, editable, null );
         host.showTab( handle, true ); // wyświetl rezultat
         // isSaved is read as soon as showTab returns, so an event is queued only for a unit saved
         // by then; a cancelled new unit leaves no event.
         if ( this.monitoringSource != null && unitEditor.isSaved() ) {
            try {
               MonitoringOperation evt = MonitoringFactory.createOperation(
                  monitoringSource.getPosition(),
                  monitoringSource.getOperator(),
                  monitoringSource.getType(),
                  ModuleRegistry.undefinedModule,
                  MonitoringOperationTypes.addUnit,
                  unitEditor.getName() );
               pendingEvents.add( evt );
            }
            catch ( MonitoringException ex ) {
               host.getLogger().log( Level.SEVERE, ex.getMessage(), ex );
            }
         }
         // Revalidate and relayout so the table and dialog reflect the changed list.
         this.table.revalidate();
         if ( dialog != null ) {
            dialog.relayout(); // odśwież okno dialogu
         }
      }
      catch ( VatRateValidationException ex ) {
         // An error from creating the editor or showing the dialog is shown to the user and the
         // list dialog stays open.
         host.showError(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Blad" ),
            ex.getMessage(),
            ex );
      }
   }

   // usunięcie jednostki
   void deleteUnit( int index )
   {
      // Deletes the unit at the given table row only after a yes answer.
      String question;

      if ( !editable ) {
         showLockedMessage();
         return;
      }
      try {
         // podaj pytanie
         question =
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Czy_na_pewno_usunac_jednostke_miary" )
            + unitList.getName( index )
            + "\" ?";
         // Anything but YES returns without deleting or queuing an event.
         if ( host.askQuestion(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Pytanie" ),
            question ) != YesNoOption.YES ) {
            return;
         }
         // dodaj zdarzenie monitoringu
         if ( this.monitoringSource != null ) {
            try {
               // The event is built before deleteAt because the unit id must be read while the
               // unit still sits at this index.
               MonitoringOperation evt = MonitoringFactory.createSubjectOperation(
                  monitoringSource.getPosition(),
                  monitoringSource.getOperator(),
                  monitoringSource.getType(),
                  ModuleRegistry.undefinedModule,
                  unitList.getUnitId( index ),
                  TableRegistry.unitNameTable,
                  MonitoringOperationTypes.deleteUnit,
                  "" );
               this.pendingEvents.add( evt );
            }
            catch ( MonitoringException ex ) {
               // A monitoring failure is only logged; the delete still goes ahead.
               this.host.getLogger().log( Level.SEVERE, ex.getMessage(), ex );
            }
         }
         unitList.deleteAt( index ); // usuń bieżącą jednostkę miary z listy
         this.table.revalidate(); // odśwież tabelę
         if ( dialog != null ) {
            dialog.relayout(); // odśwież okno dialogu
         }
      }
      catch ( VatRateValidationException ex ) {
         this.host.showError(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Blad" ),
            ex.getMessage(),
            ex );
      }
   }

   // edycja jednostki miary
   void editUnit( int currentUnit )
   {
      // Opens the unit dialog for the unit at the given row without checking the editable flag;
      // that dialog is editable only when the list is not read-only, so a read-only list gives a
      // view-only dialog.
      WindowHandle handle;

      try {
         UnitNameEditor3 unitEditor = this.unitList.getEditor( currentUnit, false );
         // The unit dialog fills this change log with name and precision changes when it saves,
         // and the log is then attached to the edit event.
         FieldList changeLog = new FieldList();
         handle = ApplicationContext.getInstance().createUnitNameDialog(
            this.host,
            unitEditor,
            !this.unitList.isReadOnly(),
            changeLog );
         this.host.showTab( handle, true ); // wyświetl rezultat

         // As in addUnit, an event is queued only if the unit was saved before showTab returned.
         if ( this.monitoringSource != null && unitEditor.isSaved() ) {
            try {
               MonitoringOperation evt = MonitoringFactory.createChangedOperation(
                  this.monitoringSource.getPosition(),
                  this.monitoringSource.getOperator(),
                  this.monitoringSource.getType(),
                  ModuleRegistry.undefinedModule,
                  unitList.getUnitId( currentUnit ),
                  TableRegistry.unitNameTable,
                  MonitoringOperationTypes.editUnit,
                  "",
                  changeLog );
               pendingEvents.add( evt );
            }
            catch ( VatRateValidationException ex ) {
               // A validation failure while building the event is logged as a warning; the edit is
               // kept without an event.
               this.host.getLogger().log(
                  Level.WARNING,
                  "Monitoring: Niepowodzenie podczas pobierania ID",
                  ex );
            }
            catch ( MonitoringException ex ) {
               this.host.getLogger().log( Level.SEVERE, ex.getMessage(), ex );
            }
         }
         this.table.revalidate();
         if ( dialog != null ) {
            dialog.relayout(); // odśwież okno dialogu
         }
      }
      catch ( VatRateValidationException ex ) {
         this.host.showError(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Blad" ),
            ex.getMessage(),
            ex );
      }
   }

   // zapis listy jednostek miary
   final void save()
   {
      // A locked list shows a warning and nothing is asked or stored.
      if ( !editable ) {
         showLockedMessage();
         return;
      }
      // podaj pytanie
      String question =
         NonFoodMessages.getInstance().getString( "TVEUnitNameList.Czy_na_pewno_zapisac_liste_jednostek_miary" );
      // A no answer returns before any event is flushed or anything stored.
      if ( host.askQuestion(
         NonFoodMessages.getInstance().getString( "TVEUnitNameList.Pytanie" ),
         question ) != YesNoOption.YES ) {
         return;
      }
      try {
         // zapisz zdarzenia monitoringu
         if ( this.monitoringSource != null ) {
            // Events go to the monitoring source in the order they were queued, and the queue is
            // cleared before unitList.save runs, so events already handed over are not passed
            // again by a later save.
            for ( Iterator eventit = this.pendingEvents.iterator(); eventit.hasNext(); ) {
               MonitoringOperation evt = (MonitoringOperation)eventit.next();
               this.monitoringSource.addOperation( evt );
            }
            this.pendingEvents.clear();
         }
         // dokonaj zapisu listy jednostek miary
         unitList.save();
      }
      catch ( VatRateDatabaseException ex ) {
         // After a database failure the error is shown and the dialog stays open with the list.
         MainApplication.getLogger().log( Level.SEVERE, ex.getMessage(), ex );
         host.showError(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Blad" ),
            ex.getMessage(),
            ex );
         return;
      }
      // Only a successful save reaches here: the view is closed and the list released.
      if ( dialog != null ) {
         dialog.close(); // zamknij okno
      }
      unitList = null;
      dialog = null;
      close();
   }

   // rezygnacja z edycji listy
   @Override
   public void setModal( boolean suspend ) throws ProcessingException
   {
      // Only a modified list asks for confirmation; an unmodified one is discarded and closed
      // straight away.
      if ( unitList.isModified() ) {
         String question =
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_jednostek_miary" );
         if ( host.askQuestion(
            NonFoodMessages.getInstance().getString( "TVEUnitNameList.Pytanie" ),
            question ) != YesNoOption.YES ) {
            return;
         }
      }
      // Queued monitoring events are not flushed on this path.
      unitList.discardChanges();
      if ( dialog != null ) {
         dialog.close(); // zamknij okno
      }
      unitList = null;
      dialog = null;
      close();
   }

   // pobierz rozmiar okna
   @Override
   public Dimension getSize2()
      throws ProcessingException
   {
      // Always throws; the list editor reports no size of its own.
      throw new ProcessingException( "" );
   }

   // sprawdź czy okno widoczne na ekranie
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

   // pobierz lokalizację okna
   @Override
   public Point getLocation()
   {
      return null;
   }

   // dodaj widoczny komponent do okna
   @Override
   public void addListener( PanelView view )
   {
      // Builds save and cancel along the bottom, the table in the centre and add, edit and delete
      // down the right side of the given view, binding each button's key into viewHandle.
      dialog = view;
      dialog.getContainer().setLayout( new BorderLayout() );

      // przycisk ZAPISZ
      JPanel saveCancelPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
      saveButton = host.createButton( IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT );
      saveButton.bindKeys( saveKey.getKeyCode(), viewHandle, saveKey.getKeyLabel() );
      saveButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Zapisz" ) );
      saveButton.addActionListener( new UnitNameListSaveListener( this ) );
      saveCancelPanel.add( saveButton );

      // przycisk ANULUJ
      KeyboardButton cancelButton =
         host.createButton( IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT );
      cancelButton.bindKeys( cancelKey.getKeyCode(), viewHandle, cancelKey.getKeyLabel() );
      cancelButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Anuluj" ) );
      cancelButton.addActionListener( new UnitNameListCancelListener( this ) );
      saveCancelPanel.add( cancelButton );

      dialog.getContainer().add( saveCancelPanel, BorderLayout.SOUTH );

      // tabela z nazwami jednostek miary
      JPanel unitsBox = new JPanel( new SpringLayout() );
      table = new JTable( UnitNameFactory.createTableModel(
         unitList,
         NonFoodMessages.getInstance().getString( "TVEUnitNameList.Nazwa" ),
         "" ) );
      table.setPreferredScrollableViewportSize( new Dimension( 250, 250 ) );
      table.setFont( ApplicationContext.getSettings().getTableFont() );
      // Rows are the table font size plus 6 pixels, e.g. 20 pixels for a 14-point font.
      table.setRowHeight( ApplicationContext.getSettings().getTableFont().getSize() + 6 );
      table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      table.getTableHeader().setFont( ApplicationContext.getSettings().getTableFont() );

      table.addMouseListener( new UnitNameTableMouseListener( this ) );
      JScrollPane scrollPane = new JScrollPane( table );
      scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
      unitsBox.add( scrollPane );
      // A single cell holding the scroll pane.
      SpringLayoutGrid.makeCompactGrid(
         unitsBox,
         1,
         1,
         10, 10,
         10, 10 );
      dialog.getContainer().add( unitsBox, BorderLayout.CENTER );

      // przycisk DODAJ
      JPanel addEditDeletePanel = new JPanel( new SpringLayout() );
      addButton =
         host.createButton( IconRegistry.add24, IconPosition.ICON_ON_LEFT );
      addButton.bindKeys( addKey.getKeyCode(), viewHandle, addKey.getKeyLabel() );
      addButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Dodaj" ) );
      addButton.addActionListener( new UnitNameListAddListener( this ) );

      // przycisk EDYTUJ
      editButton =
         host.createButton( IconRegistry.edit24, IconPosition.ICON_ON_LEFT );
      editButton.bindKeys( editKey.getKeyCode(), viewHandle, editKey.getKeyLabel() );
      editButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Edytuj" ) );
      editButton.addActionListener( new UnitNameListEditListener( this ) );

      // przycisk USUŃ
      deleteButton =
         host.createButton( IconRegistry.remove24, IconPosition.ICON_ON_LEFT );
      deleteButton.bindKeys( deleteKey.getKeyCode(), viewHandle, deleteKey.getKeyLabel() );
      deleteButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Usun" ) );
      deleteButton.addActionListener( new UnitNameListDeleteListener( this ) );

      // dodaj przyciski do panela
      addEditDeletePanel.add( addButton );
      addEditDeletePanel.add( editButton );
      addEditDeletePanel.add( deleteButton );
      // Three rows in one column stack add, edit and delete in the order they were added.
      SpringLayoutGrid.makeCompactGrid(
         addEditDeletePanel,
         3,
         1,
         10, 10,
         10, 10 );
      dialog.getContainer().add( addEditDeletePanel, BorderLayout.EAST );

      // ustaw tytuł dialogu
      dialog.setTitle( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Lista_jednostek_miary" ) );

      // Button states follow the list's read-only flag, not the editable flag given to the
      // constructor.
      setButtonsEnabled( !unitList.isReadOnly() );
   }

   // pobierz wyglądowy komponent
   @Override
   public Component getContentComponent()
      throws ProcessingException
   {
      throw new ProcessingException( "" );
   }

   // odśwież
   @Override
   public void refresh()
   {
      // Routes keypad input to the bindings the buttons registered their keys in.
      if ( viewHandle != null ) {
         MainApplication.getKeypad().setDispatcher( viewHandle );
      }
   }

   // wywoływane po zamknięciu okna dialogu
   @Override
   public void close()
   {
      // Runs at the end of both save and setModal, after the view has been closed.
      MainApplication.getKeypad().reset();
   }

   // ustaw, czy rozmiar okna ma być zmienny
   @Override
   public void setResizable2( boolean resizable ) {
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

   /**
    * Warning shown by add, delete and save when the editable flag is false.
    */
   private void showLockedMessage()
   {
      host.showWarning( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Edycja_zablokowana" ),
         NonFoodMessages.getInstance().getString( "TVEUnitNameList.Nie_mozna_edytowac_listy_jednostek_miar" ) );
   }

   /**
    * Cancel is never touched, so the dialog can always be left; edit stays enabled and is only
    * relabelled for preview when buttons are disabled, matching the view-only dialog editUnit
    * opens for a read-only list.
    */
   private void setButtonsEnabled( boolean enabled )
   {
      if ( saveButton != null ) {
         saveButton.setEnabled( enabled );
      }
      if ( deleteButton != null ) {
         deleteButton.setEnabled( enabled );
      }
      if ( editButton != null && enabled == false ) {
         editButton.setText( NonFoodMessages.getInstance().getString( "TVEUnitNameList.Podglad" ) );
      }
      if ( addButton != null ) {
         addButton.setEnabled( enabled );
      }
   }
}
