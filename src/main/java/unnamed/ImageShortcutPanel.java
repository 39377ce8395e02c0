/*
 * Builds a picker dialog of images for a shortcut button, read from a ZIP file whose path is the
 * editor's caption. addListener opens the file and creates a default tab. It then adds a tab for
 * each directory entry not already covered by a tab name, and puts a scaled button for each .png
 * entry into the matching tab. Clicking an image, or choosing one in the database panel built in
 * the constructor, passes a button to the ButtonPicker and closes the dialog through setModal. The
 * two side buttons switch between the file and database views, and refresh installs the panel's
 * key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SpringLayout;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ImageShortcutPanel implements WindowHandle {

	/**
	 * Receives the chosen button; its allowsImage result decides whether a default-image button is
	 * offered.
	 */
	ButtonPicker sourceCancel;
	PosWindow close;
	/**
	 * Created fresh in each addListener call; refresh and buildButtons depend on it being set.
	 */
	ReceiptKeyBindings imageSet;
	JTabbedPane tabs;
	/**
	 * Database picker panel, built once in the constructor.
	 */
	JPanel mainPanel;
	JPanel centerPanel;

	PanelView dialogHost;
	private KeyboardButton fromFileButton;
	private KeyboardButton fromDbButton;

    /**
     * Shared by every image button and the default button. The button's name carries the choice:
     * the ZIP entry path, or an empty name for the default button.
     */
    private void onImageSelected(ActionEvent e) {
        JButton button = (JButton)e.getSource();
        this.sourceCancel.select(button);
        try {
            this.setModal(true);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }

	final ShortcutsEditor editorSettings;

	ImageShortcutPanel(ShortcutsEditor editor, ButtonPicker sourceCancel, PosWindow close) {
		this.editorSettings = editor;
		this.dialogHost = null;
		this.fromFileButton = null;
		this.fromDbButton = null;

        this.sourceCancel = sourceCancel;
        this.close = close;
        // The database listener gets this panel as its owner, so a database pick also closes this
        // dialog.
        DbImageListener number = new DbImageListener(this, editor, close);
        // 700 stays the limit if the value is missing or not a number; parseInt on null throws
        // too, and the catch below swallows it.
        int n = 700;
        try {
            if (MainApplication.getSessionManager() != null) {
                n = Integer.parseInt(MainApplication.getSessionManager().getMaximumImageSize());
            } else {
                n = Integer.parseInt(ParamConfig.getConfigManager().readValue(ParamConfig.getPosGroup().toString(), "UiNonFoodProdShcut", "MaximumImageSize"));
            }
        } catch (Exception exception) {
            // falls back to the default maximum image size
        }
        this.mainPanel = ImageManagerDialogs.createPanel(editor.parentContext, number, n);
	}
	
    // Shrinks the icon to the given bounds; the description notes the original size when requested.
    private ImageIcon scaleIcon(ImageIcon imageIcon, int n, int n2, int n3, boolean bl, boolean bl2) {
        // A null icon is passed straight back.
        if (imageIcon == null) {
            return imageIcon;
        }
        int n4 = imageIcon.getIconWidth();
        int n5 = imageIcon.getIconHeight();
        String string2 = "";
        // Each side is clamped on its own, and a side equal to its bound also counts as scaled.
        // With 50 by 50 bounds, an image 120 wide and 30 high becomes 50 by 30, and the note is
        // added because of the width.
        if (n4 < n2) {
            n2 = n4;
        } else {
            string2 = MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Obrazek_przeskalowany");
        }
        if (n5 < n) {
            n = n5;
        } else {
            string2 = MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Obrazek_przeskalowany");
        }
        // The description is empty unless bl2 is set; otherwise it is the scaled note, when there
        // is one, followed by the original height and width.
        return new ImageIcon(imageIcon.getImage().getScaledInstance(n2, n, n3), bl2 ? String.valueOf(string2) + MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Originalny_rozmiar_wys") + n5 + MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Szer") + n4 : "");
    }
    	
	/**
	 * Ignores its argument; closes the host once and clears it, so later calls do nothing to the
	 * dialog.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (dialogHost != null) {
			dialogHost.close();
        }
		dialogHost = null;
		close();
	}
	
	@Override
	public void close() {
	}
	
	/**
	 * Keeps the host first, because the resize listener and setModal both go through dialogHost.
	 */
	@Override
	public void addListener(PanelView dialog) throws ProcessingException {
		this.dialogHost = dialog;
		this.imageSet = new ReceiptKeyBindings();
		// The editor's caption is used as the ZIP path; a file that cannot be opened becomes a
		// ProcessingException naming that path.
		String string = editorSettings.caption;
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(string);
		} catch (IOException ex) {
			throw new ProcessingException(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Blad_otwarcia_pliku_z_obrazkami") + string, ex);
		}
		// Thumbnails are bounded to 50 by 50 pixels; 4 is Image.SCALE_SMOOTH for
		// getScaledInstance.
		int n = 50;
		int n2 = 50;
		int n3 = 4;
        JPanel jPanel = new JPanel(new BorderLayout());
        KeyboardButton jButton = editorSettings.host.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        // The cancel key triggers this button while imageSet is the keyboard dispatcher.
        jButton.bindKeys(PosKeyDefinitions.cancelKey.getKey(), this.imageSet, PosKeyDefinitions.cancelKey.getModifiers());
        jButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Anuluj"));
        jButton.addActionListener(new CancelListener28(this));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.add(jButton);
        jPanel.add(panel, "South");
        this.tabs = new JTabbedPane();
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new SpringLayout());
        // The default tab and its scroll pane are named "." so the prefix checks below can compare
        // entry paths with tab names.
        jPanel2.setName(".");
        // Its empty name is what the picker receives when it is clicked.
        if (this.sourceCancel.allowsImage()) {
            KeyboardButton jButton2 = editorSettings.host.createButton(IconRegistry.tabNull, IconPosition.ICON_ON_LEFT);
            jButton2.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Domyslny_obrazek"));
            jButton2.setName("");
            jButton2.addActionListener(this::onImageSelected);
            jPanel2.add(jButton2);
        }
        JScrollPane jScrollPane = new JScrollPane(jPanel2);
        jScrollPane.setName(".");
        this.tabs.addTab(".", jScrollPane);
        // Reads through the buffered stream stop at the end of the current entry; closing it in
        // the try-with-resources also closes the ZIP and file streams.
        ZipInputStream zipInputStream2 = new ZipInputStream(fileInputStream);
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream2)) {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream2.getNextEntry()) != null) {
                int n8;
                String string2 = zipEntry.getName();
                // A directory gets its own tab only if no existing tab name is a prefix of it:
                // "fruit/" gets a tab, while "fruit/apples/" then falls under "fruit/".
                if (zipEntry.isDirectory()) {
                    n8 = 0;
                    for (int i = 0; i < this.tabs.getTabCount(); ++i) {
                        Component component = this.tabs.getComponentAt(i);
                        if (!zipEntry.getName().startsWith(component.getName())) continue;
                        n8 = 1;
                    }
                    if (n8 == 0) {
                        JPanel jPanel3 = new JPanel();
                        jPanel3.setLayout(new ColumnFlowLayout(editorSettings, 2, 5));
                        jPanel3.setName(zipEntry.getName());
                        JScrollPane jScrollPane2 = new JScrollPane(jPanel3);
                        jScrollPane2.setName(zipEntry.getName());
                        this.tabs.addTab(zipEntry.getName(), jScrollPane2);
                    }
                }
                // Only names ending in ".png", case-sensitive, become buttons; directories and
                // other files are skipped.
                if (!string2.endsWith(".png")) continue;
                // Images go to the first tab unless a later tab name prefixes the path, and the
                // last match wins, so "fruit/apple.png" lands in the "fruit/" tab.
                JPanel jPanel4 = (JPanel)((JViewport)((JScrollPane)this.tabs.getComponent(0)).getComponent(0)).getComponent(0);
                for (int k = 0; k < this.tabs.getTabCount(); ++k) {
                    Component component2 = this.tabs.getComponentAt(k);
                    if (!zipEntry.getName().startsWith(component2.getName())) continue;
                    jPanel4 = (JPanel)((JViewport)((JScrollPane)this.tabs.getComponent(k)).getComponent(0)).getComponent(0);
                }
                try {
                    // Reads the entry to its end, so the size in the entry header is not needed.
                    ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int count;
                    while ((count = bufferedInputStream.read(chunk)) != -1) {
                        entryBytes.write(chunk, 0, count);
                    }
                    byte[] arrby = entryBytes.toByteArray();
                    ImageIcon imageIcon = new ImageIcon(arrby);
                    JButton jButton3 = new JButton();
                    // The entry path becomes the button name, which is what the picker receives on
                    // click.
                    jButton3.setName(zipEntry.getName());
                    jButton3.addActionListener(this::onImageSelected);
                    // Height and width are bounded by 50 with smooth scaling, and the size note is
                    // kept for the tooltip.
                    imageIcon = this.scaleIcon(imageIcon, n, n2, n3, true, true);
                    jButton3.setIcon(imageIcon);
                    jButton3.setToolTipText(imageIcon.getDescription());
                    jPanel4.add(jButton3);
                } catch (IOException iOException2) {
                    iOException2.printStackTrace();
                }
            }
        } catch (IOException iOException3) {
            throw new ProcessingException(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Blad_podczas_odczytu_pliku_ZIP"), iOException3);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new ProcessingException(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Blad_podczas_odczytu_pliku_ZIP_plik_moze_byc_uszkodzony_lub_w_nazwach_uzyto_niedozwolonych_znakow"), illegalArgumentException);
        }
        // Every tab panel, the default one included, goes to the editor's layoutInGrid with 5,
        // wrapped in a PanelSupplier.
        for (int n9 = 0; n9 < this.tabs.getTabCount(); ++n9) {
            JPanel jPanel5 = (JPanel)((JViewport)((JScrollPane)this.tabs.getComponent(n9)).getComponent(0)).getComponent(0);
            this.editorSettings.layoutInGrid(new PanelSupplier(this, jPanel5), 5);
        }
        // Starting size only; ResizeListener2 replaces it whenever the host container is resized.
        this.tabs.setPreferredSize(new Dimension(455, 480));
        this.centerPanel = new JPanel(new BorderLayout());
        this.centerPanel.add(this.tabs, "Center");
        jPanel.add(this.centerPanel, "Center");
        jPanel.add(this.buildButtons(), "East");
        this.dialogHost.getContainer().add(jPanel);
        this.dialogHost.getContainer().addComponentListener(new ResizeListener2(this));
        this.dialogHost.setTitle(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Lista_obrazkow"));
	}
	
    /**
     * Binds keys through imageSet, so it must run after addListener has created it, as it does
     * there.
     */
    private JPanel buildButtons() {
        this.fromFileButton = this.close.createButton(IconRegistry.archive, IconPosition.ICON_ON_TOP);
        this.fromFileButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Z_pliku"));
        this.fromFileButton.bindKeys(PosKeyDefinitions.archiveKey.getKey(), this.imageSet, PosKeyDefinitions.archiveKey.getModifiers());
        this.fromFileButton.addActionListener(new ShowFirstPanelListener(this));
        this.fromDbButton = this.close.createButton(IconRegistry.database, IconPosition.ICON_ON_TOP);
        this.fromDbButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Baza_danych"));
        this.fromDbButton.bindKeys(PosKeyDefinitions.databaseKey.getKey(), this.imageSet, PosKeyDefinitions.databaseKey.getModifiers());
        this.fromDbButton.addActionListener(new ShowSecondPanelListener(this));
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel.add(Box.createHorizontalGlue());
        jPanel.add(this.fromFileButton);
        jPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        jPanel.add(this.fromDbButton);
        return jPanel;
    }
	
	@Override
	public Component getContentComponent() {
		return null;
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
		return true;
	}

	/**
	 * Fixed size reported to the host; the tab pane itself follows the container through
	 * ResizeListener2.
	 */
	@Override
	public Dimension getSize2() {
		return new Dimension(640, 600);
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * Does nothing until addListener has created imageSet; after that it makes imageSet the
	 * dispatcher of the editor host's keyboard.
	 */
	@Override
	public void refresh() {
        if (this.imageSet != null) {
            editorSettings.host.getKeyboard().setDispatcher(this.imageSet);
        }		
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

}
