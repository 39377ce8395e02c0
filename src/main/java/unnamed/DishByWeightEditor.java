/*
 * Edits a stored list of named plate weights inside a host-supplied panel. The constructor parses
 * each non-empty stored string into a NamedWeight keyed by its label. addListener then builds a
 * toolbar, a wrapping list of plate buttons and a save/cancel bar. Adding and removing change the
 * dishes map, the dishButtons map and the list panel together. Only save writes the map back to
 * the SavedValuesStore; cancel closes without writing. selectedDish holds the label of the
 * highlighted plate and is shared with the select and toggle listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class DishByWeightEditor implements WindowHandle {
	private SavedValuesStore storage;
	PosWindow host;
	private PanelView dialog;
	/**
	 * Maps each label to its NamedWeight. Because the label is the key, a later stored entry with
	 * the same label replaces an earlier one. HashMap iteration order decides the order of both
	 * the list and the saved values.
	 */
	private HashMap dishes = new HashMap();
	/**
	 * Maps each label to its button and is kept in step with dishes. The selection listeners look
	 * up the previously selected button here.
	 */
	HashMap dishButtons = new HashMap();
	/**
	 * Holds the label of the selected plate. Both an empty string and null mean nothing is
	 * selected, and removeDish treats them alike.
	 */
	String selectedDish = ""; 
	private JPanel listPanel;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;

	private ReceiptKeyBindings bindings = new ReceiptKeyBindings();

	DishByWeightEditor(PosWindow h, SavedValuesStore s) {
		super();
		storage = s;
		host = h;
		// Empty entries are skipped. An entry that NamedWeight cannot parse is logged as a warning
		// and dropped, so one bad value does not stop the rest from loading.
		for (String entry : storage.getValues()) {
			if (!entry.isEmpty()) {
				try {
					NamedWeight dish = new NamedWeight(entry);
					dishes.put(dish.getLabel(), dish);
				} catch (Exception ex) {
					host.getLogger().log(Level.WARNING, ex.getMessage(), ex);
				}
			}
		}
	}

	@Override
	public void addListener(PanelView d) {
		dialog = d;
		dialog.setTitle(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Konfiguracja_talerzy"));
		// listPanel is only created inside createDishList, which runs here. addDish and removeDish
		// therefore need addListener to have run first.
		dialog.getContainer().setLayout(new BorderLayout());
		dialog.getContainer().add(createToolbar(), BorderLayout.NORTH);
		dialog.getContainer().add(createDishList(), BorderLayout.CENTER);
		dialog.getContainer().add(createButtonBar(), BorderLayout.SOUTH);
	}
	
	private Component createToolbar() {
		JPanel panel = new JPanel();
		
		KeyboardButton buttonAdd = host.createButton(
				IconRegistry.add24, IconPosition.ICON_ON_LEFT);
		buttonAdd.setText(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Dodaj_talerz"));
		buttonAdd.bindKeys(VirtualKeyRegistry.ALF_PLUS.getKeys(), bindings, VirtualKeyRegistry.ALF_PLUS.getLabel());
		buttonAdd.addActionListener(new DishAddListener(this));
		
		KeyboardButton buttonRemove = host.createButton(
				IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
		buttonRemove.setText(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Usun_talerz"));
		buttonRemove.bindKeys(VirtualKeyRegistry.LIST_DELETE.getKeys(), bindings, VirtualKeyRegistry.LIST_DELETE.getLabel());
		buttonRemove.addActionListener(new DishRemoveListener(this));

		panel.add(buttonAdd);
		panel.add(buttonRemove);
		
		return panel;
	}
	
	/**
	 * Reads the dialog's name and weight fields once host.showTabDialog returns, but only when the
	 * dialog reports confirmed. A name already present in dishes shows a message and adds nothing.
	 * Otherwise the plate, its button and a toggle listener go into both maps and onto the list
	 * panel.
	 */
	final void addDish() {
		DishEditDialog dlg = new DishEditDialog(this);
		host.showTabDialog(dlg, true);
		
		if (dlg.isConfirmed()) {
			final String name = dlg.nameField.getText();
			final String weight = dlg.weightField.getText();
			
			// The duplicate check is an exact, case-sensitive HashMap key lookup, so "Soup" and
			// "soup" count as different plates.
			if (dishes.get(name) != null) {
				host.showMessage("",
						MessagesBundle2.getInstance().getString(
								"TVESaleDishByWeightSettings.Talerz_o_takiej_nazwie_juz_istnieje")); 
			} else {
				final NamedWeight dish = new NamedWeight(name, weight);

				final PlateButton button = new PlateButton(dish);
				button.addActionListener(new DishToggleListener(this, button));
				
				dishes.put(name, dish);
				dishButtons.put(name, button);
				listPanel.add(button);
				listPanel.revalidate();
				listPanel.revalidate();
			}
		}
	}
	
	/**
	 * Does nothing when no plate is selected. Otherwise it drops the selected label from both
	 * maps, takes its button off the panel and clears the selection.
	 */
	final void removeDish() {
		if (selectedDish != null && !selectedDish.isEmpty()) {
			dishes.remove(selectedDish);
			
			JButton dishButton = (JButton)dishButtons.remove(selectedDish);
			listPanel.remove(dishButton);
			selectedDish = "";
			
			listPanel.revalidate();
			listPanel.repaint();
		}
	}

	private Component createDishList() {
		// Buttons for loaded plates get a DishSelectListener, while addDish wires new plates with
		// DishToggleListener. Both listeners flip the button's selected flag and update
		// selectedDish.
		listPanel = new JPanel(new WrapLayout2(this));

		for (Iterator iter = dishes.values().iterator(); iter.hasNext();) {
			NamedWeight dish = (NamedWeight)iter.next();
			
			PlateButton button = new PlateButton(dish);
			button.addActionListener(new DishSelectListener(this, button, dish));
			listPanel.add(button);
			dishButtons.put(dish.getLabel(), button);
		}
		
		JScrollPane scrollPane = new JScrollPane(listPanel);
		// The list is given a 528 by 460 preferred size. It always shows a 25-pixel vertical bar
		// and never a horizontal one, so rows have to wrap inside WrapLayout2.
		scrollPane.setPreferredSize(new Dimension(528, 460));
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        Dimension currentPreferredScrollbarSize = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(25, currentPreferredScrollbarSize.height));

		return scrollPane;
	}

	private Component createButtonBar() {		
		JPanel buttonsPanel = new JPanel();
    	buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		saveButton = host.createButton(
				KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
		saveButton.setText(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Zapisz"));
		saveButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeys(), bindings, VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
		saveButton.addActionListener(new DishSaveListener(this));
	
		cancelButton = host.createButton(
				KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(MessagesBundle2.getInstance().getString(
				"TVESaleDishByWeightSettings.Anuluj"));
		cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), bindings, VirtualKeyRegistry.STD_CANCEL.getLabel());
		cancelButton.addActionListener(new DishCancelListener(this));
		
		buttonsPanel.add(saveButton);
		buttonsPanel.add(cancelButton);
		
		return buttonsPanel;
	}
	
	/**
	 * Persists first, then closes the panel if it is still open. dialog is then cleared, so a
	 * second call does not close it again.
	 */
	final void save() {
		saveDishes();
		if (dialog != null) dialog.close();
		dialog = null;
	}
	
	private void saveDishes() {
		// Writes one string per plate from its toString. The whole array replaces the stored
		// values through setValues.
		String[] values = new String[dishes.size()];
		
		int index = 0;
		for (Iterator iter = dishes.values().iterator(); iter.hasNext();) {
			NamedWeight dish = (NamedWeight)iter.next();
			values[index++] = dish.toString();
		}
		storage.setValues(values);
	}
	
	/**
	 * Closes the panel through setModal without calling saveDishes, so the stored values stay
	 * unchanged.
	 */
	final void cancel() throws ProcessingException {
		setModal(true);
	}
	
	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public void setResizable2(boolean resizeable) {
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}
	
	@Override
	public void refresh() {
	}

	@Override
	public void close() {
	}

	/**
	 * Ignores its argument. It only closes the panel if one is open and drops the reference.
	 */
	@Override
	public void setModal(boolean modal) {
		if (dialog != null) dialog.close();
		dialog = null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}
}
