/*
 * Draws a header panel: a large title with a subtitle, a black clock strip with the time and an
 * optional date, an info line, and below them a bar of seven button slots. Time ticks arrive
 * through onUpdate, and the text setters only store their value before calling refresh, which runs
 * a RefreshTask5 on the event dispatch thread. updateLabels copies the stored texts into the
 * labels and rebuilds the bar with onDisconnected. addButton and disableButton change the shared
 * slot list under this panel's lock, and each rebuild keeps the first seven visible slots and pads
 * the rest with empty placeholders.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sluzy do rysowania zegara
 */
public class ClockPanel extends JPanel implements PollListener {
	/** liczba przyciskow na panelu przyciskow */
	private int buttonCount = 7;
	/** lista przyciskow do wstawienia w komponent przyciskow */
	private ArrayList buttons = null;

	/**
	 * Row 1 of the panel's grid, spanning all seven columns; buildLayout creates it before the
	 * first rebuild of the bar.
	 */
	private JPanel buttonPanel;
	/** label z czasem */
	private JLabel timeLabel = null;
	/** label z data */
	private JLabel dateLabel = null;
	/** label z tytulem strony */
	private JLabel titleLabel = null;
	/** label z podtytulem strony */
	private JLabel subtitleLabel = null;
	/** label z informacjami o programie */
	private JLabel infoLabel = null;
	/** fabryka dostarczajaca przyciski z ikonami */
	protected PosWindow iconFactory = null;
	/** font uzywany przy renderowaniu wszystkich widocznych elementow */
	private Font font = null;
	/** 1 linia informacji o programie */
	private String line1 = "";
	/** 2 linia informacji o programie */
	String line2 = "";
	/** tytul strony */
	private String title = "";
	/** stopka strony */
	String footer = "";
	/** tresc podtytulu strony */
	private String subtitle = "";
	/**
	 * Holds the title with the subtitle below it, at grid column 0 spanning five columns;
	 * centerPanel takes the remaining two.
	 */
	private JPanel topPanel = null;
	private JPanel centerPanel = null;

	String caption = "";

	/**
	 * Read only in buildLayout, so it decides once whether dateLabel is shown; onUpdate keeps
	 * setting its text either way.
	 */
	private boolean showDate = false;

	/**
	 * Gates only the refresh after addButton and disableButton, so many buttons can be added with
	 * one refresh at the end; the text setters and onUpdate refresh regardless.
	 */
	private boolean refreshEnabled = true;

	public ClockPanel(PosWindow iconFactory, Font font, String caption, boolean showDate) {
		super();
		this.iconFactory = iconFactory;
		this.font = font;
		this.caption = caption;
		this.showDate = showDate;
		// Must run last: it reads font and showDate and creates the labels and the slot list that
		// other methods use without a null check.
		buildLayout();
	}

	/**
	 * czy odswiezac panel przy kazdej zmianie przyciskow
	 * 
	 * @param value
	 */
	public void setRefreshEnabled(boolean value) {
		refreshEnabled = value;
	}

	/**
	 * zwraca fabryke ikon
	 * 
	 * @return {@link PosWindow}
	 */
	protected PosWindow getIconFactory() {
		return iconFactory;
	}

	/**
	 * ustawia pierwsza linie informacji o programie
	 * 
	 * @param value
	 */
	public void setLine1(String value) {
		line1 = value;
		refresh();
	}

	/**
	 * ustawia 2 linie informacji o programie
	 * 
	 * @param value
	 */
	public void setLine2(String value) {
		line2 = value;
		refresh();
	}

	/**
	 * ustawia tytul strony
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		title = text;
		refresh();
	}

	/**
	 * ustawia stopke strony
	 * 
	 * @param text
	 */
	public void setFooter(String text) throws ShiftException {
		footer = text;
		refresh();
	}

	/**
	 * ustawia podtytul strony
	 * 
	 * @param text
	 */
	public void setSubtitle(String text) {
		subtitle = text;
		refresh();
	}

	public void setColors(Color color1) {
		setBackground(color1);
		titleLabel.setBackground(color1);
		subtitleLabel.setBackground(color1);
		infoLabel.setBackground(color1);
		
		if (topPanel != null)
			topPanel.setBackground(color1);
		if (centerPanel != null)
			centerPanel.setBackground(color1);
		if (buttonPanel != null)
			buttonPanel.setBackground(color1);
	}

	private void buildLayout() {
		Font subtitleFont = scaleFont(font, 75);
		GridBagConstraints constraints;
		super.setLayout(new GridBagLayout());

		centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(Color.white);

		topPanel = new JPanel(new BorderLayout());
		topPanel.setBackground(Color.white);

		constraints = new GridBagConstraints();
		// One constraints object is reused for all three top-level adds; GridBagLayout stores a
		// copy on each add, so later changes do not affect components already placed.
		constraints.fill = GridBagConstraints.NONE;

		titleLabel = new JLabel(title);
		titleLabel.setFont(scaleFont(font, 200));
		constraints.weightx = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 5;
		constraints.gridheight = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_START;
		// With BorderLayout a plain add goes to CENTER, leaving SOUTH for the subtitle.
		topPanel.add(titleLabel);
		this.add(topPanel, constraints);

		subtitleLabel = new JLabel(subtitle);
		subtitleLabel.setFont(subtitleFont);
		topPanel.add(subtitleLabel, BorderLayout.SOUTH);

		CalendarDate now = DateFactory.now();
		// Double the base size, then forced bold: a 12-point font gives 12*200/100 = 24.
		Font timeFont = scaleFont(font, 200);
		timeFont = new Font(timeFont.getName(), Font.BOLD, timeFont.getSize());

		Font dateFont = new Font(font.getName(), Font.BOLD, 13);
		timeLabel = new JLabel("--:--");
		timeLabel.setBorder(BorderFactory.createMatteBorder(0, 5, 0, 5, Color.BLACK));
		timeLabel.setBackground(Color.BLACK);
		timeLabel.setForeground(Color.WHITE);
		timeLabel.setOpaque(true);
		timeLabel.setFont(timeFont);
		timeLabel.setText(String.format("%d:%02d", now.getDayOfWeek(), now.getDayOfYear()));
		dateLabel = new JLabel(now.format2("d.MM.yyyy"), JLabel.CENTER);
		dateLabel.setBorder(BorderFactory.createMatteBorder(0, 4, 0, 0, Color.WHITE));
		dateLabel.setForeground(Color.WHITE);
		dateLabel.setBackground(Color.BLACK);
		dateLabel.setFont(dateFont);
		dateLabel.setOpaque(true);
		// Width is fixed at 80 and the height copied from the time label, so both form one strip
		// of even height.
		dateLabel.setPreferredSize(new Dimension(80, (int) timeLabel.getPreferredSize().getHeight()));

		constraints.weightx = 0.0;
		constraints.gridx = 5;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_END;
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		timePanel.setBackground(Color.white);

		timePanel.add(timeLabel);
		if (showDate) {
			timePanel.add(dateLabel);
		}
		centerPanel.add(timePanel);

		this.add(centerPanel, constraints);

		buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.setBackground(Color.WHITE);
		constraints.weightx = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 7;
		constraints.gridheight = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_START;

		this.add(buttonPanel, constraints);

		infoLabel = new JLabel(line1 + " " + line2);
		infoLabel.setFont(subtitleFont);
		infoLabel.addMouseListener(new TimeMouseHandler(ClockPanel.this));
		centerPanel.add(infoLabel, BorderLayout.SOUTH);

		// With an empty list this fills the bar with seven placeholder slots.
		onDisconnected();
	}

	private Font scaleFont(Font font, int scale) {
		if (scale == 100)
			return font;
		// Integer percentage, truncating: size 12 at 75 gives 900/100 = 9; at 100 the same Font
		// object is returned.
		return new Font(font.getName(), font.getStyle(), font.getSize() * scale / 100);
	}

	/**
	 * buduje pasek przyciskow
	 */
	private void onDisconnected() {

		if (buttons == null)
			buttons = new ArrayList();

		// All current buttons are taken off first, since kept slots are added back at new grid
		// positions and dropped ones must disappear.
		for (int i = 0; i < buttons.size(); i++) {
			if (buttonPanel != null)
				buttonPanel.remove(((ButtonSlot) buttons.get(i)).getButton());
		}

		/* wybierz przyciski */
		ArrayList buttonSlots = new ArrayList();

		for (int i = 0; i < buttons.size(); i++) {
			ButtonSlot buttonSlot = (ButtonSlot) buttons.get(i);
			// Placeholders are marked removed, so they are dropped here and recreated below;
			// hidden slots leave the list for good.
			if (buttonSlot.isRemoved() || buttonSlot.isHidden())
				continue;
			buttonSlot.markStale();
			// Visible slots past the seventh are not copied, so they are discarded when the list
			// is replaced.
			if (buttonSlots.size() < buttonCount) {
				buttonSlots.add(buttonSlot);
			}
		}
		/* zapelnienie pustymi przyciskami */
		for (int i = buttonSlots.size(); i < buttonCount; i++) {
			// Example: three visible slots and one hidden give the three kept slots plus four new
			// placeholders.
			buttonSlots.add(onError());
		}

		buttons = buttonSlots;

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.weightx = 0.0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(1, 1, 1, 1);
		constraints.anchor = GridBagConstraints.LINE_START;

		// List order becomes left-to-right column order, one button per grid column on row 0 with
		// a 1-pixel inset.
		for (int i = 0; i < buttons.size(); i++) {
			constraints.gridx = i;
			ButtonSlot buttonSlot = (ButtonSlot) buttons.get(i);
			if (buttonPanel != null)
				buttonPanel.add(buttonSlot.getButton(), constraints);
		}
	}

	/**
	 * zapewnia odswiezenie paska przyciskow
	 */
	public void refresh() {
		// Swing components must be touched on the event dispatch thread: run the task at once if
		// already there, otherwise queue it.
		Runnable runnable = new RefreshTask5(ClockPanel.this);
		if (EventQueue.isDispatchThread())
			runnable.run();
		else
			EventQueue.invokeLater(runnable);
	}

	/**
	 * The first argument becomes the button's name (trimmed, set only when not blank) and the
	 * second its text, because createButton takes them in that order. If a non-removed slot
	 * already has that name, ignoring case, only its text is replaced and the new button is
	 * dropped without a refresh; otherwise the slot is appended.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void addButton(String caption, String iconName, IconProvider icon,
			ActionListener actionListener) {
		ButtonSlot target = createButton(caption, iconName, icon, actionListener);

		for (int i = 0; i < buttons.size(); i++) {
			ButtonSlot slot = (ButtonSlot) buttons.get(i);
			if (slot.isRemoved())
				continue;
			// Skipping removed slots keeps the placeholder buttons, which are never given a name,
			// out of this comparison.
			if (slot.getButton().getName().equalsIgnoreCase(caption)) {
				slot.button.setText(iconName);
				return;
			}

		}
		buttons.add(target);
		if (refreshEnabled)
			refresh();
	}

	/**
	 * Hides every slot whose name matches, ignoring case; the next rebuild drops hidden slots from
	 * the list.
	 */
	public synchronized void disableButton(String caption) {
		for (int i = 0; i < buttons.size(); i++) {
			ButtonSlot slot = (ButtonSlot) buttons.get(i);
			if (slot.isRemoved())
				continue;
			if (slot.getButton().getName().equalsIgnoreCase(caption)) {
				slot.hide();
			}
		}
		if (refreshEnabled)
			refresh();
	}

	private ButtonSlot createButton(String iconName, String caption, IconProvider icon,
			ActionListener actionListener) {
		JButton button = iconFactory.createButtonForSize(icon, IconPosition.ICON_ON_TOP, 50);

		// A negative gap makes the text overlap the icon by 16 pixels.
		button.setIconTextGap(-16);
		button.setBorderPainted(true);
		if (iconName.trim().length() > 0)
			button.setName(iconName.trim());
		button.setText(caption);
		button.setMargin(new Insets(0, 0, 0, 0));

		if (actionListener != null)
			button.addActionListener(actionListener);

		return new ButtonSlot(ClockPanel.this, button);
	}

	/**
	 * tworzy pusty przycisk wypelniajacy pasek
	 */
	private ButtonSlot onError() {
		// Placeholders are 38 by 38 pixels with no filled content area, marked removed so each
		// rebuild discards and recreates them instead of counting them as real buttons.
		int buttonSize = 38;
		JButton button = new JButton();
		button.setContentAreaFilled(false);
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		button.setBorderPainted(true);
		ButtonSlot buttonSlot = new ButtonSlot(ClockPanel.this, button);
		buttonSlot.markRemoved();
		return buttonSlot;
	}

	@Override
	public void onUpdate(int year, int month, int day, int hour, int minute, int seconds) {
		// Minutes are zero-padded, hours not: 9 and 5 give "9:05".
		timeLabel.setText(String.format("%d:%02d", hour, minute));
		try {
			CalendarDate now = DateFactory.of(year, month, day);
			dateLabel.setText(now.format2("d.MM.yyyy"));
		} catch (DateException e) {
			e.printStackTrace();
		}
		refresh();
	}

	/**
	 * aktualizuje etykiety i pasek przyciskow
	 */
	synchronized void updateLabels() {
		// Shares the lock with addButton and disableButton, so the slot list cannot change
		// mid-rebuild; texts are trimmed for display only, the stored fields keep their spaces.
		if (subtitleLabel != null)
			subtitleLabel.setText(subtitle.trim());
		if (titleLabel != null)
			titleLabel.setText(title.trim());
		if (infoLabel != null)
			infoLabel.setText(line1.trim() + " " + line2.trim());
		onDisconnected();
	}
}
