/*
 * Dialog content for setting the last data import time. addListener receives the PanelView and
 * fills it with labels, a date picker and Run and Cancel buttons. refresh installs the panel's key
 * bindings so the OK and CANCEL keys reach those buttons. The picker starts from the stored import
 * time read through service, and both button handlers reach back into this panel's window, service
 * and datePicker.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Okno ustawiania czasu ostatniego importu danych
 *
 */
public class ImportTimePanel implements WindowHandle {

    /**
     * Null until addListener runs and again after setModal, so a second setModal call does not
     * close the view twice.
     */
    private PanelView view = null;
    PosWindow window = null;
    /**
     * Shared by both buttons' bindKeys calls and installed as the keyboard dispatcher by refresh.
     */
    private ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();
    /**
     * Created in buildFormPanel, so it stays null until addListener has run; ImportRunAction reads
     * its value when Run fires.
     */
    DateSpinnerField datePicker;
    private Font font;

    /**
     * Source of the time attributes read here and in ImportRunAction, and target of the save made
     * by ImportTimeRunnable.
     */
    ReceiptService2 service = null;

    ImportTimePanel(PosWindow window, Font font, ReceiptService2 service) {
        this.window = window;
        this.font = font;
        this.service = service;
    }

    @Override
    public void setModal(boolean state) throws ProcessingException {
        if(view != null) {
            view.close();
        }
        view = null;
        close();
    }

    @Override
    public void close() {
        window.getKeyboard().reset();
    }


    @Override
    public void addListener(PanelView view) {
        this.view = view;

        this.view.getContainer().setLayout(new BorderLayout());

        this.view.getContainer().add(buildFormPanel(),BorderLayout.NORTH);
        this.view.getContainer().add(buildButtonPanel(),BorderLayout.SOUTH);

        this.view.setTitle(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Ustaw_czas_ostatniego_importu"));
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
    public void setResizable2(boolean state) {
    }

    /**
     * Stacks a one-column grid of labels over a titled date row, each laid out by makeCompactGrid,
     * whose row and column counts must match the children added.
     */
    private JPanel buildFormPanel() {
        JPanel formPanel = new JPanel(new SpringLayout());
        JPanel datePanel = new JPanel(new SpringLayout());

        JPanel formLabelPanel = new JPanel(new SpringLayout());

        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Ustaw_czas_ostatniego_importu_dla_dokumentow")));

        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Dostawy")));
        formLabelPanel.add(new JLabel(new String("- Wydania zewnętrznego i wewnętrznego")));
        formLabelPanel.add(new JLabel(new String("- Rozbieżności z dostawy zewnętrznej")));
        formLabelPanel.add(new JLabel(new String("- Zwrotu do dostawy zewnętrznej")));
        formLabelPanel.add(new JLabel(new String("- Zamówienia wewnętrznego")));
        formLabelPanel.add(new JLabel(new String("- Przyjęcia i rozchodu wewnętrznego")));
        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Remanentu")));
        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Straty")));
        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Obrotu_opakowaniami")));
        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Kontraktu")));
        formLabelPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Zmiany_stavki_vat")));
        // The row count comes from getComponentCount, so labels can be added or removed above
        // without changing this call.
        SpringLayoutGrid.makeCompactGrid(formLabelPanel, formLabelPanel.getComponentCount(), 1, 5, 5, 5, 5);
        datePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Czas_ostatniego_importu")));

        datePicker = new DateSpinnerField(DateFieldKind.PreciseDateTime,window);
        try {
            CalendarDate calendarDate = null;
            // A null or empty stored value falls back to fromMillis(1L); any other value is parsed
            // with the seconds-precision pattern. On a DateException or DataExchangeException the
            // error is printed and setDateValue is skipped.
            String time = service.getAttribute(PcmLastModification.docImportKey);
            if (time == null || time.length() == 0) {
                calendarDate = DateFactory.fromMillis(1L);
            } else {
                calendarDate = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", time);
            }
            datePicker.setDateValue(calendarDate);
        } catch (DateException e) {
            e.printStackTrace();
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }
        datePicker.setCustomPattern("yyyy-MM-dd HH:mm:ss");
        datePanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Poczatkowa")));
        datePanel.add(datePicker);
        // One row of two cells, label then picker; the outer grid then stacks the labels panel
        // over the date panel, 2 rows by 1 column.
        SpringLayoutGrid.makeCompactGrid(datePanel, 1, 2, 5, 5, 5, 5);
        formPanel.add(formLabelPanel);
        formPanel.add(datePanel);
        SpringLayoutGrid.makeCompactGrid(formPanel, 2, 1, 15, 15, 15, 15);
        return formPanel;
    }

    /**
     * Run receives its own button so ImportRunAction can move focus to it before reading the date.
     */
    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel();
        final KeyboardButton buttonRun = window.createButton(IconRegistry.EXECUTE,IconPosition.ICON_ON_LEFT);
        buttonRun.setText(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Wykonaj"));
        buttonRun.setFont(font);
        buttonRun.bindKeys(PosKeyDefinitions.OK.getKeyCode(), keyBindings, PosKeyDefinitions.OK.getModifiers());
        buttonRun.addActionListener(new ImportRunAction(this,buttonRun));
        panel.add(buttonRun);

        KeyboardButton buttonCancel = window.createButton(IconRegistry.CANCEL,IconPosition.ICON_ON_LEFT);
        buttonCancel.setText(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Anuluj"));
        buttonCancel.setFont(font);
        buttonCancel.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), keyBindings, PosKeyDefinitions.CANCEL.getModifiers());
        buttonCancel.addActionListener(new ImportCancelAction(this));
        panel.add(buttonCancel);

        return panel;
    }

    @Override
    public void refresh() {
        window.getKeyboard().setDispatcher(keyBindings);
    }
}
