/*
 * Builds a panel for editing a time range and a price level: hour and minute fields for start and
 * end, plus a combo box of levels. The constructor takes the range as hour:minute strings and a
 * combo index, and addListener splits those strings into the four fields when the panel is built.
 * The save listener parses the fields back through parseTimePart, rewrites from, to and
 * priceLevel, and closes only when everything is valid; the close listener just closes. Callers
 * read the result afterwards through getFrom, getTo and getPriceLevel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class TimeRangeEditor
implements WindowHandle {
    /**
     * Items are a prompt at index 0 followed by four level names; when saving, index 0 counts as
     * no choice.
     */
    JComboBox priceLevelBox;
    JTextField fromHour;
    JTextField fromMinute;
    JTextField toHour;
    JTextField toMinute;
    private ReceiptKeyBindings panelHolder;
    PosWindow host = null;
    PanelView dialog = null;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    /**
     * Start and end as hour:minute text; an empty string leaves the matching fields blank.
     */
    String from;
    String to;
    /**
     * Index into priceLevelBox's items, where 0 is the prompt entry.
     */
    int priceLevel;

    TimeRangeEditor(PosWindow posWindow, String from, String to, int priceLevel) {
        this.host = posWindow;
        this.from = from;
        this.to = to;
        this.priceLevel = priceLevel;
    }

    @Override
    public void setModal(boolean modal) {
        // Same close sequence as the close listener: closes the panel if one was built, drops it,
        // then resets the keyboard.
        if (this.dialog != null) {
            this.dialog.close();
        }
        this.dialog = null;
        this.close();
    }

    @Override
    public void close() {
        this.host.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView panelView) {
        // Creates all controls and key bindings; refresh and the listeners read the fields set
        // here, so this must run first.
        this.dialog = panelView;
        this.panelHolder = new ReceiptKeyBindings();
        JPanel titlePanel = new JPanel(new SpringLayout());
        JLabel titleLabel = new JLabel("Edycja przedzia\u0142u czasowego");
        Font font = new Font(titleLabel.getFont().getName(), Font.BOLD, 16);
        titleLabel.setFont(font);
        titlePanel.add(titleLabel);
        SpringLayoutGrid.makeCompactGrid(titlePanel, 1, 1, 10, 20, 12, 20);
        this.closeButton = this.host.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        this.closeButton.bindKeys(PosKeyDefinitions.cancel.getKeys(), this.panelHolder, PosKeyDefinitions.cancel.getActionName());
        this.closeButton.setText("Zamknij");
        this.closeButton.addActionListener(new TimeRangeCloseListener(this));
        this.saveButton = this.host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(PosKeyDefinitions.confirm.getKeys(), this.panelHolder, PosKeyDefinitions.confirm.getActionName());
        this.saveButton.setText("Zapisz");
        this.saveButton.addActionListener(new TimeRangeSaveListener(this));
        JPanel fromPanel = new JPanel(new SpringLayout());
        this.fromHour = new JTextField();
        this.fromMinute = new JTextField();
        this.toHour = new JTextField();
        this.toMinute = new JTextField();
        // Split happens before the empty check, so a non-empty from must contain a colon: "08:30"
        // gives hour "08" and minute "30", while text without a colon leaves parts[1] out of
        // bounds.
        String[] parts = this.from.split(":");
        if (!this.from.equals("")) {
            this.fromHour.setText(parts[0]);
            this.fromMinute.setText(parts[1]);
        }
        parts = this.to.split(":");
        if (!this.to.equals("")) {
            this.toHour.setText(parts[0]);
            this.toMinute.setText(parts[1]);
        }
        JLabel fromHourLabel = new JLabel("Godzina:");
        // GridLayout(2, 0) with two components puts the label above its field in a single column.
        JPanel fromHourPanel = new JPanel(new GridLayout(2, 0));
        fromHourPanel.add(fromHourLabel);
        fromHourPanel.add(this.fromHour);
        JLabel fromMinuteLabel = new JLabel("Minuta:");
        JPanel fromMinutePanel = new JPanel(new GridLayout(2, 0));
        fromMinutePanel.add(fromMinuteLabel);
        fromMinutePanel.add(this.fromMinute);
        JLabel fromSeparator = new JLabel(":");
        fromSeparator.setFont(font);
        JLabel fromLabel = new JLabel("Od:");
        JLabel toLabel = new JLabel("Do:");
        fromLabel.setFont(font);
        toLabel.setFont(font);
        fromPanel.add(fromHourPanel);
        fromPanel.add(fromSeparator);
        fromPanel.add(fromMinutePanel);
        SpringLayoutGrid.makeCompactGrid(fromPanel, 1, 3, 1, 1, 1, 1);
        JPanel toPanel = new JPanel(new SpringLayout());
        JLabel toHourLabel = new JLabel("Godzina:");
        JPanel toHourPanel = new JPanel(new GridLayout(2, 0));
        toHourPanel.add(toHourLabel);
        toHourPanel.add(this.toHour);
        JLabel toMinuteLabel = new JLabel("Minuta:");
        JPanel toMinutePanel = new JPanel(new GridLayout(2, 0));
        toMinutePanel.add(toMinuteLabel);
        toMinutePanel.add(this.toMinute);
        JLabel toSeparator = new JLabel(":");
        toSeparator.setFont(font);
        toPanel.add(toHourPanel);
        toPanel.add(toSeparator);
        toPanel.add(toMinutePanel);
        SpringLayoutGrid.makeCompactGrid(toPanel, 1, 3, 1, 1, 1, 1);
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel formPanel = new JPanel(new SpringLayout());
        // priceLevel indexes this array: 1 selects the DETALICZNY name and 2 the HURTOWY name.
        String[] priceLevels = new String[]{"Wyb\u00f3r poziomu cen", PriceLevel3.DETALICZNY.toString(), PriceLevel3.HURTOWY.toString(), PriceLevel3.NOCNY.toString(), PriceLevel3.DODATKOWY.toString()};
        JLabel emptyLabel = new JLabel("");
        this.priceLevelBox = new JComboBox(priceLevels);
        // priceLevel must lie in -1 to 4, or setSelectedIndex throws IllegalArgumentException.
        this.priceLevelBox.setSelectedIndex(this.priceLevel);
        formPanel.add(fromLabel);
        formPanel.add(fromPanel);
        formPanel.add(toLabel);
        formPanel.add(toPanel);
        // Blank label fills the left cell of the third row so the combo box lines up under the two
        // time panels.
        formPanel.add(emptyLabel);
        formPanel.add(this.priceLevelBox);
        // Six components in 3 rows by 2 columns: each time label beside its panel, then the spacer
        // beside the combo box.
        SpringLayoutGrid.makeCompactGrid(formPanel, 3, 2, 1, 1, 1, 1);
        mainPanel.add(formPanel, "Center");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(this.saveButton);
        buttonPanel.add(this.closeButton);
        mainPanel.add((Component)titlePanel, "North");
        mainPanel.add((Component)buttonPanel, "South");
        this.dialog.getContainer().add((Component)mainPanel);
        this.dialog.setTitle("Edycja przedzia\u0142u czasowego");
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
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        // Fixed size of 400 by 350 reported to the host.
        return new Dimension(400, 350);
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    public String getFrom() {
        return this.from;
    }

    public String getTo() {
        return this.to;
    }

    public int getPriceLevel() {
        return this.priceLevel;
    }

    @Override
    public void refresh() {
        // Makes this panel's key bindings the keyboard dispatcher; does nothing until addListener
        // has created them.
        if (this.panelHolder != null) {
            this.host.getKeyboard().setDispatcher(this.panelHolder);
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

    // Returns -1 when the text is not a number or lies outside the hour/minute range.
    public int parseTimePart(String text, boolean hour) {
        // Hours accept 0 to 24 inclusive and minutes 0 to 59: "7" gives 7, "60" as a minute gives
        // -1, and "" or " 5" fail to parse and give -1.
        try {
            int value = Integer.parseInt(text);
            if (hour) {
                if (value > 24 || value < 0) {
                    return -1;
                }
            } else if (value > 59 || value < 0) {
                return -1;
            }
            return value;
        }
        catch (NumberFormatException e) {
            return -1;
        }
    }
}
