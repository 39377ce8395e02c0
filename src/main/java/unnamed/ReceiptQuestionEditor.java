/*
 * Edits one receipt question in a dialog shown by a PanelView host. A constructor sets the
 * starting code, caption, answer type and list items. addListener then builds the Swing panel and
 * installs it in the host, and listeners in the same package read and change the package-visible
 * fields. Saving stores a question string through setResult, which getResult returns. Save and
 * Close both end in setModal(false), which closes the host and pops the key bindings that refresh
 * pushed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ReceiptQuestionEditor implements WindowHandle{
    /**
     * Creates the buttons, shows the list-entry dialog and owns the keyboard whose binding stack
     * refresh and close push and pop.
     */
    PosWindow context = null;
    /**
     * Set by addListener and set back to null by setModal.
     */
    PanelView host = null;
    /**
     * The key bindings that every button binds its keys to; it is created in addListener, so
     * refresh pushes nothing before addListener has run.
     */
    private ReceiptKeyBindings dialogHandle;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    private ListItemTableModel tableModel;
    private KeyboardButton addButton;
    private KeyboardButton deleteButton;
    
    JTextField codeField;
    JTextField captionField;
    JComboBox typeCombo;
    private String initialCode="";
    private String initialCaption="";
    /**
     * The combo index chosen by the constructor: 0 for text, 1 for boolean, 2 for a list.
     */
    private int typeIndex=0;
    /**
     * True only from the constructor that takes no question data; it picks the heading and title
     * text for a new question.
     */
    private boolean isNew=false;
    ListItemTable questionTable;
    /**
     * Raw list of entries for a list answer type; ListItemTableModel reads it, the add and delete
     * listeners change it, and the save listener casts each entry to String when joining them.
     */
    ArrayList items=new ArrayList();
    /**
     * Null until the save listener stores the serialized question.
     */
    String result;
    
    /**
     * For a new question: code and caption start as "", the combo starts on text (index 0) and
     * there are no items.
     */
    ReceiptQuestionEditor(PosWindow context){
        this.context=context; 
        this.tableModel=new ListItemTableModel(this);
        this.isNew=true;
    }
    
    /**
     * A type other than "text" or "boolean" after trimming is read as a list type; it must be at
     * least seven characters long, because stripListPrefix cuts six characters from the front and
     * one from the end, and a shorter string throws StringIndexOutOfBoundsException.
     */
    ReceiptQuestionEditor(PosWindow context,String code,String caption,String type){
        this.context=context; 
        this.initialCode=code;
        this.initialCaption=caption;
       
        if (type.trim().equals("text")){
            typeIndex=0;
        } else if (type.trim().equals("boolean")){
            typeIndex=1; 
        }
        else{
            typeIndex=2;
            String tmpType = stripListPrefix(type);
            // Example: "lista(a;b;c)" strips to "a;b;c" and splits into the items a, b and c,
            // while "lista()" gives a single empty item, because splitting an empty string yields
            // one element.
            String[] listElements=tmpType.split("[;]");
            for (int i = 0; i < listElements.length; i++) {
                this.items.add(listElements[i]);
            }
        }
        this.tableModel=new ListItemTableModel(this);
        this.isNew=false;
    }
    
    
    
    
    /**
     * Closes the host and drops it before closing, so a second call skips the host's close.
     */
    @Override public void setModal(boolean modal) {
        if (host !=null) host.close();
        host = null;
        // close pops the bindings that refresh pushed.
        this.close();
    }
    
    /**
     * Pops the keyboard's latest bindings, matching the push in refresh.
     */
    @Override public void close() {
        context.getKeyboard().popBindings();
    }
    
    /**
     * This and the following WindowHandle methods return fixed null or false values, or do
     * nothing, whatever state the host is in.
     */
    @Override public Component getContentComponent() {
        return null;
    }
    
    @Override public Point getLocation() {
        return null;
    }
    
    @Override public boolean isVisibleOnScreen() {
        return false;
    }
    
    @Override public boolean isActive() {
        return false;
    }
    
    @Override public Dimension getSize2() {
        return null;
    }
    
    @Override public void setResizable2(boolean bln) {}
    
    /**
     * Pushes dialogHandle so the buttons' bound keys take effect; before addListener it is null
     * and nothing is pushed.
     */
    @Override public void refresh() {
        if (dialogHandle !=null) context.getKeyboard().pushBindings(dialogHandle);
    }
    
    @Override public boolean isEnabled2() {
        return false;
    }
    
    @Override public Component getComponent2() {
        return null;
    }
    /**
     * Must run before any listener fires, because it creates codeField, captionField, typeCombo
     * and questionTable, which the listeners read.
     */
    @Override public void addListener(final PanelView host) {
        this.host = host;
        // Created first, because every button below binds its keys to it.
        dialogHandle =new ReceiptKeyBindings();
        JPanel contentPanel=new JPanel(new BorderLayout());
        
        JPanel chbPanel = new JPanel(new SpringLayout());
        final JLabel jLabel4=new JLabel(this.isNew==true?MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Nowe_pytanie_na_koniec_paragonu"):MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Edycja_pytania_na_koniec_paragonu"));
        jLabel4.setFont(new Font(jLabel4.getFont().getName(),Font.BOLD,16));
        chbPanel.add(jLabel4);
        SpringLayoutGrid.makeCompactGrid(chbPanel,1,1, 10,10, 12, 15);
        
        JPanel topPanel = new JPanel(new SpringLayout());
        codeField = new JTextField(20);
        // The starting strings are trimmed; for a new question they are "".
        codeField.setText(this.initialCode.trim());
        captionField = new JTextField(20);
        captionField.setText(this.initialCaption.trim());
        JLabel codeLabel=new JLabel(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Kod_pytania"));
        JLabel captionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Tresc_pytania"));
        JLabel typeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Typ_odpowiedzi"));
        
        typeCombo = new JComboBox(new String[] {MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.text"), MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.TakNie"),
        MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Lista")});
        // Set before AnswerTypeListener is attached further down, so this first selection fires no
        // type-change event.
        this.typeCombo.setSelectedIndex(this.typeIndex);
        
        this.closeButton = context.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        this.closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), dialogHandle, PosKeyDefinitions.closeKey.getLabel());
        this.closeButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Zamknij"));
        this.closeButton.addActionListener(new QuestionEditorCloseListener(this));

        this.saveButton = context.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), dialogHandle, PosKeyDefinitions.saveKey.getLabel());
        this.saveButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Zapisz"));
        this.saveButton.addActionListener(new QuestionEditorSaveListener(this));
        
        // Holds the item table and the add and delete buttons; it is shown only for the list type.
        final JPanel listPanel=new JPanel();
        
        JPanel rightPanel1 = new JPanel(new BorderLayout());
        // The table uses the model made in the constructor, which reads items directly.
        questionTable = new ListItemTable(this,this.tableModel);
        questionTable.getTableHeader().setVisible(true);
        questionTable.setRowHeight(20);
        
        // Single selection fits DeleteQuestionListener, which removes only the row that
        // getSelectedRow returns.
        questionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, column 0 keeps its 180-pixel preferred width inside the
        // 200-pixel-wide scroll pane.
        questionTable.setAutoResizeMode(questionTable.AUTO_RESIZE_OFF);
        questionTable.getTableHeader().setReorderingAllowed(false);
        
        questionTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        
        JScrollPane armsScrollPane = new JScrollPane(questionTable);
        armsScrollPane.setPreferredSize(new Dimension(200,100));
        listPanel.add(armsScrollPane);
        
        addButton = context.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        addButton.bindKeys(PosKeyDefinitions.addKey.getKeys(), dialogHandle, PosKeyDefinitions.addKey.getLabel());
        addButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Dodaj"));
        addButton.addActionListener(new AddQuestionListener(this));
        
        deleteButton = context.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        deleteButton.bindKeys(PosKeyDefinitions.deleteKey.getKeys(), dialogHandle, PosKeyDefinitions.deleteKey.getLabel());
        deleteButton.setText(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Usun"));
        deleteButton.addActionListener(new DeleteQuestionListener(this));
        
        JPanel medBtnPanel = new JPanel(new SpringLayout());
        medBtnPanel.add(addButton);
        medBtnPanel.add(deleteButton);
        SpringLayoutGrid.makeCompactGrid(medBtnPanel, 2, 1, 1, 1, 1, 1);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(saveButton);
        buttonPanel.add(closeButton);
        listPanel.add(medBtnPanel);

        // The listener gets rightPanel1 as its content panel, so a type change puts the list panel
        // at rightPanel1's south, the same place used below for a question that starts with a list
        // type.
        this.typeCombo.addActionListener(new AnswerTypeListener(this,rightPanel1,listPanel));
        
        topPanel.add(codeLabel);
        topPanel.add(codeField);
        topPanel.add(captionLabel);
        topPanel.add(captionField);
        topPanel.add(typeLabel);
        topPanel.add(typeCombo);
        
        // Three rows of label and field in two columns, matching the order of the six components
        // added just above.
        SpringLayoutGrid.makeCompactGrid(topPanel,3, 2,10, 0, 10, 5);
        contentPanel.add(chbPanel, "North");
        // Places the list panel for a question that starts with a list type, because no listener
        // was attached when the combo's index was set.
        if (this.typeCombo.getSelectedIndex()==2){
            rightPanel1.add(listPanel, "South");
        }
        rightPanel1.add(topPanel, "Center");
        contentPanel.add(rightPanel1, "Center");
        contentPanel.add(buttonPanel, "South");
        
        // The finished panel has the heading at the top, the fields and any list in the center,
        // and Save and Close at the bottom.
        this.host.getContainer().add(contentPanel);
        if (this.isNew==true){
            this.host.setTitle(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Nowe_pytanie_na_koniec_paragonu"));
        } else {
            this.host.setTitle(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Edycja_pytania_na_koniec_paragonu"));
        }
    }

    /**
     * Null until Save succeeds; closing without saving leaves it unchanged.
     */
    public String getResult() {
        return this.result;
    }
    
    
    void setResult(String result) {
        this.result = result;
    }

    // Cuts the "lista(" prefix and the closing parenthesis off a list type
    String stripListPrefix(String listStr) {
        String str_ = listStr;
        // Example: "lista(a;b)" has length 10, so substring(6, 9) gives "a;b".
        return str_.substring(6,(str_.length() -1));
    }
}
