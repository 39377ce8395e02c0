/*
 * Builds the right-click configuration menu of a receipt panel. Items for each entry of the
 * sections array come first, in array order. Items switched on by the four flags follow, and a
 * visual-layer item is always last. Every item gets its own listener holding this menu and the
 * owner panel, and the section listeners other than the sale-buttons one also receive their
 * section. For example, sections {RcptPanel_Side, RcptPanel_BottomLeft} with only hasSafeTab set
 * give five items: side add, side config, bottom-left add, safe add and visual.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ButtonConfigPopupMenu extends JPopupMenu {

    /**
     * This is the panel the menu acts on; listeners such as QuickSaleConfigListener and
     * VisualConfigListener reach it as menu.owner.
     */
    final GastroReceiptPanel owner;

    /**
     * Buduje menu konfiguracji przycisków akcji na podstawie sekcji widoku i
     * przekazanych flag.
     */
    ButtonConfigPopupMenu(GastroReceiptPanel owner,
            ReceiptPanelSection[] sections,
            boolean hasSpecialTab,
            boolean hasSafeTab,
            boolean hasQuickSaleKeys,
            boolean hasFrozenPanel) {
        super();
        this.owner = owner;

        // Pozycje dla poszczególnych sekcji panelu
        for (ReceiptPanelSection section : sections) {
            // A section listed twice in the array yields its items twice, because nothing here
            // filters duplicates, and a section with no case falls to default and adds nothing.
            switch (section) {
                // Bottom-left gets only an add item. The shared left/right configuration item
                // comes from the bottom-right case, so it appears only when RcptPanel_BottomRight
                // is listed.
                case RcptPanel_BottomLeft:
                    JMenuItem bottomLeft = new JMenuItem("Dodaj przyciski - panel dolny lewy");
                    bottomLeft.addActionListener(new AddBottomLeftButtonsListener(this, owner, section));
                    add(bottomLeft);
                    break;
                case RcptPanel_BottomRight:
                    JMenuItem bottomRight = new JMenuItem("Dodaj przyciski - panel dolny prawy");
                    bottomRight.addActionListener(new AddBottomRightButtonsListener(this, owner, section));
                    add(bottomRight);
                    JMenuItem lr = new JMenuItem("Konfiguracja przycisków - panel dolny lewy / prawy");
                    lr.addActionListener(new BottomButtonsConfigListener(this, owner, section));
                    add(lr);
                    break;
                case RcptPanel_Side:
                    JMenuItem sideAdd = new JMenuItem("Dodaj przyciski - panel boczny");
                    sideAdd.addActionListener(new AddSideButtonsListener(this, owner, section));
                    add(sideAdd);
                    JMenuItem side = new JMenuItem("Konfiguracja przycisków - panel boczny");
                    side.addActionListener(new SideButtonsConfigListener(this, owner, section));
                    add(side);
                    break;
                case RcptPanel_Tab:
                    JMenuItem tabAdd = new JMenuItem("Dodaj przyciski - zakładka funkcyjna");
                    tabAdd.addActionListener(new AddFunctionTabButtonsListener(this, owner, section));
                    add(tabAdd);
                    JMenuItem tab = new JMenuItem("Konfiguracja przycisków - zakładka funkcyjna");
                    tab.addActionListener(new FunctionTabConfigListener(this, owner, section));
                    add(tab);
                    break;
                case RcptPanel_NumericButtons:
                    JMenuItem numAdd = new JMenuItem("Dodaj przyciski - zakładka numeryczna");
                    numAdd.addActionListener(new AddNumericButtonsListener(this, owner, section));
                    add(numAdd);
                    JMenuItem numc = new JMenuItem("Konfiguracja przycisków - zakładka numeryczna");
                    numc.addActionListener(new NumericButtonsConfigListener(this, owner, section));
                    add(numc);
                    break;
                case RcptPanel_CustomerButtons:
                    JMenuItem custAdd = new JMenuItem("Dodaj przyciski - zakładka kontrahenta");
                    custAdd.addActionListener(new AddCustomerButtonsListener(this, owner, section));
                    add(custAdd);
                    JMenuItem cust = new JMenuItem("Konfiguracja przycisków - zakładka kontrahenta");
                    cust.addActionListener(new CustomerButtonsConfigListener(this, owner, section));
                    add(cust);
                    break;
                // Unlike the other section cases, the sale-buttons listener is built without the
                // section, and no configuration item is added.
                case RcptPanel_SaleButtons:
                    JMenuItem sale = new JMenuItem("Dodaj przyciski - lista towarów");
                    sale.addActionListener(new AddSaleButtonsListener(this, owner));
                    add(sale);
                    break;
                // The self-service bottom panel also gets an add item only.
                case RcptPanel_SelfService_Bottom:
                    JMenuItem selfService = new JMenuItem("Dodaj przyciski - panel dolny (tryb samoobsługowy)");
                    selfService.addActionListener(new AddSelfServiceButtonsListener(this, owner, section));
                    add(selfService);
                    break;
                default:
                    break;
            }
        }

        // Zakładka specjalna
        if (hasSpecialTab) {
            // The flag-driven items do not depend on the sections array; they are appended after
            // every section item whenever their flag is true.
            JMenuItem special = new JMenuItem("Dodaj przyciski - zakładka specjalna");
            special.addActionListener(new AddSpecialTabListener(this, owner));
            add(special);

            JMenuItem specialCfg = new JMenuItem("Konfiguracja przycisków - zakładka specjalna");
            specialCfg.addActionListener(new SpecialTabConfigListener(this, owner));
            add(specialCfg);
        }
        // Zakładka sejf
        if (hasSafeTab) {
            // The safe tab gets only an add item, with no configuration entry.
            JMenuItem safe = new JMenuItem("Dodaj przyciski - zakładka sejfu");
            safe.addActionListener(new AddSafeTabListener(this, owner));
            add(safe);
        }
        // Szybkie klawisze
        if (hasQuickSaleKeys) {
            // QuickSaleConfigListener, added next, reloads the quick-sale buttons into the panel
            // configuration after a successful edit.
            JMenuItem qSale = new JMenuItem("Dodaj przyciski - klawisze szybkiej sprzedaży");
            qSale.addActionListener(new AddQuickSaleListener(this, owner));
            add(qSale);

            JMenuItem qSaleCfg = new JMenuItem("Konfiguracja przycisków - klawisze szybkiej sprzedaży");
            qSaleCfg.addActionListener(new QuickSaleConfigListener(this, owner));
            add(qSaleCfg);
        }
        // Zamrożone rachunki
        if (hasFrozenPanel) {
            JMenuItem frozen = new JMenuItem("Dodaj przyciski - panel z zamrożonymi rachunkami");
            frozen.addActionListener(new AddFrozenPanelListener(this, owner));
            add(frozen);

            JMenuItem frozenCfg = new JMenuItem("Konfiguracja przycisków - panel z zamrożonymi rachunkami");
            frozenCfg.addActionListener(new FrozenPanelConfigListener(this, owner));
            add(frozenCfg);
        }

        // Konfiguracja warstwy wizualnej
        JMenuItem visual = new JMenuItem("Konfiguracja warstwy wizualnej");
        // This item is added unconditionally, so an empty sections array with all flags false
        // still yields a menu holding this single item.
        visual.addActionListener(new VisualConfigListener(this, owner));
        add(visual);
    }

}
