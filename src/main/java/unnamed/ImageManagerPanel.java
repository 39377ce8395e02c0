/*
 * Shows the names held by an ImageCache in a list, previews the selection, and lets the user add,
 * rename and remove images and confirm one. Components are created lazily by getters and assembled
 * by buildLayout, which the constructors and bindButton run; later code assumes the list, preview
 * panel and buttons already exist. Adding and refreshing start task objects on new threads, and
 * updateProgress posts bar changes to the event thread through ProgressUpdate so work off that
 * thread can report progress. showDialog wraps the panel in a modal dialog, while configure can
 * instead place it inside a group panel with a group selector.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class ImageManagerPanel extends JPanel {

    private JScrollPane listScroll;
    private PreviewPanel previewPanel;
    private JButton addButton;
    JButton okButton;
    JList imageList;
    private JDialog dialog;
    private JLabel previewLabel;
    private JLabel titleLabel;
    /**
     * Source of list names and groups; while it is null the list stays empty.
     */
    ImageCache imageSource;
    /**
     * Static, so one chooser, with its filter and current directory, is shared by every panel
     * instance.
     */
    private static JFileChooser fileChooser;
    private String selectedName;
    JButton removeButton;
    JButton changeNameButton;
    /**
     * When true, refreshList does no name-based selection and onOk neither records the selection
     * nor calls the OK listener.
     */
    boolean readOnly = false;
    JProgressBar progressBar;
    private JButton stopButton;
    /**
     * Read and written only through the synchronized isBusy and setBusy.
     */
    private boolean busy = false;
    /**
     * Set through setOkListener; bindButton picks it up only if it is set before the OK button is
     * bound.
     */
    private ImageSelectionListener2 okListener;
    /**
     * Read only while the button panel is built, where it decides whether the rename button is
     * shown and enabled.
     */
    boolean showGroups = false;
    private JPanel groupPanel;
    Logger2 owner;
    boolean flag = false;
    boolean editable = true;
    MonitoringBuilder resources;
    int variant = 0;

    /**
     * imageSource is still null here, so the list model starts empty.
     */
    public ImageManagerPanel() {
        buildLayout();
        variant = 0;
    }

    public ImageManagerPanel(int variant) {
        this.variant = variant;
        buildLayout();
    }

    /**
     * Can run again: removeAll drops the old children and the getters return the existing or bound
     * components, so bindButton uses it to rebuild around a replaced button.
     */
    private void buildLayout() {

        setLayout(new BorderLayout());
        removeAll();
        add(buildTopPanel(), BorderLayout.CENTER);
        add(buildSidePanel(), BorderLayout.EAST);
        add(buildBottomPanel(), BorderLayout.SOUTH);

        setSize(500, 350);
    }

    private JPanel buildBottomPanel() {

        JPanel p = new JPanel(new BorderLayout());

        p.add(getProgressBar(), BorderLayout.CENTER);
        p.add(getStopButton(), BorderLayout.EAST);

        return p;
    }

    private JPanel buildTopPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        panel.add(getTitleLabel(), BorderLayout.NORTH);
        panel.add(getListScrollPane(), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Stacks the buttons in one GridBag column, each 7 pixels below the previous, in the order
     * add, rename, remove, OK.
     */
    private JPanel buildButtonPanel() {

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(7, 0, 0, 0);

        int y = 0;
        gbc.gridy = y++;
        p.add(getAddButton(), gbc);

        gbc.gridy = y++;
        p.add(getChangeNameButton(), gbc);

        gbc.gridy = y++;
        // The rename button is created hidden and disabled, so it appears only when showGroups is
        // true at this point.
        if (showGroups) {
            getChangeNameButton().setEnabled(true);
            getChangeNameButton().setVisible(true);
        }
        p.add(getRemoveButton(), gbc);

        gbc.gridy = y++;
        p.add(getOkButton(), gbc);

        return p;
    }

    private JPanel buildPreviewPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        panel.add(getPreviewLabel(), BorderLayout.NORTH);
        panel.add(getPreviewPanel(), BorderLayout.CENTER);

        return panel;
    }

    private JPanel buildSidePanel() {

        JPanel p = new JPanel(new BorderLayout());

        p.add(buildPreviewPanel(), BorderLayout.NORTH);
        p.add(buildButtonPanel(), BorderLayout.SOUTH);

        return p;
    }

    /**
     * Hidden until setProgressVisible(true); StopListener receives this panel.
     */
    private JButton getStopButton() {

        if (stopButton == null) {
            stopButton = new JButton();

            stopButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Stop"));
            stopButton.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED, null, null));
            stopButton.setVisible(false);

            stopButton.addActionListener(new StopListener(this));
        }
        return stopButton;
    }

    /**
     * Range 0 to 100 with its string painted, so the text set by ProgressUpdate shows on the bar.
     */
    private JProgressBar getProgressBar() {

        if (progressBar == null) {
            progressBar = new JProgressBar(0, 100);
            progressBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            progressBar.setStringPainted(true);
            progressBar.setVisible(false);
        }
        return progressBar;
    }

    private JButton getChangeNameButton() {

        if (changeNameButton == null) {
            changeNameButton = new JButton();
            changeNameButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Zmien_nazwe"));
            changeNameButton.setEnabled(false);
            changeNameButton.setVisible(false);
            changeNameButton.addActionListener(new ChangeNameListener(this));
        }
        return changeNameButton;
    }

    private JButton getRemoveButton() {

        if (removeButton == null) {
            removeButton = new JButton();
            removeButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Usun"));
            removeButton.setEnabled(false);
            removeButton.addActionListener(
                    new RemoveImageListener2(this));
        }
        return removeButton;
    }

    private JLabel getPreviewLabel() {

        if (previewLabel == null) {
            previewLabel = new JLabel();
            previewLabel.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Podglad"));
        }
        return previewLabel;
    }

    private JLabel getTitleLabel() {

        if (titleLabel == null) {
            titleLabel = new JLabel();
            titleLabel.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Lista_dostepnych_grafik"));
        }
        return titleLabel;
    }

    private JScrollPane getListScrollPane() {

        if (listScroll == null) {
            listScroll = new JScrollPane();
            listScroll.setViewportView(getImageList());
        }
        return listScroll;
    }

    /**
     * refreshList and onRename cast the model back to DefaultListModel, so it must stay that type;
     * keys() is cast to String[], which fails if the cache returns another array type.
     */
    private JList getImageList() {

        if (imageList == null) {
            imageList = new JList();
            DefaultListModel model = new DefaultListModel();

            if (imageSource != null) {
                String[] names = (String[]) imageSource.keys();
                for (String name : names) {
                    model.addElement(name);
                }
            }

            imageList.setModel(model);
            imageList.addListSelectionListener(new ImageSelectionListener3(this));
        }
        return imageList;
    }

    private JButton getOkButton() {

        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Ok"));
            okButton.setEnabled(false);
            okButton.addActionListener(
                    new DefaultOkListener(this));
        }
        return okButton;
    }

    private JButton getAddButton() {

        if (addButton == null) {
            addButton = new JButton();
            addButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Dodaj"));
            addButton.addActionListener(
                    new AddImageListener(this));
        }
        return addButton;
    }

    private JPanel getPreviewPanel() {

        if (previewPanel == null) {
            previewPanel = new PreviewPanel(this);
            previewPanel.setLayout(new ConstraintLayout());
            previewPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

        return previewPanel;
    }

    /**
     * The dialog is modal, so setVisible blocks and the following dispose runs only after the
     * dialog closes; id picks the entry selected when the list opens.
     */
    public void showDialog(Dialog owner, ImageCache source, String id) {

        imageSource = source;
        refreshList(id);

        dialog = new JDialog(owner);
        dialog.add(this);

        dialog.setTitle(ImageManagerMessages.getInstance().getString("TVImageManager.Obrazki"));
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(null);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(500, 400);

        dialog.setVisible(true);
        dialog.dispose();

    }

    /**
     * Rebuilds the list from imageSource.keys(). With a name and not read-only, the name is cut to
     * its file part and a leading '?' is dropped before matching: "dir/?logo.png" becomes
     * "logo.png" and that entry is selected; with duplicates the last match wins, and no match
     * passes -1, which clears the selection.
     */
    final void refreshList(String name) {

        if (name != null && readOnly == false) {
            name = new File(name).getName();

            if (name.startsWith("?")) {
                name = name.substring(1);
            }

            DefaultListModel model = (DefaultListModel) imageList.getModel();

            model.removeAllElements();

            int index = -1;
            String[] names;

            if (imageSource != null) {
                names = (String[]) imageSource.keys();
                for (int i = 0; i < names.length; i++) {
                    model.addElement(names[i]);
                    if (names[i].equals(name)) {
                        index = i;
                    }
                }
            }
            imageList.setSelectedIndex(index);
        } else {
            DefaultListModel model = (DefaultListModel) imageList.getModel();

            model.removeAllElements();

            String[] names;

            // A null keys array leaves the list empty.
            if (imageSource != null) {
                names = (String[]) imageSource.keys();
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        model.addElement(names[i]);
                    }
                }
            }
        }
    }

    /**
     * previewPanel exists from construction on, because buildLayout builds the side panel.
     */
    final void setPreviewImage(BufferedImage image) {

        previewPanel.setImage(image);
        previewPanel.repaint();
    }

    final void setPreviewName(String name) {

        previewPanel.setText(name);
        previewPanel.repaint();
    }

    final void clearPreview() {
        // The casts fix the parameter type the null arguments are passed as.
        previewPanel.setImage((BufferedImage) null);
        previewPanel.setText((String) null);
        previewPanel.repaint();
    }

    /**
     * Shows the shared chooser with a fresh accessory. Chosen directories are expanded one level
     * through ImageFileFilter3, while files picked directly are added without that filter; loading
     * then runs on a new thread so the event thread is not blocked.
     */
    final void onAddImage(ActionEvent e) {

        FileChooserAccessory accessory = new FileChooserAccessory();
        JFileChooser chooser = getFileChooser();
        ArrayList<File> fileList = new ArrayList<File>();

        try {

            chooser.setAccessory(accessory);
            chooser.addPropertyChangeListener(accessory);

            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

                ImageFileFilter3 filter = new ImageFileFilter3(this);
                for (File f : chooser.getSelectedFiles()) {
                    if (f.isDirectory()) {
                        // listFiles returns null on an I/O error, and that directory is then
                        // skipped.
                        File[] listObrazkow = f.listFiles(filter);
                        if (listObrazkow != null) {
                            fileList.addAll(Arrays.asList(listObrazkow));
                        }
                    } else {
                        fileList.add(f);
                    }
                }

                new Thread(new ImageLoadTask2(this, fileList)).start();
            }
        } finally {

            // Removing the accessory and its listener in finally keeps the shared static chooser
            // from piling up accessories across calls, even when the dialog throws.
            chooser.removePropertyChangeListener(accessory);
            chooser.setAccessory(null);
        }
    }

    /**
     * The filter is built with the first panel that asks for the chooser and kept for all later
     * ones; disabling the accept-all filter leaves it as the only choice.
     */
    private JFileChooser getFileChooser() {

        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(ImageManagerMessages.getInstance().getString("TVImageManager.Wybierz_obrazek_na_klawisz"));
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setMultiSelectionEnabled(true);

            ImageFileFilter3 filter = new ImageFileFilter3(this);

            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setFileFilter(filter);
            fileChooser.setAcceptAllFileFilterUsed(false);
        }

        return fileChooser;
    }

    /**
     * In read-only mode only the dialog is closed. Otherwise the current selection, possibly null,
     * is stored and handed to the OK listener before its actionPerformed runs.
     */
    final void onOk(ActionEvent e) {        

        if (readOnly == false) {
            selectedName = (String) imageList.getSelectedValue();
            if (okListener != null) {
                okListener.onSelect(getSelectedName());
                okListener.actionPerformed(e);
            }
        } 
        // dialog is set only by showDialog, so a panel embedded elsewhere stays open.
        if (dialog != null) {
            dialog.dispose();
        }
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setImageSource(ImageCache source) {

        imageSource = source;
        refreshList((String)null);
    }

    /**
     * Needs okButton, which the constructor creates. The OK button is always relabelled with the
     * close text and enabled; the group panel is built at most once, on the first call with
     * showGroups.
     */
    public void configure(boolean readOnly, boolean setNoVisible, boolean showGroups) {
        this.readOnly = readOnly;
        if (setNoVisible) {
            okButton.setVisible(false);
        }
        
        okButton.setText(ImageManagerMessages.getInstance().getString("TVImageManager.Zamknij"));
        okButton.setEnabled(true);

        if (showGroups) {
            if (groupPanel == null) {
                String[] groupNames = new String[0];
                if (imageSource != null) {
                    groupNames = imageSource.groups();
                }
                JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
                pan.add(new JLabel(ImageManagerMessages.getInstance().getString("TVImageManager.Grupa")));
                JComboBox combo = new JComboBox(groupNames);
                // Fixes the combo's preferred width to that of this 19-character string, whatever
                // the group names are.
                combo.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxx");
                combo.addItemListener(new GroupSelectionListener2(this));
                pan.add(combo);

                // The length test also implies imageSource is non-null, since without a source
                // groupNames stays the empty array; the first group is made current and the list
                // reloaded for it.
                if (groupNames != null && groupNames.length > 0) {
                    imageSource.setGroup(groupNames[0]);
                    refreshList((String)null);
                }

                groupPanel = new JPanel(new BorderLayout());
                // Adding this panel to groupPanel takes it out of any earlier parent, so callers
                // show getGroupPanel instead.
                groupPanel.add(this, BorderLayout.CENTER);
                groupPanel.add(pan, BorderLayout.NORTH);
            }
        }
    }

    public void setResources(MonitoringBuilder resources) {
        this.resources = resources;
    }

    public void setOkListener(ImageSelectionListener2 okListener) {
        this.okListener = okListener;
    }

    /**
     * Every existing action listener is stripped from the given button before the panel's own is
     * attached, and buildLayout then places it where the built-in button was.
     */
    public void bindButton(ButtonKind btnKind, KeyboardButton button) {

        ActionListener[] listeners = button.getActionListeners();

        for (ActionListener listener : listeners) {
            button.removeActionListener(listener);
        }
        switch (btnKind) {

            case btnAddImage:
                addButton = button;
                addButton.addActionListener(new AddImageListener(this));
                break;

            case btnOk:
                okButton = button;
                // The listener is chosen now: a later setOkListener call does not reach this
                // button.
                okButton.addActionListener((okListener != null) ? okListener : new DefaultOkListener(this));
                break;

            case btnRemove:
                removeButton = button;
                removeButton.addActionListener(
                        new RemoveImageListener2(this));
                // Starts disabled, like the built-in remove button.
                removeButton.setEnabled(false);
                break;

            case btnChangeName:
                changeNameButton = button;
                changeNameButton.addActionListener(new ChangeNameListener(this));
                changeNameButton.setEnabled(false);

            default:
                break;
        }
        buildLayout();
    }

    public JPanel getGroupPanel() {
        return groupPanel;
    }

    /**
     * Acts on the static chooser, so it changes the starting directory for every panel.
     */
    public void setCurrentDirectory2(String path) {
        getFileChooser().setCurrentDirectory(new File(path));
    }

    public String getCurrentDirectory2() {
        if (getFileChooser().getCurrentDirectory() != null) {
            return getFileChooser().getCurrentDirectory().getAbsolutePath();
        }
        return null;
    }

    public void setEditable(boolean b) {
        editable = b;
    }

    /**
     * Nothing happens without a source; otherwise RefreshTask7 runs on its own thread.
     */
    final void onRefresh(ActionEvent e) {
        if (imageSource != null) {
            new Thread(new RefreshTask7(this)).start();
        }
    }

    final void onRename(ActionEvent ev) {

        if (imageSource != null) {

            selectedName = (String) imageList.getSelectedValue();
            String value = null;

            // ask again, showing the rejected input, until the name has no forbidden characters
            while (true) {
                // The previous input is offered again as the initial value; Cancel returns null,
                // which ends the loop.
                value = JOptionPane.showInputDialog(this, ImageManagerMessages.getInstance().getString("TVImageManager.Wprowadz_nowy_identyfikator"), value);
                if (value != null) {
                    // Rejects a backslash, slash, colon, asterisk, question mark, double quote,
                    // angle bracket, pipe, square bracket or semicolon anywhere in the name; "a/b"
                    // shows the error and the prompt reopens holding "a/b".
                    if (value.matches(".*[\\\\/:*?\"<>|\\[\\];].*")) {
                        JOptionPane.showMessageDialog(this, ImageManagerMessages.getInstance().getString("TVImageManager.Nazwa_identyfikatora_nie_moze_zawierac"));
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            // An empty entry gets through the loop but renames nothing; accepted names are cut to
            // 34 characters.
            if (value != null && !value.isEmpty()) {
                imageSource.replace(selectedName, truncateName(value));
            }

            // The list is reloaded and the new name reselected; when nothing matches, as after
            // Cancel or empty input, removing all elements has already emptied the selection, so
            // the buttons that act on a selection are disabled.
            DefaultListModel model = (DefaultListModel) imageList.getModel();
            int index = -1;
            String[] names;
            model.removeAllElements();

            names = (String[]) imageSource.keys();

            for (int i = 0; i < names.length; i++) {
                model.addElement(names[i]);
                // Compared after truncation because replace received the truncated form.
                if (value != null && names[i].equals(truncateName(value))) {
                    index = i;
                }
            }

            if (index > -1) {
                imageList.setSelectedIndex(index);
            } else {
                removeButton.setEnabled(false);

                if (showGroups) {
                    changeNameButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Can be called off the event thread, since the bar change is posted to it through
     * ProgressUpdate.
     */
    final void updateProgress(final int progress, final String progressText) {
        SwingUtilities.invokeLater(new ProgressUpdate(this, progress, progressText));

    }

    /**
     * Keeps the first 34 characters: a 40-character name loses its last 6.
     */
    final String truncateName(String str) {
        if (str.length() > 34) {
            return str.substring(0, 34);
        }
        return str;
    }

    /**
     * Does nothing unless both the bar and the stop button exist, and shows or hides them
     * together.
     */
    final void setProgressVisible(boolean blValue) {

        if (progressBar != null && stopButton != null) {
            progressBar.setVisible(blValue);
            stopButton.setVisible(blValue);
        }
    }

    /**
     * Synchronized on the panel so a flag written by one thread is seen by another.
     */
    synchronized final boolean isBusy() {
        return busy;
    }

    final synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }
}
