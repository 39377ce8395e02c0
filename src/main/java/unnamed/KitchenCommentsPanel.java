/*
 * Builds a dialog where the user picks kitchen comments from a fixed list, may add one free-form
 * comment, and then saves or cancels. The constructor splits the incoming text into lines, creates
 * the buttons and then the list, which preselects lines that match a list entry and gathers the
 * rest into the free text. addListener places the list and buttons in the host dialog; refresh
 * points the keyboard at this panel's key bindings and close resets it. Afterwards callers read
 * isConfirmed and getSelectedComments.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class KitchenCommentsPanel implements WindowHandle {

    /**
     * Key binding dispatcher shared by all three buttons; refresh installs it on the keyboard.
     */
    private ReceiptKeyBindings state = new ReceiptKeyBindings();
    /**
     * Host supplied by addListener; set to null once accept or cancel closes it.
     */
    private PanelView dialogHost = null;

    // Properties
    private final PosWindow buttonFactory;
    private JPanel buttonPanel = null;
    KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton freeCommentButton = null;
    private final String[] comments;
    /**
     * Incoming text split into lines; read while the list is built.
     */
    private ArrayList textLines = null;
    /**
     * Free-form comment: starts as the incoming lines that matched no list entry and is replaced
     * when the editor saves new text.
     */
    private String freeText = "";
    /**
     * Set only by accept; cancel leaves it unchanged.
     */
    private boolean confirmed = false;
    private JList commentList;

    public KitchenCommentsPanel(PosWindow buttonFactory, String[] comments, String text) {
        this.buttonFactory = buttonFactory;
        this.comments = comments;
        // A null text gives an empty line list, so nothing is preselected and the free text stays
        // empty.
        if (text != null) {
            // The pattern splits on LF or CRLF, so "a\r\nb" gives "a" and "b"; String.split drops
            // trailing empty strings.
            textLines = new ArrayList(Arrays.asList(text.split("\\r?\\n")));
        } else {
            textLines = new ArrayList();
        }
        // Buttons must exist before the list, because preselecting entries fires the selection
        // listener, which reads saveButton.
        buttonPanel = createButtons();
        commentList = createCommentList();
    }

    @Override
    public void addListener(PanelView panel) {
        this.dialogHost = panel;
        // The dialog title and the label above the list use the same bundle key; the label adds a
        // colon.
        dialogHost.getContainer().setLayout(new BorderLayout());
        this.dialogHost.setTitle(GastroMessages.getGastroBundle().getString("TVEGastroSelectKitchenComments.Lista_komentarzy"));
        BorderLayout listBorderLayout = new BorderLayout();
        listBorderLayout.setVgap(5);
        JPanel panList = new JPanel(listBorderLayout);
        panList.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        panList.add(new JLabel(GastroMessages.getGastroBundle().getString("TVEGastroSelectKitchenComments.Lista_komentarzy") + ":"), BorderLayout.NORTH);
        panList.add(new JScrollPane(commentList), BorderLayout.CENTER);
        dialogHost.getContainer().add(panList, BorderLayout.CENTER);
        dialogHost.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Builds the list from the comments and preselects every incoming line that matches one
     * exactly. Lines that match nothing are joined into freeText with line feeds, so "x" and
     * "y" become "x\ny".
     */
    private JList createCommentList() {
        freeText = "";
        DefaultListModel listModel = new DefaultListModel();
        for (int i = 0; i < comments.length; i++) {
            listModel.addElement(comments[i]);
        }
        ArrayList selectedComments = new ArrayList();
        ArrayList tmpComments = new ArrayList(Arrays.asList(comments));
        for (String line : (ArrayList<String>) textLines) {
            // indexOf compares with equals, so a line must match a comment exactly, letter case
            // included; with duplicate comments only the first index is selected.
            int commentIdx = tmpComments.indexOf(line);
            if (commentIdx > -1) {
                selectedComments.add(commentIdx);
            } else {
                freeText += freeText.isEmpty() ? line : "\n" + line;
            }
        }
        JList list = new JList(listModel);
        // Added before the preselection below, so any preselected line enables the save button.
        list.addListSelectionListener(new SelectionEnableListener(this, list));

        // Unboxes the collected indexes into the int array that setSelectedIndices takes.
        int[] pos = new int[selectedComments.size()];
        for (int i = 0; i < selectedComments.size(); i++) {
            pos[i] = (int) selectedComments.get(i);
        }
        list.setSelectedIndices(pos);
        return list;
    }

    private JPanel createButtons() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        saveButton = buttonFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        saveButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroSelectKitchenComments.Zapisz"));
        // Each button gets a primary and a secondary key, dispatched through the shared state.
        saveButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getPrimaryKey(), state, VirtualKeyRegistry.STD_ACCEPT_ALL.getSecondaryKey());
        saveButton.addActionListener(new AcceptActionListener(this));
        // Save starts disabled; a list selection or a saved free comment enables it.
        saveButton.setEnabled(false);

        cancelButton = buttonFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroSelectKitchenComments.Anuluj"));
        cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getPrimaryKey(), state, VirtualKeyRegistry.STD_CANCEL.getSecondaryKey());
        cancelButton.addActionListener(new CancelActionListener3(this));

        freeCommentButton = buttonFactory.createButton(IconRegistry.kitchenComment, IconPosition.ICON_ON_LEFT);
        freeCommentButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroSelectKitchenComments.Luzny_komentarz"));
        freeCommentButton.bindKeys(PosKeyDefinitions.kitchenCommentKey.getPrimaryKey(), state, PosKeyDefinitions.kitchenCommentKey.getSecondaryKey());
        freeCommentButton.addActionListener(new FreeCommentActionListener(this));

        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(freeCommentButton);
        return buttonPanel;
    }

    /**
     * Marks the dialog as confirmed and closes the host, then drops the host and removes all
     * keyboard bindings. The host is cleared so that a later close cannot close it again.
     */
    final void accept() {
        confirmed = true;
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    final void cancel() {
        // Goes through setModal, which closes and releases the host and resets the keyboard.
        setModal(true);
    }

    final void enterFreeComment() {
        // The editor takes fonts, keys and icons from KitchenCommentsSettings, whose initial
        // comment is the current free text.
        GastroInfoEditor editor = new GastroInfoEditor(buttonFactory, new KitchenCommentsSettings(this));
        buttonFactory.showTabDialog(editor, true);
        // The saved state is read right after showTabDialog returns; an unsaved editor leaves the
        // free text and the save button unchanged.
        if (!editor.isSaved()) {
            return;
        }
        String text = editor.getComment();
        // Any saved text, even an empty one, replaces the free text and enables save;
        // getSelectedComments later leaves out an empty free text.
        if (text != null) {
            saveButton.setEnabled(true);
            freeText = text;
        }
    }

    @Override
    public void setModal(boolean modal) {
        // The modal argument is not read; the host, if any, is closed and dropped, then close
        // resets the keyboard.
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    @Override
    public Component getContentComponent() {
        return buttonPanel;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void refresh() {
        // Makes this panel's bindings the keyboard dispatcher, so the bound keys reach its
        // buttons.
        buttonFactory.getKeyboard().setDispatcher(state);
    }

    @Override
    public void close() {
        buttonFactory.getKeyboard().reset();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String[] getSelectedComments() {
        ArrayList result = new ArrayList();
        // Free text comes first, then the selected entries in list order; for example, free text
        // "x" with entries "a" and "b" selected gives ["x", "a", "b"].
        if (freeText != null && !freeText.isEmpty()) {
            result.add(freeText);
        }
        Object[] objs = commentList.getSelectedValues();
        for (Object s : objs) {
            result.add((String) s);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Read by KitchenCommentsSettings to seed the free-comment editor.
     */
    final String getFreeText() {
        return freeText;
    }
}
