/*
 * Read-only details view for one monitoring event, built into a PanelView handed over later
 * through addListener. addListener sets the title, builds the close-button panel and the content
 * panel of caption and field rows, then places them south and in the centre. A click on the close
 * button runs close4, which calls setModal. setModal closes the dialog, drops the reference and
 * resets the keyboard. refresh installs this view's key bindings as the keyboard dispatcher, and
 * close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel wywietlajcy szczegy zdarzenia
 */
class OperationDetailsPanel  
    implements WindowHandle
{

    
    /** Handler obsugi klawiszy */
    private ReceiptKeyBindings state = new ReceiptKeyBindings();

    /** Dialog aktualnie wywietlany przez wgld */
    private PanelView dialog = null;
    
    /** Kontener z nawigacj */
    private PosWindow dialogManager = null;
    
    /** Panel dodatkowych przyciskw */
    private JPanel buttonPanel = null;

    
    /** Przycisk zamknicia */
    private KeyboardButton closeButton = null;


    
    /** Wywietlane zdarzenie */
    private MonitoringOperation event = null;

    /** Sterownik wykorzystywany do wyszukiwania nazwy operatora */
    private DriverList nameResolver = null;
    
    
    /**
     * Konstruktor
     * 
     * @param event zdarzenie do wywietlenia
     * @param dialogManager nawigator
     * @param nameResolver Sterownik wykorzystywany do wyszukiwania nazwy operatora
     */
    public OperationDetailsPanel(
        MonitoringOperation event,
        PosWindow dialogManager,
        DriverList nameResolver)
    {
        // Only stores references. No Swing component is built and no event data is read until
        // addListener runs.
        this.dialogManager = dialogManager;
        this.event = event;
        this.nameResolver = nameResolver;
    }

        
    /**
     * Builds the whole view into the supplied dialog. A DataException while reading the event's
     * records is rethrown as a ProcessingException with the same message. In that case the button
     * panel has been built but not yet added.
     */
    @Override
    public void addListener(PanelView dialog)
        throws ProcessingException
    {
        this.dialog = dialog;
        this.dialog.getContainer().setLayout(new BorderLayout());

        this.dialog.setTitle( UiMessages2.getInstance().getString("TVEMonOperationDetails.Szczegoly_zdarzenia") );
        this.buttonPanel = createButtonPanel();
        try {
            this.dialog.getContainer().add(createContentPanel(), BorderLayout.CENTER);
        } catch ( DataException ex ) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);        
    }

    
    /**
     * Tworzy panel ze szczegolami zdarzenia
     * 
     * @return panel szczegolow
     */
    private JPanel createContentPanel()
        throws DataException
    {
        // One light grey is shared by every underline border below.
        final Color color = Color.GRAY.brighter();

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel label = null;
        JTextField editor = null;
        JPanel row = null;
        
        // Each detail is a two-column grid row, caption on the left and read-only field on the
        // right, 5 px apart. The first row has 7 px of bottom padding and later rows have 5 px.
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
        ((GridLayout) row.getLayout()).setHgap(5);
        
        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.Aplikacja") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));        
        row.add(label);

        // The application name is read from the record field AppName. The fixed preferred size of
        // 300 by 28 replaces the width the 25 columns would give.
        editor = new JTextField(this.event.getApplication().getRecord().getString("AppName"), 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));
        row.add(editor);
        contentPanel.add(row);
        
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);
        
        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.Typ_operacji") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));        
        row.add(label);

        // The operation type shows the resolver's operation name for the event's operation, the
        // same name the tree nodes use.
        editor = new JTextField(MonitoringFactory.resolver.resolveName(this.event.getOperation(), NameScope.OPERATION_NAME), 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));
        row.add(editor);
        contentPanel.add(row);
        
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);
        
        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.Modul") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));        
        row.add(label);
        
        editor = new JTextField(this.event.getModule().getRecord().getString("ModuleName"), 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));
        row.add(editor);
        contentPanel.add(row);

        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);

        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.Czas_operacji") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));        
        row.add(label);
        
        // Date and time are formatted separately, with patterns dd.MM.yyyy and HH:mm.ss SSS, and
        // joined by the localized godz text. Milliseconds follow the seconds after a space.
        editor = new JTextField(this.event.getTime().format("dd.MM.yyyy") + UiMessages2.getInstance().getString("TVEMonOperationDetails.godz") +
                this.event.getTime().format("HH:mm.ss SSS"), 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));
        row.add(editor);
        contentPanel.add(row);
        
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);

        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.Operator") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));        
        row.add(label);
        
        // The operator text starts as the Brak text. It changes only when the event has an
        // operator id.
        String operatorName = UiMessages2.getInstance().getString("TVEMonOperationDetails.Brak");
        
        Value2 operatorId = this.event.getOperator();
        if ( operatorId != null ) {
            // Without a resolver, the raw id is shown after the ID text. With a resolver, the id's
            // index gives the title, and an OperatorException falls back to the Nie_znaleziono
            // text.
            if ( this.nameResolver == null ) {
                operatorName = UiMessages2.getInstance().getString("TVEMonOperationDetails.ID") + operatorId.toString();
            } else {
                try {
                    int row2 = this.nameResolver.indexOf(operatorId);
                    operatorName = this.nameResolver.getTitle(row2);
                } catch ( OperatorException ex ) {
                    operatorName = UiMessages2.getInstance().getString("TVEMonOperationDetails.Nie_znaleziono");
                }
            }
        }
        
        editor = new JTextField(operatorName, 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));
        row.add(editor);
        contentPanel.add(row);
        
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);

        label = new JLabel( UiMessages2.getInstance().getString("TVEMonOperationDetails.ID_kasy") );
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
        row.add(label);
        
        // A null position shows the Brak text instead of calling toString on null.
        editor = new JTextField( this.event.getPosition() == null ? UiMessages2.getInstance().getString("TVEMonOperationDetails.Brak") : this.event.getPosition().toString(), 25);
        editor.setEditable(false);
        editor.setPreferredSize(new Dimension(300, 28));        
        row.add(editor);
        contentPanel.add(row);
        
        /** Opis */
        row = new JPanel(new GridLayout(0, 2));
        row.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        ((GridLayout) row.getLayout()).setHgap(5);

        row.add( new JLabel(UiMessages2.getInstance().getString("TVEMonOperationDetails.Opis")));
        
        // The description sits in a wrapping, read-only five-row area inside a scroll pane. An
        // empty description shows the Brak text. The caret is set to 0 so the view opens at the
        // top.
        final JTextArea noteArea = new JTextArea(5, 10);
        noteArea.setFont(new Font("Dialog", Font.ITALIC, 12));
        noteArea.setText(this.event.getDescription().isEmpty() ? UiMessages2.getInstance().getString("TVEMonOperationDetails.Brak") : this.event.getDescription());
        noteArea.setEditable(false);
        noteArea.setCaretPosition(0);
        noteArea.setLineWrap(true);
        noteArea.setWrapStyleWord(true);
        
        JScrollPane scroller = new JScrollPane(noteArea);

        row.add(scroller);
        // Replaces the padding border set above with a grey underline, so this row alone gets a
        // bottom line.
        row.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));

        contentPanel.add(row);
        
        /** Zmienione pola rekordu */
        ArrayList<FieldEntry> changes = this.event.getChanges().getItems();
        
        // With no recorded changes, the detail rows are returned on their own. Otherwise they are
        // wrapped in changePanel: rows to the north, a heading with the subject id in the centre,
        // and the change grid to the south.
        if ( changes == null || changes.size() == 0 ) {
            return contentPanel;
        }

        JPanel changePanel = new JPanel(new BorderLayout());  
        changePanel.add(contentPanel, BorderLayout.NORTH);        
        
        row = new JPanel(new FlowLayout(FlowLayout.CENTER));
        row.add(new JLabel(UiMessages2.getInstance().getString("TVEMonOperationDetails.Modyfikacja_rekordu")+" (ID: " + this.event.getSubject().toString() + "):"));
        changePanel.add(row, BorderLayout.CENTER);
                
        row = new JPanel(new GridLayout(0, 2));
        ((GridLayout) row.getLayout()).setVgap(5);
        ((GridLayout) row.getLayout()).setHgap(5);
        
        row.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        for ( int i = 0; i < changes.size(); i++ ) {
            
            // A change missing its old or its new value is skipped entirely, with neither caption
            // nor values shown.
            if ( changes.get(i).getFirst() == null || changes.get(i).getSecond() == null ) {
                continue;
            }
            
            // The caption comes from the descriptor record's ValChangeName field.
            label = new JLabel(changes.get(i).getDescriptor().getRecord().getString("ValChangeName"));
            label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
            row.add(label);
            
            JTextField f1 = new JTextField(changes.get(i).getFirst().toString(), 10);
            f1.setEditable(false);
            f1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
                        
            // The labelled block only scopes f2 and its holder panel; nothing breaks out of it.
            // The holder shows the old value, a right arrow, then the new value. It fills the
            // grid's second column beside the caption.
            drawChange:
            {
                JPanel p = new JPanel();                
                p.add(f1);
                p.add(new JLabel(" \u2192 "));
                
                JTextField f2 = new JTextField(changes.get(i).getSecond().toString(), 10);
                f2.setEditable(false);
                f2.setPreferredSize(new Dimension(300, 28));
                p.add(f2);
                
                row.add(p);
            }
            
            // BorderLayout holds one component per region, so re-adding the same grid on each pass
            // leaves it in the south region once.
            changePanel.add(row, BorderLayout.SOUTH);
        }
        
        return changePanel;
    }
    
    

    
    /**
     * Tworzy panel przyciskw akcji
     * 
     * @return panel przyciskw
     */
    private JPanel createButtonPanel()
    {
        // Holds a single centred close button with 10 px gaps.
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        // The manager builds the button with the keyNo image on its left. bindKeys registers the
        // standard cancel key code and its modifiers together with state.
        this.closeButton = dialogManager.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        this.closeButton.setText( UiMessages2.getInstance().getString("TVEMonOperationDetails.Zamknij") );
        this.closeButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeyCode(), state, VirtualKeyRegistry.STD_CANCEL.getModifiers());
        this.closeButton.addActionListener(new CloseActionListener2(this));
        panel.add(this.closeButton);

        return panel;
    }

    
    /**
     * Obsuguje zdarzenie zamknicia
     */
    final void close4()
        throws ProcessingException
    {
        // Delegates to setModal, which does not read the true argument.
        this.setModal(true);
    }
    
    
    
    /** Implementacja interfejsu WindowHandle */
    @Override
    public void setModal(boolean active)
    {
        // Always closes the shown dialog when one exists. Clearing the reference means a second
        // call skips dialog.close and only resets the keyboard again through close.
        if ( dialog != null )
            dialog.close(); 
        
        this.dialog = null;
        
        this.close();
        
    }

    @Override
    public Component getContentComponent()
    {
        // Returns the button panel rather than the detail content, and null before addListener has
        // run.
        return buttonPanel;
    }

    /**
     * Location, size and the second component are not supplied here and return null. The view
     * reports itself visible and active but not enabled.
     */
    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
        
    }

    /**
     * Routes keyboard input to this view's key bindings. close undoes this by resetting the
     * keyboard.
     */
    @Override
    public void refresh()
    {
        dialogManager.getKeyboard().setDispatcher(this.state);
    }

    @Override
    public void close()
    {
        dialogManager.getKeyboard().reset();        
    }
}
