/*
 * Builds and drives a Swing side panel for editing the panels, or rooms in GastroRoom mode, held
 * by a CardPanelsManager. The panel holds a panel-name combo, a draggable tree, action buttons, a
 * "current panel" group with layout mode, background, workspace-size and grid-size controls, and
 * an images group with counters. Each component comes from a getter that creates it on first call
 * and caches it in a field, and the constructor builds the whole tree of components through
 * layoutComponents. updateFromSettings copies a panel's state into the controls with the updating
 * flag raised, and the on...Changed methods skip writing back to the model while that flag is set.
 * Otherwise those methods write the control value into model.getCurrentPanel() and then call
 * model.refreshView().
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ConfigLeftPanel extends JPanel {

	private JComboBox panelList;
	private JComboBox layoutModeBox;
	private JButton newPanelButton;
	private JButton deletePanelButton;
	private JPanel workAreaPanel;
	private JButton changeBackgroundButton;
	private JCheckBox stretchBackgroundBox;
	/**
	 * Stays null under the no-arg constructor. In that case the mode-dependent texts keep their
	 * defaults and the tree gets no manager model, popup or renderer. refillPanelList,
	 * applyPanelSize and the on...Changed methods all dereference it, so they need the second
	 * constructor.
	 */
	CardPanelsManager model;
	/**
	 * Set only for the duration of updateFromSettings and reset in its finally block. While it is
	 * true, the on...Changed methods ignore events raised by the programmatic setSelected,
	 * setSelectedIndex and setValue calls, so loading a panel does not write its own values back
	 * into the model.
	 */
	boolean updating = false;
	private JButton clearBackgroundButton;
	private JButton panelPropertiesButton;
	private JButton keyPropertiesButton;
	private JButton addKeyButton;
	private JTree panelTree;
	private JScrollPane treeScrollPane;
	private JButton setMainPanelButton;
	/**
	 * Package-private, like gridSpinner, and both are set from the same panel value in
	 * updateFromSettings.
	 */
	JSlider gridSizeSlider;
	private JCheckBox backgroundFromDbBox;
	private JPanel keysPanel;
	private JPanel panelInfoPanel;
	private JLabel keysFileLabel;
	private JLabel keysDbLabel;
	private JLabel keysFileCount;
	private JLabel keysDbCount;
	private JLabel panelFileLabel;
	private JLabel panelDbLabel;
	private JLabel panelDbCount;
	private JLabel panelFileCount;
	private JButton importImagesButton;
	private JPanel infoPanel;
	private JPanel imagesPanel;
	private JPanel imagesContentPanel;
	private JTextArea imagesHintArea;
	private JScrollPane imagesScrollPane;
	private JSpinner widthSpinner;
	private JLabel widthLabel;
	private JSpinner heightSpinner;
	JSpinner gridSpinner;
	private JLabel heightLabel;
	private JPanel workAreaSizePanel;
	private JCheckBox manualSizeBox;
	private JCheckBox autoKeySizeBox;
	
	/**
	 * Leaves model null. Every getter still works and falls back to the default texts, but any
	 * method that reads model will throw.
	 */
	public ConfigLeftPanel() {
		layoutComponents();
	}
	

	/**
	 * model must be assigned before layoutComponents runs, because the getters read
	 * model.getMode() once, when each component is created, to pick their labels.
	 */
	public ConfigLeftPanel(CardPanelsManager model) {
		this.model = model;
		layoutComponents();
	}

	/**
	 * Calling the getters here creates every cached component up front. Later code relies on this:
	 * updateFromSettings and applyPanelSize use the backgroundFromDbBox, widthSpinner and
	 * heightSpinner fields directly instead of through their getters.
	 */
	private void layoutComponents() {
		ConstraintLayout panelLayout = new ConstraintLayout();
		setLayout(panelLayout);
		// The constraint objects handed to ConstraintLayout fix each child's place. The five
		// action buttons are added first, followed by the combo, the tree, the current-panel group
		// and the images group.
		add(getNewPanelButton(), new Pair(new PairedFrame(12, 12, 99), new IndexedRange(274, 10, 10)));
		add(getDeletePanelButton(), new Pair(new PairedFrame(12, 12, 97), new IndexedRange(306, 10, 10)));
		add(getPanelPropertiesButton(), new Pair(new PairedFrame(12, 12, 150), new IndexedRange(338, 10, 10)));
		add(getKeyPropertiesButton(), new Pair(new PairedFrame(12, 12, 161), new IndexedRange(370, 10, 10)));
		add(getAddKeyButton(), new Pair(new PairedFrame(12, 12, 112), new IndexedRange(402, 10, 10)));
		add(getPanelList(), new Pair(new PairedFrame(12, 12, 31), new IndexedRange(12, 19, 19)));
		add(getTreeScrollPane(), new Pair(new PairedFrame(12, 12, 22), new IndexedRange(43, 225, 19, 19)));
		add(getWorkAreaPanel(), new Pair(new PairedFrame(12, 12, 239, 239), new PairedFrame(434, 225, 368, 368)));
		add(getImagesPanel(), new Pair(new IndexedRange(12, 239, 12, 12), new IndexedRange(806, 195, 10, 10)));
		// Sets an initial size for the whole side panel, 263 by 971.
		setSize(263, 971);
	}

	/**
	 * updateFromSettings sets this box from the panel's isDefault(), and onManualSizeChanged
	 * writes its state back with setManualWorkspaceSize. The setBounds call matters because the
	 * parent workAreaPanel uses absolute positioning.
	 */
	private JCheckBox getManualSizeBox() {
		if (manualSizeBox == null) {
			manualSizeBox = new JCheckBox();
			manualSizeBox.setText("Ręczny rozmiar panelu");
			manualSizeBox.setBounds(15, 178, 215, 24);
			manualSizeBox.addItemListener(new PatternItemStateListener(this));
		}
		return manualSizeBox;
	}

	/**
	 * updateFromSettings checks this box from the panel's isExpanded(), and onAutoKeySizeChanged
	 * writes it with setGridSizeAuto. It is disabled whenever the layout mode is Manual.
	 */
	private JCheckBox getAutoKeySizeBox() {
		if (autoKeySizeBox == null) {
			autoKeySizeBox = new JCheckBox();
			autoKeySizeBox.setText("Automatyczne rozm. klawiszy\r\n");
			autoKeySizeBox.setBounds(15, 52, 215, 24);
			autoKeySizeBox.addItemListener(new ItemDelegateListener(this));
		}
		return autoKeySizeBox;
	}

	private JPanel getWorkAreaSizePanel() {
		if (workAreaSizePanel == null) {
			// The FlowLayout given here is replaced by ConstraintLayout a few lines below. The
			// setBounds call places the group inside workAreaPanel, which has no layout manager.
			workAreaSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			TitledBorder workAreaSizePanelBorder = BorderFactory.createTitledBorder(null, "Rozmiar obszaru roboczego", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51));
			workAreaSizePanel.setBorder(workAreaSizePanelBorder);
			workAreaSizePanel.setBounds(11, 203, 219, 78);
			workAreaSizePanel.setLayout(new ConstraintLayout());
			JPanel panel = new JPanel(new SpringLayout());
			panel.add(getWidthLabel());
			// Each spinner sits in its own left-aligned FlowLayout wrapper, which lays it out at
			// its 75x23 preferred size rather than stretching it to fill the grid cell.
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel2.add(getWidthSpinner());
			panel.add(panel2);
			panel.add(getHeightLabel());
			JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel3.add(getHeightSpinner());
			panel.add(panel3);
			// The four children were added in label, spinner, label, spinner order, matching the
			// two-by-two grid requested here.
			SpringLayoutGrid.makeCompactGrid(panel, 2, 2, 30, 0, 0, 5);
			workAreaSizePanel.add(panel, new Pair(new IndexedRange(0, 180, 12, 12), new IndexedRange(0, 50, 12)));
		}
		return workAreaSizePanel;
	}

	private JLabel getHeightLabel() {
		if (heightLabel == null) {
			heightLabel = new JLabel();
			heightLabel.setText("Wysokość:");
		}
		return heightLabel;
	}
	
	private JSpinner getHeightSpinner() {
		if(heightSpinner == null) {
			// Allows any height from 1 up to Integer.MAX_VALUE in steps of 1, starting at 1. The
			// values are Integers, which lets applyPanelSize cast them directly.
			SpinnerNumberModel heightModel = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
			heightSpinner = new JSpinner(heightModel);
			heightSpinner.setPreferredSize(new Dimension(75, 23));
			heightSpinner.addChangeListener(new TreeRefreshListener(this));
		}
		return heightSpinner;
	}
	
	private JSpinner getGridSpinner() {
		if(gridSpinner == null) {
			// Unlike the slider, whose minimum is 10, the grid spinner accepts values from 1 to
			// 100.
			SpinnerNumberModel gridModel = new SpinnerNumberModel(1, 1, 100, 1);
			gridSpinner = new JSpinner(gridModel);
			gridSpinner.setBounds(110, 338, 50, 23);
			gridSpinner.addChangeListener(new SpinnerSyncListener(this));
			
		}
		return gridSpinner;
	}

	/**
	 * Reads both spinners at the moment of the call and replaces the current panel's workspace
	 * size. For example, width 800 and height 600 give Dimension(800, 600). It uses the spinner
	 * fields directly, so the spinners must already exist, which the constructor guarantees. It
	 * also needs a non-null model with a current panel.
	 */
	final void applyPanelSize() {
		Dimension newSize = new Dimension((Integer)widthSpinner.getValue(), (Integer)heightSpinner.getValue());
		model.getCurrentPanel().setWorkspaceSize(newSize);
		model.refreshView();
	}

	private JLabel getWidthLabel() {
		if (widthLabel == null) {
			widthLabel = new JLabel();
			widthLabel.setText("Szerokość:");
		}
		return widthLabel;
	}
	
	private JSpinner getWidthSpinner() {
		if (widthSpinner == null) {
			SpinnerNumberModel widthModel = new SpinnerNumberModel(1,1,Integer.MAX_VALUE,1);
			widthSpinner = new JSpinner(widthModel);
			widthSpinner.setPreferredSize(new Dimension(75, 23));
			widthSpinner.addChangeListener(new SliderRefreshListener(this));
		}
		return widthSpinner;
	}

	private JScrollPane getImagesScrollPane() {
		if (imagesScrollPane == null) {
			imagesScrollPane = new JScrollPane();
			imagesScrollPane.setBorder(null);
			// Both scrollbars are switched off, so the hint shows only as much text as its fixed
			// preferred size allows, and the pane acts only as a borderless holder.
			imagesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			imagesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			imagesScrollPane.setViewportView(getImagesHintArea());
		}
		return imagesScrollPane;
	}

	private JTextArea getImagesHintArea() {
		if (imagesHintArea == null) {
			imagesHintArea = new JTextArea();
			// A read-only, transparent, non-focusable label-like text block. It wraps at word
			// boundaries and asks for four rows inside a 219x64 preferred size, with a 219x50
			// minimum.
			imagesHintArea.setEditable(false);
			imagesHintArea.setFont(new Font("Dialog", Font.ITALIC, 12));
			imagesHintArea.setForeground(Color.blue);
			imagesHintArea.setLineWrap(true);
			imagesHintArea.setRows(4);
			imagesHintArea.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Zaleca_sie_aby_obrazki"));
			imagesHintArea.setWrapStyleWord(true);
			imagesHintArea.setMinimumSize(new Dimension(219, 50));
			imagesHintArea.setPreferredSize(new Dimension(219, 64));
			imagesHintArea.setOpaque(false);
			imagesHintArea.setAutoscrolls(false);
			imagesHintArea.setBorder(null);
			imagesHintArea.setFocusable(false);
			imagesHintArea.setRequestFocusEnabled(false);
		}
		return imagesHintArea;
	}

	private JPanel getImagesContentPanel() {
		if (imagesContentPanel == null) {
			imagesContentPanel = new JPanel();
			imagesContentPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
			// A vertical gap of 5 pixels separates the import button at the top from the hint text
			// at the bottom.
			imagesContentPanel.setLayout(new BorderLayout(0, 5));
			imagesContentPanel.add(getImportImagesButton(), BorderLayout.NORTH);
			imagesContentPanel.add(getImagesScrollPane(), BorderLayout.SOUTH);
		}
		return imagesContentPanel;
	}

	private JPanel getImagesPanel() {
		if (imagesPanel == null) {
			// Stacks the counter row (infoPanel) above the import button and hint
			// (imagesContentPanel).
			imagesPanel = new JPanel();
			TitledBorder imagesPanelBorder = BorderFactory.createTitledBorder(null, Messages11.getInstance().getString("TCpConfigLeftPanel.Obrazki"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, null);
			imagesPanel.setBorder(imagesPanelBorder);
			imagesPanel.setPreferredSize(new Dimension(110, 100));
			imagesPanel.setLayout(new BorderLayout());
			imagesPanel.add(getInfoPanel(), BorderLayout.NORTH);
			imagesPanel.add(getImagesContentPanel(), BorderLayout.SOUTH);
		}
		return imagesPanel;
	}

	private JPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JPanel();
			// The outer border is null, so the compound border reduces to a 3-pixel empty inset on
			// the left and right.
			CompoundBorder infoPanelBorder = BorderFactory.createCompoundBorder(null, BorderFactory.createEmptyBorder(0, 3, 0, 3));
			infoPanel.setBorder(infoPanelBorder);
			infoPanel.setPreferredSize(new Dimension(100, 60));
			// One row and two columns with a 5-pixel horizontal gap: the keys counters go on the
			// left and the panel counters on the right.
			infoPanel.setLayout(new GridLayout(1, 2, 5, 0));
			infoPanel.add(getKeysPanel());
			infoPanel.add(getPanelInfoPanel());
		}
		return infoPanel;
	}

	private JButton getImportImagesButton() {
		if (importImagesButton == null) {
			importImagesButton = new JButton();
			importImagesButton.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Zaimportuj_obrazki_do_bazy"));
			importImagesButton.setMargin(new Insets(2, 14, 2, 14));
			// Starts disabled. setCounts enables it once either the file key count or the database
			// panel count is above zero.
			importImagesButton.setEnabled(false);
			importImagesButton.addActionListener(new ReloadListener6(this));
		}
		return importImagesButton;
	}

	/**
	 * Despite the method name, this creates and caches the panelFileCount field. setCounts writes
	 * the filePanelsCount argument into it.
	 */
	private JLabel getPanelDbCount() {
		if (panelFileCount == null) {
			panelFileCount = new JLabel();
			panelFileCount.setText("0");
		}
		return panelFileCount;
	}

	/**
	 * Creates and caches the panelDbCount field, which setCounts fills with dbPanelsCount and
	 * colors with panelsColor.
	 */
	private JLabel getPanelDbCountLabel() {
		if (panelDbCount == null) {
			panelDbCount = new JLabel();
			panelDbCount.setText("0");
		}
		return panelDbCount;
	}

	private JLabel getPanelDbLabel() {
		if (panelDbLabel == null) {
			panelDbLabel = new JLabel();
			panelDbLabel.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Z_bazy"));
		}
		return panelDbLabel;
	}

	private JLabel getPanelFileLabel() {
		if (panelFileLabel == null) {
			panelFileLabel = new JLabel();
			panelFileLabel.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Z_pliku"));
		}
		return panelFileLabel;
	}

	private JLabel getKeysDbCount() {
		if (keysDbCount == null) {
			keysDbCount = new JLabel();
			keysDbCount.setText("0");
		}
		return keysDbCount;
	}

	private JLabel getKeysFileCount() {
		if (keysFileCount == null) {
			keysFileCount = new JLabel();
			keysFileCount.setText("0");
		}
		return keysFileCount;
	}

	private JLabel getKeysDbLabel() {
		if (keysDbLabel == null) {
			keysDbLabel = new JLabel();
			keysDbLabel.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Z_bazy"));
		}
		return keysDbLabel;
	}

	private JLabel getKeysFileLabel() {
		if (keysFileLabel == null) {
			keysFileLabel = new JLabel();
			keysFileLabel.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Z_pliku"));
		}
		return keysFileLabel;
	}

	private JPanel getPanelInfoPanel() {
		if (panelInfoPanel == null) {
			panelInfoPanel = new JPanel();
			
			// The default title applies when model is null or when the mode matches none of the
			// cases. CardPanels and Canteen reassign the same key, so only GastroRoom changes the
			// title. A null getMode() would make the enum switch throw a NullPointerException.
			String displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Panele");
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Panele");
					break;
				case GastroRoom:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Sale");
					break;
				case Canteen:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Panele");
					break;
				}
			}
			
			// The title is fixed at creation, so a later mode change does not relabel an
			// already-built panel.
			TitledBorder panelInfoPanelBorder = BorderFactory.createTitledBorder(null, displayString, TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, null);
			panelInfoPanel.setBorder(panelInfoPanelBorder);
			ConstraintLayout panelInfoPanelLayout = new ConstraintLayout();
			panelInfoPanel.setLayout(panelInfoPanelLayout);
			// This places the panel-count labels and values. setCounts later gives panelFileLabel
			// the same color as the dbPanelsCount value, chosen by whether dbPanelsCount is above
			// zero.
			panelInfoPanel.add(getPanelFileLabel(), new Pair(new IndexedRange(2, 10, 10), new IndexedRange(0, 12, 12)));
			panelInfoPanel.add(getPanelDbLabel(), new Pair(new IndexedRange(2, 12, 12), new IndexedRange(17, 10, 10)));
			panelInfoPanel.add(getPanelDbCountLabel(), new Pair(new IndexedRange(48, 12, 12), new IndexedRange(0, 12, 12)));
			panelInfoPanel.add(getPanelDbCount(), new Pair(new IndexedRange(48, 12, 12), new IndexedRange(17, 12, 12)));
		}
		return panelInfoPanel;
	}

	private JPanel getKeysPanel() {
		if (keysPanel == null) {
			keysPanel = new JPanel();

			// Uses the same default-then-mode pattern as the panels group, and only GastroRoom
			// switches the title to its own key.
			String displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Klawisze");
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Klawisze");
					break;
				case GastroRoom:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Stoliki");
					break;
				case Canteen:
					displayString = Messages11.getInstance().getString("TCpConfigLeftPanel.Klawisze");
					break;
				}
			}
			TitledBorder keysPanelBorder = BorderFactory.createTitledBorder(null, displayString, TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, null);
			keysPanel.setBorder(keysPanelBorder);

			ConstraintLayout keysPanelLayout = new ConstraintLayout();
			keysPanel.setLayout(keysPanelLayout);
			// Here each count shares its row's label source: keysFileCount goes with
			// keysFileLabel, and setCounts colors that pair together.
			keysPanel.add(getKeysFileLabel(), new Pair(new IndexedRange(2, 10, 10), new IndexedRange(0, 12, 12)));
			keysPanel.add(getKeysDbLabel(), new Pair(new IndexedRange(2, 12, 12), new IndexedRange(17, 10, 10)));
			keysPanel.add(getKeysFileCount(), new Pair(new IndexedRange(48, 12, 12), new IndexedRange(0, 12, 12)));
			keysPanel.add(getKeysDbCount(), new Pair(new IndexedRange(48, 12, 12), new IndexedRange(17, 12, 12)));
		}
		return keysPanel;
	}

	/**
	 * No listener is attached. The box is set either by the user or by updateFromSettings from the
	 * panel code's "?" prefix, and it is read only through isBackgroundFromDb.
	 */
	private JCheckBox getBackgroundFromDbBox() {
		if (backgroundFromDbBox == null) {
			backgroundFromDbBox = new JCheckBox();
			backgroundFromDbBox.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Tlo_z_bazy_danych"));
			backgroundFromDbBox.setBounds(15, 139, 212, 21);
		}
		return backgroundFromDbBox;
	}

	final JSlider getGridSizeSlider() {
		if (gridSizeSlider == null) {
			gridSizeSlider = new JSlider();
			gridSizeSlider.setMajorTickSpacing(10);
			// Raising the minimum from JSlider's default 0 to 10 leaves a range of 10 to 100.
			// Majors every 10 also give labels at 10, 20, ..., 100, and minors fall every 2. A
			// setValue below 10 is clamped to 10 by the slider's range model.
			gridSizeSlider.setMinimum(10);
			gridSizeSlider.setMinorTickSpacing(2);
			gridSizeSlider.setPaintLabels(true);
			gridSizeSlider.setPaintTicks(true);
			gridSizeSlider.setBorder(
					BorderFactory.createTitledBorder(null, "Rozmiar siatki", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			gridSizeSlider.setFocusable(false);
			gridSizeSlider.setBounds(12, 279, 219, 58);
			gridSizeSlider.addChangeListener(new SliderSyncListener(this));
		}
		return gridSizeSlider;
	}

	private JButton getSetMainPanelButton() {
		if (setMainPanelButton == null) {
			setMainPanelButton = new JButton();

			// Sets the button text only; there is no tooltip. updateFromSettings disables the
			// button while the current panel reports isActive().
			String value= Messages11.getInstance().getString("TCpConfigLeftPanel.Ustaw_jako_glowny_panel");
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value = Messages11.getInstance().getString("TCpConfigLeftPanel.Ustaw_jako_glowny_panel");
					break;
				case GastroRoom:
					value = Messages11.getInstance().getString("TCpConfigLeftPanel.Ustaw_jako_glowna_sale");
					break;
				case Canteen:
					value = Messages11.getInstance().getString("TCpConfigLeftPanel.Ustaw_jako_glowny_panel");
					break;
				}
			}
			setMainPanelButton.setText(value);
			setMainPanelButton.setBounds(11, 78, 217, 26);
			setMainPanelButton.addActionListener(new SaveActionListener11(this));
		}
		return setMainPanelButton;
	}

	private JScrollPane getTreeScrollPane() {
		if (treeScrollPane == null) {
			treeScrollPane = new JScrollPane();
			treeScrollPane.setViewportView(getPanelTree());
			treeScrollPane.setAutoscrolls(true);
		}
		return treeScrollPane;
	}

	final JTree getPanelTree() {
		if (panelTree == null) {
			panelTree = new JTree();
			// Without a model the JTree keeps its built-in default model. The popup listener and
			// the custom renderer are installed only when a model exists, which the checks below
			// keep separate.
			if (model != null) {
				panelTree.setModel(model.getTreeModel());
			}
			// Single selection means at most one panel node is selected at a time. Drag is enabled
			// with drop ON existing nodes, and transfers are handled by TreeTransferHandler.
			panelTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			panelTree.setDragEnabled(true);
			panelTree.setDropMode(DropMode.ON);
			panelTree.setTransferHandler(new TreeTransferHandler(this));
			if (model != null) {
				panelTree.addMouseListener(new TreePopupListener(this));
			}
			panelTree.setShowsRootHandles(true);
			if (model != null) {
				panelTree.setCellRenderer(model.createTreeRenderer());
			}
			panelTree.addTreeSelectionListener(new TreeSelectionHandler(this));
		}
		return panelTree;
	}

	private JButton getAddKeyButton() {
		if (addKeyButton == null) {
			addKeyButton = new JButton();
			
			// Index 0 holds the button text and index 1 holds the tooltip. The same pair layout is
			// used by the other action-button getters below.
			String[] value= new String[] {
					Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaj_klawisz"),
					Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaje_nowy_klawisz_na_panelu_recznym")
			};
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaj_klawisz");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaje_nowy_klawisz_na_panelu_recznym");
					break;
				case GastroRoom:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaj_stolik");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaje_nowy_stolik_do_sali");
					break;
				case Canteen:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaj_klawisz");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Dodaje_nowy_klawisz_na_panelu_recznym");
					break;
				}
			}
			
			addKeyButton.setText(value[0]);
			addKeyButton.setToolTipText(value[1]);
			// updateFromSettings enables this button only when the current panel's sort mode is
			// not Auto.
			addKeyButton.addActionListener(new ResetActionListener5(this));
		}
		return addKeyButton;
	}

	private JButton getKeyPropertiesButton() {
		if (keyPropertiesButton == null) {
			keyPropertiesButton = new JButton();
			
			String[] value= new String[] {
					Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_klawiszy"),
					Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_klawiszy_na_panelu_automatycznym")
			};
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_klawiszy");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_klawiszy_na_panelu_automatycznym");
					break;
				case GastroRoom:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_stolikow");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_stolikow_na_sali");
					break;
				case Canteen:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_klawiszy");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_klawiszy_na_panelu_automatycznym");
					break;
				}
			}
			
			keyPropertiesButton.setText(value[0]);
			keyPropertiesButton.setToolTipText(value[1]);
			// updateFromSettings enables this button only when the current panel's sort mode is
			// Auto, the reverse of the add-key button.
			keyPropertiesButton.addActionListener(new ResetPointListener(this));
		}
		return keyPropertiesButton;
	}

	private JButton getPanelPropertiesButton() {
		if (panelPropertiesButton == null) {
			panelPropertiesButton = new JButton();
			
			String[] value= new String[] {
					Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_panelu"),
					Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_panelu_automatycznego")
			};
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_panelu");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_panelu_automatycznego");
					break;
				case GastroRoom:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_sali");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_sali");
					break;
				case Canteen:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Wlasciwosci_panelu");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Otwiera_okno_wlasciwosci_panelu_automatycznego");
					break;
				}
			}
			
			panelPropertiesButton.setText(value[0]);
			panelPropertiesButton.setToolTipText(value[1]);
			// This button is enabled and disabled together with the key-properties button.
			panelPropertiesButton.addActionListener(new ApplyPointListener(this));
		}
		return panelPropertiesButton;
	}

	private JButton getClearBackgroundButton() {
		if (clearBackgroundButton == null) {
			clearBackgroundButton = new JButton();
			// The button has no text and is 25x24. It sits just right of the change-background
			// button, which runs from x=11 to 11+187=198, leaving a 5-pixel gap before x=203.
			clearBackgroundButton.setBounds(203, 110, 25, 24);
			clearBackgroundButton.addActionListener(new ResetPatternListener(this));
		}
		return clearBackgroundButton;
	}

	private JCheckBox getStretchBackgroundBox() {
		if (stretchBackgroundBox == null) {
			stretchBackgroundBox = new JCheckBox();
			stretchBackgroundBox.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Rozciagnij_tlo"));
			stretchBackgroundBox.setBounds(15, 161, 156, 17);
			stretchBackgroundBox.addItemListener(new PatternItemChangeListener(this));
		}
		return stretchBackgroundBox;
	}

	private JButton getChangeBackgroundButton() {
		if (changeBackgroundButton == null) {
			changeBackgroundButton = new JButton();
			changeBackgroundButton.setText(Messages11.getInstance().getString("TCpConfigLeftPanel.Zmien_tlo"));
			changeBackgroundButton.setBounds(11, 110, 187, 24);
			changeBackgroundButton.addActionListener(new ReloadPatternListener(this));
		}
		return changeBackgroundButton;
	}

	private JPanel getWorkAreaPanel() {
		if (workAreaPanel == null) {
			workAreaPanel = new JPanel();
			TitledBorder workAreaPanelBorder = BorderFactory.createTitledBorder(null, "Bieżący panel", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
					new Color(51, 51, 51));
			workAreaPanel.setBorder(workAreaPanelBorder);
			// With a null layout each child is drawn at its own setBounds rectangle, so every
			// control added here must have been given bounds in its getter.
			workAreaPanel.setLayout(null);
			workAreaPanel.add(getLayoutModeBox());
			workAreaPanel.add(getAutoKeySizeBox());
			workAreaPanel.add(getSetMainPanelButton());
			workAreaPanel.add(getChangeBackgroundButton());
			workAreaPanel.add(getClearBackgroundButton());
			workAreaPanel.add(getBackgroundFromDbBox());
			workAreaPanel.add(getStretchBackgroundBox());
			workAreaPanel.add(getManualSizeBox());
			workAreaPanel.add(getWorkAreaSizePanel());
			// In any mode other than GastroRoom the manual workspace-size controls start disabled.
			// Each child is disabled separately because a JPanel's enabled state does not carry
			// over to its children. With a null model they all stay enabled.
			if(model != null && model.getMode() != PanelType.GastroRoom) {
				getManualSizeBox().setEnabled(false);
				getWidthSpinner().setEnabled(false);
				getWidthLabel().setEnabled(false);
				getHeightSpinner().setEnabled(false);
				getHeightLabel().setEnabled(false);
				getWorkAreaSizePanel().setEnabled(false);
			}
			workAreaPanel.add(getGridSizeSlider());
			workAreaPanel.add(getGridSpinner());
		}
		return workAreaPanel;
	}

	private JButton getDeletePanelButton() {
		if (deletePanelButton == null) {
			deletePanelButton = new JButton();
			
			String[] value= new String[] {
					Messages11.getInstance().getString("TCpConfigLeftPanel.Usun_panel"),
					Messages11.getInstance().getString("TCpConfigLeftPanel.Usuwa_biezacy_panel")
			};
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usun_panel");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usuwa_biezacy_panel");
					break;
				case GastroRoom:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usun_sale");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usuwa_biezaca_sale");
					break;
				case Canteen:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usun_panel");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Usuwa_biezacy_panel");
					break;
				}
			}
			
			deletePanelButton.setText(value[0]);
			deletePanelButton.setToolTipText(value[1]);
			deletePanelButton.addActionListener(new FetchPatternListener(this));
		}
		return deletePanelButton;
	}

	private JButton getNewPanelButton() {
		if (newPanelButton == null) {
			newPanelButton = new JButton();
			
			String[] value= new String[] {
					Messages11.getInstance().getString("TCpConfigLeftPanel.Nowy_panel"),
					Messages11.getInstance().getString("TCpConfigLeftPanel.Tworzy_nowy_panel")
			};
			if (model != null) {
				switch (model.getMode()) {
				case CardPanels:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Nowy_panel");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Tworzy_nowy_panel");
					break;
				case GastroRoom:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Nowa_sala");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Tworzy_nowa_sale");
					break;
				case Canteen:
					value[0] = Messages11.getInstance().getString("TCpConfigLeftPanel.Nowy_panel");
					value[1] = Messages11.getInstance().getString("TCpConfigLeftPanel.Tworzy_nowy_panel");
					break;
				}
			}
			
			newPanelButton.setText(value[0]);
			newPanelButton.setToolTipText(value[1]);
			newPanelButton.addActionListener(new RefreshPatternListener(this));
		}
		return newPanelButton;
	}

	private JComboBox getLayoutModeBox() {
		if (layoutModeBox == null) {
			layoutModeBox = new JComboBox();
			// The item order must match SortMode2's constant order. updateFromSettings selects by
			// ordinal, and onLayoutModeChanged maps the selected index back through
			// SortMode2.values().
			layoutModeBox.setModel(new DefaultComboBoxModel(new Object[] { Messages11.getInstance().getString("TCpConfigLeftPanel.Automatyczny"), Messages11.getInstance().getString("TCpConfigLeftPanel.Projektowany_reczny") }));
			layoutModeBox.setDoubleBuffered(false);
			layoutModeBox.setBorder(null);
			layoutModeBox.setBounds(11, 19, 218, 25);
			layoutModeBox.addItemListener(new LayoutModeItemListener(this));
		}
		return layoutModeBox;
	}

	private JComboBox getPanelList() {
		if (panelList == null) {
			panelList = new JComboBox();
			// Starts empty and is filled only by refillPanelList.
			panelList.setModel(new DefaultComboBoxModel(new Object[] {}));
			panelList.setDoubleBuffered(false);
			panelList.setBorder(null);
			panelList.addItemListener(new ComboSelectListener(this));
		}
		return panelList;
	}
	
	/**
	 * Replaces the combo's items with panelNames and selects the current panel's name. It needs a
	 * non-null model with a current panel, and a non-null panelNames array.
	 */
	void refillPanelList(String[] panelNames) {
		// All item listeners, including ComboSelectListener, are detached first. Otherwise
		// removeAllItems, addItem and setSelectedItem would deliver item events to them during the
		// rebuild.
		ItemListener[] listeners = getPanelList().getItemListeners();
		for (ItemListener l : listeners) {
			getPanelList().removeItemListener(l);
		}
		try {
			// For this non-editable combo, adding to the emptied list selects the first name. If
			// the current panel's name is not among panelNames, setSelectedItem leaves that first
			// name selected.
			getPanelList().removeAllItems();
			for (String typeName : panelNames) {
				getPanelList().addItem(typeName);
			}
			getPanelList().setSelectedItem(model.getCurrentPanel().getName());
		} finally {
			for (ItemListener l : listeners) {
				getPanelList().addItemListener(l);
			}
		}
	}

	/**
	 * Loads one panel into the controls without triggering model writes. A null panel returns at
	 * once and leaves every control as it was. The button states, background code, workspace flag
	 * and size come from model.getCurrentPanel(), while the layout mode, stretch, grid and
	 * auto-size values come from the panel argument.
	 */
	void updateFromSettings(CardPanel panel) {
		if (panel == null) {
			return;
		}
		// Raised before the first setter so that every item and change event fired below sees
		// updating and is ignored by the on...Changed methods.
		updating = true;
		try {
			// Auto mode enables the key-properties and panel-properties buttons and disables
			// add-key. Every other mode does the reverse.
			if (model.getCurrentPanel().getSortMode() == SortMode2.Auto) {
				getAddKeyButton().setEnabled(false);
				getKeyPropertiesButton().setEnabled(true);
				getPanelPropertiesButton().setEnabled(true);
			} else {
				getAddKeyButton().setEnabled(true);
				getKeyPropertiesButton().setEnabled(false);
				getPanelPropertiesButton().setEnabled(false);
			}
			if(model.getCurrentPanel().isActive()) {
				getSetMainPanelButton().setEnabled(false);
			} else {
				getSetMainPanelButton().setEnabled(true);
			}
			// The panel's SortMode2 ordinal is used directly as the combo index. An ordinal
			// outside 0 to 1 would make setSelectedIndex throw, and the finally block below would
			// still clear updating.
			getLayoutModeBox().setSelectedIndex(panel.getSortMode().ordinal());
			getAutoKeySizeBox().setEnabled(panel.getSortMode() != SortMode2.Manual);
			// The stretch box reflects isVisible(), while onStretchChanged writes the box back
			// through setImageAutoSize.
			getStretchBackgroundBox().setSelected(panel.isVisible());
			expandAllNodes(getPanelTree(), true);
			// The same sort-order value drives both grid controls. On the slider, values below 10
			// are clamped to 10, while the spinner's model allows 1 to 100.
			getGridSizeSlider().setValue(panel.getSortOrder());
			getGridSpinner().setValue(panel.getSortOrder());
			getAutoKeySizeBox().setSelected(panel.isExpanded());
			String code = model.getCurrentPanel().getCode();
			// A null or empty code leaves backgroundFromDbBox in its previous state. Otherwise a
			// leading "?" checks the box and any other code unchecks it. The field is used
			// directly because the constructor has already created it.
			if (code != null && !code.isEmpty()) {
				if (code.startsWith("?")) {
					backgroundFromDbBox.setSelected(true);
				} else {
					backgroundFromDbBox.setSelected(false);
				}
			}
			// The spinners and labels are enabled from isDefault() whatever the mode, while
			// manualSizeBox keeps the enabled state set during construction.
			boolean manualWorkspace = model.getCurrentPanel().isDefault();
			getManualSizeBox().setSelected(manualWorkspace);
			getHeightSpinner().setEnabled(manualWorkspace);
			getWidthSpinner().setEnabled(manualWorkspace);
			getWidthLabel().setEnabled(manualWorkspace);
			getHeightLabel().setEnabled(manualWorkspace);
			// Both values are truncated to int for the spinners. A null size leaves the previous
			// spinner values.
			Dimension workspaceDims = model.getCurrentPanel().getButtonSize();
			if (workspaceDims != null) {
				getHeightSpinner().setValue((int) workspaceDims.getHeight());
				getWidthSpinner().setValue((int) workspaceDims.getWidth());
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Only the expand argument decides whether every path is expanded or collapsed, starting from
	 * the model's root. The root must be a TreeNode, or the cast fails.
	 */
	private void expandAllNodes(JTree tree, boolean expand) {
        TreeNode root = (TreeNode)tree.getModel().getRoot();
    
        // Traverse tree from root
        setTreeExpanded( tree, new TreePath(root), expand );
    }
    /**
     * Walks depth-first through the TreeNode children and builds each child's TreePath by
     * appending the child to its parent path.
     */
    private void setTreeExpanded( JTree tree, TreePath parent, boolean expand ) {
        // Traverse children
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        // getChildCount() never returns a negative number, so this always iterates. A leaf simply
        // yields an empty enumeration and ends the recursion.
        if (node.getChildCount() >= 0) {
            for (Enumeration e=node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                setTreeExpanded(tree, path, expand);
            }
        }
    
        // Expansion or collapse is done bottom-up
        if (expand) {
            // JTree ignores expandPath on a leaf, so calling it on every path is harmless.
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

	/**
	 * Ignores the event while updating is true. Otherwise the selected combo index is mapped to
	 * SortMode2 by ordinal and applied to the current panel. For Manual, the code calls
	 * model.prepareCurrentPanel() before setAutoType, then unchecks and disables the auto key size
	 * box. Unchecking that box fires its item listener while updating is false.
	 */
	final void onLayoutModeChanged(ItemEvent evt) {
		if (!updating) {
			SortMode2 mode = SortMode2.values()[getLayoutModeBox().getSelectedIndex()];
			if (mode == SortMode2.Manual) {
				model.prepareCurrentPanel();
				getAutoKeySizeBox().setSelected(false);
				getAutoKeySizeBox().setEnabled(false);
			} else {
				getAutoKeySizeBox().setEnabled(true);
			}
			// The mode is stored only after the Manual preparation above, and the view is
			// refreshed last.
			model.getCurrentPanel().setAutoType(mode);
			model.refreshView();
		}
	}

	/**
	 * Writes the stretch box state to the current panel as image auto-size and refreshes. Nothing
	 * happens while updating is true.
	 */
	final void onStretchChanged(ItemEvent evt) {
		if (!updating) {
			model.getCurrentPanel().setImageAutoSize(getStretchBackgroundBox().isSelected());
			model.refreshView();
		}
	}

	/**
	 * Keeps the size spinners and labels enabled in step with the box, stores the flag on the
	 * current panel, and refreshes. This does not itself apply the spinner values; applyPanelSize
	 * does that.
	 */
	final void onManualSizeChanged(ItemEvent evt) {
		if (!updating) {
			boolean isManualWorkspaceSize = getManualSizeBox().isSelected();
			getHeightSpinner().setEnabled(isManualWorkspaceSize);
			getWidthSpinner().setEnabled(isManualWorkspaceSize);
			getWidthLabel().setEnabled(isManualWorkspaceSize);
			getHeightLabel().setEnabled(isManualWorkspaceSize);
			model.getCurrentPanel().setManualWorkspaceSize(isManualWorkspaceSize);
			model.refreshView();
		}
	}

	/**
	 * Stores the auto key size box state with setGridSizeAuto and refreshes. onLayoutModeChanged
	 * unchecks this box when switching to Manual.
	 */
	final void onAutoKeySizeChanged(ItemEvent evt) {
		if (!updating) {
			boolean isExpanded = getAutoKeySizeBox().isSelected();
			model.getCurrentPanel().setGridSizeAuto(isExpanded);
			model.refreshView();
		}
	}

	/**
	 * Reports the box's current checked state, whether it was set by the user or by
	 * updateFromSettings from the "?" code prefix.
	 */
	public boolean isBackgroundFromDb() {
		return getBackgroundFromDbBox().isSelected();
	}

	/**
	 * Writes the four counts and highlights them. For example, setCounts(3, 0, 5, 2) shows 3 in
	 * red beside a red keys file label, 0 in black beside a black panel file label, 5 and 2 in
	 * default text, and enables the import button.
	 */
	public void setCounts(int fileKeysCount, int dbPanelsCount, int dbKeysCount, int filePanelsCount) {
		getKeysFileCount().setText(String.valueOf(fileKeysCount));
		getPanelDbCountLabel().setText(String.valueOf(dbPanelsCount));
		getKeysDbCount().setText(String.valueOf(dbKeysCount));
		getPanelDbCount().setText(String.valueOf(filePanelsCount));
		// Only fileKeysCount and dbPanelsCount pick colors: red when above zero, otherwise black.
		// The other two counts keep their existing color.
		Color keysColor = fileKeysCount > 0 ? Color.RED : Color.BLACK;
		Color panelsColor = dbPanelsCount > 0 ? Color.RED : Color.BLACK;
		getKeysFileCount().setForeground(keysColor);
		getKeysFileLabel().setForeground(keysColor);
		getPanelDbCountLabel().setForeground(panelsColor);
		getPanelFileLabel().setForeground(panelsColor);
		// The import button is enabled exactly when one of the two highlighted counts is above
		// zero, and disabled when both are zero or negative.
		getImportImagesButton().setEnabled(fileKeysCount > 0 || dbPanelsCount > 0);
	}

}
