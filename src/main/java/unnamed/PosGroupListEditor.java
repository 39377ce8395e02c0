/*
 * Window handle that shows a list of groups in a dialog and lets the user add, edit, delete and
 * save them. addListener must run first: it builds the footer, table and side buttons, creates
 * table and keyMap, and binds each button's keys into keyMap, which refresh then installs as the
 * keyboard dispatcher. Add, edit and delete go through the list and then repaint the table, with
 * add and edit opening a GroupEditor tab. save and setModal end the session the same way: close
 * the dialog, drop the list and dialog references, and reset the keyboard through close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class PosGroupListEditor implements WindowHandle
{
   private Font tableFont = null;
   private Key2 addKey = null;
   private Key2 deleteKey = null;
   private Key2 editKey = null;
   private Key2 cancelKey = null;
   private Key2 saveKey = null;
   /**
    * The three group* keys are only passed on to each GroupEditor; cancelKey is both bound to the
    * cancel button here and passed on.
    */
   private Key2 groupDeleteKey = null;
   private Key2 groupCancelKey = null;
   private Key2 groupSaveKey = null;
   /**
    * The dialog passed to addListener; closed and cleared by save and setModal.
    */
   private PanelView dialog = null;
   /**
    * Shared with the table model; set to null once save or setModal finishes, while the model
    * keeps its own reference to the same list.
    */
   private PaymentFormFieldList groupList = null;
   /**
    * Package-visible table; null until addListener builds it, so addGroup, editGroup and
    * deleteGroup need addListener to have run.
    */
   JTable table = null;
   private KeyboardButton saveButton = null;
   private IconProvider saveSpec = null;
   private IconProvider cancelSpec = null;
   private IconProvider addSpec = null;
   private IconProvider deleteSpec = null;
   private IconProvider editSpec = null;
   private Font labelFont = null;
   private Font fieldFont = null;

   /**
    * Only stores its arguments; no component exists until addListener is called with the dialog.
    */
   PosGroupListEditor( PosWindow uiContext, 
                       PaymentFormFieldList groupList,
                       Key2 groupSaveKey,
                       Key2 cancelKey,
                       Key2 saveKey,
                       Key2 addKey,
                       Key2 deleteKey,
                       Key2 editKey,
                       Key2 groupDeleteKey,
                       Key2 groupCancelKey,
                       Font tableFont,
                       IconProvider saveSpec,
                       IconProvider cancelSpec,
                       IconProvider addSpec,
                       IconProvider deleteSpec,
                       IconProvider editSpec,
                       Font labelFont,
                       Font fieldFont ) 
   {
      this.groupList = groupList;
      this.uiContext = uiContext;
      this.groupSaveKey = groupSaveKey;
      this.cancelKey = cancelKey;
      this.saveKey = saveKey;
      this.addKey = addKey;
      this.groupCancelKey = groupCancelKey;
      this.deleteKey = deleteKey;
      this.editKey = editKey;
      this.tableFont = tableFont;
      this.groupDeleteKey = groupDeleteKey;
      this.saveSpec = saveSpec;
      this.cancelSpec = cancelSpec;
      this.addSpec = addSpec;
      this.deleteSpec = deleteSpec;
      this.editSpec = editSpec;
      this.labelFont = labelFont;
      this.fieldFont = fieldFont;
   }
   

   /**
    * Supplies buttons, questions, errors, tabs, the logger and the keyboard; declared after the
    * constructor but assigned in it.
    */
   private PosWindow uiContext = null;
   /**
    * Opens a GroupEditor tab on the entry from groupList.createAdder; a creation failure shows an
    * error instead of opening anything. The table is revalidated and repainted because its model
    * fires no change events.
    */
   final void addGroup()
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      try
      {
         WindowHandle groupEditor = createGroupEditor( groupList.createAdder() );
         uiContext.showTab( groupEditor, true );
         table.revalidate();
         table.repaint();
      }
      catch ( ItemCreationException ex )
      {
         uiContext.showError( res.getString( "TVEPosGroupListEditor.Blad" ), ex.getMessage() );
      }
   }
 
   /**
    * Every group editor shares this editor's context, icons and fonts; only the edited entry
    * differs.
    */
   private WindowHandle createGroupEditor( PaymentFormField group )
   {
      return new GroupEditor( uiContext, group, 
                              groupSaveKey, cancelKey, 
                              groupDeleteKey, groupCancelKey, saveSpec, cancelSpec, labelFont, fieldFont );      
   }
   
   /**
    * Removes row i only after a YES to a question built from a message, the group name and a
    * trailing question mark; any other answer returns unchanged. getName and removeGroup can throw
    * ItemCreationException, which is shown as an error.
    */
   final void deleteGroup( int i )
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      try
      {
         String s = res.getString( "TVEPosGroupListEditor.Czy_na_pewno_usunac_stanowisko" ) + groupList.getName(i) + " ?";
         if ( uiContext.askQuestion( res.getString( "TVEPosGroupListEditor.Pytanie" ), s ) != YesNoOption.YES )
            return;
         groupList.removeGroup(i);
         table.revalidate();
         table.repaint();
      }
      catch ( ItemCreationException ex )
      {
         uiContext.showError( res.getString( "TVEPosGroupListEditor.Blad" ), ex.getMessage() );
      }
   }
   
   /**
    * Like addGroup, but the tab edits the existing entry at row i obtained from createEditor(i).
    */
   final void editGroup(int i)
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      try
      {
         WindowHandle groupEditor = createGroupEditor( groupList.createEditor(i) );
         uiContext.showTab( groupEditor, true );
         table.revalidate();
         table.repaint();
      }
      catch ( ItemCreationException ex )
      {
         uiContext.showError( res.getString( "TVEPosGroupListEditor.Blad" ), ex.getMessage() );
      }
   }
   
   /**
    * Asks for confirmation, then saves the whole list. A save error is logged and shown, and the
    * dialog stays open so the list can be corrected.
    */
   final void save()
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      String s = res.getString( "TVEPosGroupListEditor.Czy_na_pewno_zapisac_liste_kas" );
      // Any answer other than YES, not only NO, leaves the list unsaved and the dialog open.
      if ( uiContext.askQuestion( res.getString( "TVEPosGroupListEditor.Pytanie" ), s ) != YesNoOption.YES )
         return;
      try
      {
         groupList.save();
      }
      catch ( NameLookupException ex )
      {
         uiContext.getLogger().log( Level.SEVERE, ex.getMessage(), ex );
         uiContext.showError( res.getString( "TVEPosGroupListEditor.Blad" ), ex.getMessage(), ex );
         return;
      }
      // The dialog is closed before the references are dropped; after this the editor holds
      // no list or dialog.
      if ( dialog != null )
        dialog.close();
      groupList = null;
      dialog = null;
      // close resets the keyboard, dropping the dispatcher that refresh installed.
      close();
   } 

   /**
    * Called by the cancel button with false. When the list reports changes, only a YES to the
    * discard question proceeds; otherwise nothing is closed. Proceeding clears the change flag
    * without saving, closes the dialog, drops both references and resets the keyboard.
    */
   @Override
   public void setModal( boolean f ) throws ProcessingException
   {
      MessagesBundle3 res = MessagesBundle3.getInstance();
      if (groupList.isChanged()) 
      {
    	  String s = res.getString( "TVEPosGroupListEditor.Czy_na_pewno_zrezygnowac_z_zapisu_zmian_listy_kas" );
          if ( uiContext.askQuestion( res.getString( "TVEPosGroupListEditor.Pytanie" ), s ) != YesNoOption.YES )
              return;
      }

      groupList.clearChanged();
      if ( dialog != null )
         dialog.close();
      groupList = null;
      dialog = null;
      close();
   } 

   /**
    * Always throws; this handle supplies no size.
    */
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
    * Built in addListener and filled by the buttons' bindKeys calls; refresh installs it only once
    * it exists.
    */
   private ReceiptKeyBindings keyMap;

   /**
    * Fills the given dialog's container: save and cancel buttons in the south footer, the group
    * table in the centre, and add, edit and delete buttons stacked on the east side. A fresh
    * keyMap is created on each call and every button binds its keys into it.
    */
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
         this.saveButton.bindKeys( this.saveKey.getKeys(), keyMap, this.saveKey.getDescription() );
         this.saveButton.setText(res.getString("TVEPosGroupListEditor.Zapisz"));
         this.saveButton.addActionListener( new PosGroupListSaveListener( this ) );
         
         footer.add( saveButton );

         KeyboardButton cancelButton = this.uiContext.createButton( this.cancelSpec, IconPosition.ICON_ON_LEFT );
         cancelButton.bindKeys( this.cancelKey.getKeys(), keyMap, this.cancelKey.getDescription() );
         cancelButton.setText(res.getString("TVEPosGroupListEditor.Anuluj"));
         cancelButton.addActionListener( new PosGroupListCancelListener( this ) );

         footer.add( cancelButton );

         this.dialog.getContainer().add( footer, BorderLayout.SOUTH );
      }
      {
         JPanel body = new JPanel( new SpringLayout() );
         PosGroupTableModel model = new PosGroupTableModel( this, groupList );
         table = new JTable( model );
         table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         table.setFont( this.tableFont );
         // Rows are the font size plus 6 pixels, e.g. 18 for a 12-point font, and the viewport
         // below shows ten such rows (180 pixels) at 200 pixels wide.
         table.setRowHeight( this.tableFont.getSize() + 6 );
         table.getTableHeader().setFont(this.tableFont);
         table.addMouseListener( new PosGroupTableMouseListener( this ) );
         final int xres = 200;
         final int yres = table.getRowHeight() * 10;
         // xmulti scales both the viewport width and column 0's preferred width; at 1 both are
         // 200.
         final int xmulti = 1;
         table.setPreferredScrollableViewportSize( new Dimension( xmulti*xres, yres ) );
         // Column order and column 0's width are fixed, and the scroll pane always shows its
         // vertical bar even when all rows fit.
         table.getTableHeader().setReorderingAllowed(false); 
         table.getColumnModel().getColumn(0).setResizable(false);
         table.getColumnModel().getColumn(0).setPreferredWidth( xmulti*xres );
         table.getColumnModel().getColumn(0).setCellRenderer( new QueueTableCellRenderer( 2 ) );
         JScrollPane scrollPane = new JScrollPane( table );
         scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
         body.add( scrollPane );

         SpringLayoutGrid.makeCompactGrid( body, 1, 1, 10, 10, 10, 10 );

         this.dialog.getContainer().add(body, BorderLayout.CENTER);
      }      {
         JPanel east = new JPanel( new SpringLayout() );

         KeyboardButton addButton = this.uiContext.createButton( this.addSpec, IconPosition.ICON_ON_LEFT );
         addButton.bindKeys( this.addKey.getKeys(), keyMap, this.addKey.getDescription() );
         addButton.setText(res.getString("TVEPosGroupListEditor.Dodaj" ));
         addButton.addActionListener( new PosGroupListAddListener( this ) );
         
         KeyboardButton editButton = this.uiContext.createButton( this.editSpec, IconPosition.ICON_ON_LEFT );
         editButton.bindKeys( this.editKey.getKeys(), keyMap, this.editKey.getDescription() );
         editButton.setText(res.getString("TVEPosGroupListEditor.Edytuj" ));
         editButton.addActionListener( new PosGroupListEditListener( this ) );
         
         KeyboardButton deleteButton = this.uiContext.createButton( this.deleteSpec, IconPosition.ICON_ON_LEFT );
         deleteButton.bindKeys( this.deleteKey.getKeys(), keyMap, this.deleteKey.getDescription() );
         deleteButton.setText(res.getString("TVEPosGroupListEditor.Usun"));
         deleteButton.addActionListener( new PosGroupListDeleteListener( this ) );
         
         east.add( addButton );
         east.add( editButton );
         east.add( deleteButton );

         // Three rows of one cell each, one per button.
         SpringLayoutGrid.makeCompactGrid( east, 3, 1, 10, 10, 10, 10 );
         
         this.dialog.getContainer().add( east, BorderLayout.EAST );
      }      
      this.dialog.setTitle(res.getString("TVEPosGroupListEditor.Lista_grup_kas_w_sieci"));
   }

   /**
    * Always throws, like getSize2; the content is built into the dialog's container by addListener
    * instead.
    */
   @Override
   public Component getContentComponent() throws ProcessingException
   {
      throw new ProcessingException( "" );
   }
   
   /**
    * Installs keyMap, holding the keys bound in addListener, as the keyboard dispatcher; before
    * addListener keyMap is null and nothing happens.
    */
   @Override
   public void refresh()
   {
      if ( keyMap != null )
         uiContext.getKeyboard().setDispatcher( keyMap );
   }

   /**
    * Resets the keyboard only; the dialog itself is closed by save and setModal before they call
    * this.
    */
   @Override
   public void close()
   {
      uiContext.getKeyboard().reset();
   }

   /**
    * Resizing requests are ignored; isEnabled2 reports false and getComponent2 null.
    */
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
