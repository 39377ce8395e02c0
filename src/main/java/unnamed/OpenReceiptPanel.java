/*
 * Draws one open receipt as a clickable card in one of five layouts, picked by a PrintMode.
 * setPrintMode stores the mode and sets the matching preferred size, and paint sends each repaint
 * to the paint method for that mode. Every paint method reads the wrapped ItemCell's item afresh
 * (kitchen status, table and order numbers, operator, total, description, kitchen order key), so
 * the card shows the item's state at the moment it is drawn. The package-private highlighted and
 * pressed flags are not set anywhere in this class; when other classes set them, the card's
 * colours change or its drawing shrinks. The panel and the cell are handed to the action listener
 * and mouse handler registered in the constructor.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * Button whose whole face comes from this class's paint methods, because the constructor turns off
 * content-area filling.
 */
class OpenReceiptPanel extends AbstractTextButton {

    /**
     * In the large, normal, small and PC-POS layouts this brightens most colours; in the rectangle
     * layout it shrinks the drawing to 96% instead.
     */
    boolean highlighted = false;
    /**
     * In the large, normal, small and PC-POS layouts this shrinks the drawing slightly; in the
     * rectangle layout it brightens the title fill and status colour by 30 instead.
     */
    boolean pressed = false;
    /**
     * Starts as pmLarge, and the constructor passes this value to setPrintMode, so a new panel
     * prefers 200x212 until another mode is set.
     */
    private PrintMode printMode = PrintMode.pmLarge;
    /**
     * Every paint reads this cell's item and its selected and locked flags; paintNormal also reads
     * and flips the cell's highlighted flag.
     */
    final ItemCell itemCell;

    /**
     * The mode and the preferred size change together, so the size always matches the layout paint
     * will choose. A mode with no case here keeps the previous preferred size but still becomes
     * the active painting mode.
     */
    void setPrintMode(PrintMode apm) {
        printMode = apm;
        switch (printMode) {
            case pmLarge: {
                // 200x212 fits the large layout's lowest element: the progress row starts at 171
                // and is 35 high, so it ends at 206.
                OpenReceiptPanel.super.setPreferredSize(new Dimension(200, 212));
                break;
            }
            case pmSmall: {
                // 70x50 is just larger than the 68x48 status box that paintSmall draws at (1,1).
                OpenReceiptPanel.super.setPreferredSize(new Dimension(70, 50));
                break;
            }
            case pmRectangle: {
                // 200x112 fits the rectangle layout, whose progress bar starts at height - 1 - 4 =
                // 107 and ends at 111.
                OpenReceiptPanel.super.setPreferredSize(new Dimension(200, 112));
                break;
            }
            case pmPcPos: {
                // 200x125 fits the PC-POS layout, whose description box runs from 70 to 120.
                OpenReceiptPanel.super.setPreferredSize(new Dimension(200, 125));
                break;
            }
            case pmNormal: {
                // 160x141 fits the normal layout, whose 11-pixel progress row starts at 127 and
                // ends at 138.
                OpenReceiptPanel.super.setPreferredSize(new Dimension(160, 141));
                break;
            }
        }
        // Marks the layout as invalid so the new preferred size is used when the container is next
        // validated.
        invalidate();
    }

    OpenReceiptPanel(ItemCell aItemCell) {
        super();

        itemCell = aItemCell;

        // With the content area unfilled, only what the paint methods draw shows on screen. With
        // focus off, clicking the card does not take keyboard focus.
        super.setContentAreaFilled(false);
        super.setFocusable(false);
        // Applies the default mode's size, so a caller that never calls setPrintMode still gets a
        // correctly sized panel.
        setPrintMode(printMode);

        // The action listener receives both this panel and the cell, so it can act on the receipt
        // as well as on the card.
        super.addActionListener(new CheckItemActionListener(this, aItemCell));
        super.addMouseListener(new CheckPanelMouseHandler(this));
    }

    /**
     * Overrides paint itself rather than paintComponent, so Swing's own painting of the component
     * (content, border, children) does not run and the chosen layout method draws everything. A
     * mode with no case here leaves the card undrawn.
     */
    @Override
    public void paint(Graphics graphics) {
        switch (printMode) {
            case pmLarge:
                paintLarge(graphics);
                break;

            case pmSmall:
                paintSmall(graphics);
                break;
            case pmRectangle:
                paintRectangle(graphics);
                break;
            case pmPcPos:
                paintPcPos(graphics);
                break;
            case pmNormal:
                paintNormal(graphics);
                break;
        }
    }

    /**
     * Large layout: the top strip holds the order-number box on the left, the till box in the
     * PosAdmin edition, and the status-coloured table box on the right. Below come the badge row,
     * a dark strip with the waiter and the amount due, a description box and a progress row that
     * shows the time elapsed for the kitchen order.
     */
    private void paintLarge(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        Rectangle rect = getBounds();
        // Starts from an empty hint map and turns on both shape and text antialiasing;
        // setRenderingHints replaces every hint on g with this map.
        RenderingHints rh = new RenderingHints(null);
        rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHints(rh);

        // These fixed offsets assume the 200x212 size set for this mode. For example, the
        // description box starts at ITEMS_TOP 118 and is 50 high, so it ends at 168, three pixels
        // above the progress row at 171.
        final int WAITER_ROW_TOP = 80;
        final int TOTAL_ROW_TOP = 97;
        final int PROGRES_ROW_TOP = 116 + 55;
        final int ITEMS_TOP = 116 + 2;

        // Badges start at 51 and are 27 high, so they end at 78, just above the waiter strip at
        // 80.
        final int BADGE_TOP = 50 + 1;

        Color gray = new Color(240, 240, 240);
        Color light_gray = new Color(238, 231, 230);
        Color dark_gray = new Color(90, 90, 90);
        // A selected cell gets a green border; otherwise the border matches the dark strips.
        Color line_color = itemCell.selected ? Color.GREEN : dark_gray;

        Color title_fontcolor = new Color(240, 240, 240);
        Color order_fg_color = Color.DARK_GRAY;

        Color color_dane_row = new Color(240, 240, 240);
        Color color_total_row = new Color(240, 240, 240);
        Color color_progress_fg = new Color(60, 60, 60);
        Color color_title_text = new Color(240, 240, 240);

        Color STATUS_COLOR;

        // The status colour fills the table box and the progress bar. Statuses with no case of
        // their own, such as PARTIALDONE (which paintNormal colours blue), get the same red as
        // DONE.
        switch (itemCell.item.getKitchenStatus()) {
            case NOTSENT:
                STATUS_COLOR = new Color(90, 90, 90); 
                break;
            case WAITING:
                STATUS_COLOR = new Color(0, 151, 206); 
                break;
            case DONE:
                STATUS_COLOR = new Color(255, 110, 110); 
                break;
            case REQUESTED:
                STATUS_COLOR = Color.ORANGE.darker(); 
                break;
            default:
                STATUS_COLOR = new Color(255, 110, 110);
        }

        // Every colour drawn except color_progress_fg and color_title_text is brightened by 20, so
        // the whole card lights up while highlighted.
        if (highlighted) {
            gray = brighten(gray, 20);
            light_gray = brighten(light_gray, 20);
            dark_gray = brighten(dark_gray, 20);
            line_color = brighten(line_color, 20);
            title_fontcolor = brighten(title_fontcolor, 20);
            STATUS_COLOR = brighten(STATUS_COLOR, 20);
            order_fg_color = brighten(order_fg_color, 20);
            color_dane_row = brighten(color_dane_row, 20);
            color_total_row = brighten(color_total_row, 20);

        }

        // Scales by 0.98, then translates in the scaled space, so the drawing stays centred. For
        // width 200 the translation is 2 units, which becomes 1.96 pixels, and the 196-pixel-wide
        // drawing has about 2 pixels of margin on each side.
        if (pressed) {
            double scaleFactor = 0.98;
            g.scale(scaleFactor, scaleFactor);
            g.translate(rect.width * (1 - scaleFactor) / 2, rect.height * (1 - scaleFactor) / 2);
        }
        if (itemCell.locked) {
        }
        // Fonts are rebuilt on each paint; every size and placement below relies on them.
        Font table_caption_font = new Font("Arial", Font.ITALIC, 20);
        Font f_big = new Font("Arial Black", Font.ITALIC, 26);
        Font f_small = new Font("Arial", Font.ITALIC, 11);
        Font f_table = new Font("Arial Black", Font.ITALIC, 36);
        Font f_table_label = new Font("Arial", Font.ITALIC, 11);
        Font f_progress = new Font("Arial", Font.ITALIC, 12);
        Font f_text = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font f_dane = new Font("Arial", Font.BOLD | Font.ITALIC, 12);

        Font f_general_status = new Font("Arial Black", Font.ITALIC, 26);
        Font f_general_status_label = new Font("Arial", Font.ITALIC, 11);

        // background
        g.setColor(light_gray);
        // The background fills the whole panel; the 15-pixel arcs give the card rounded corners.
        g.fillRoundRect(0, 0, rect.width, rect.height, 15, 15);

        // border
        g.setStroke(new BasicStroke(2));
        g.setColor(line_color);
        // The 2-pixel stroke is inset by 1 and shortened by 3, so the border stays inside the
        // panel's bounds.
        g.drawRoundRect(1, 1, rect.width - 3, rect.height - 3, 15, 15);

        g.setColor(STATUS_COLOR);
        // The table box sits 70 pixels from the right edge; for width 200 it spans x 130 to 198,
        // between the till box and the edge.
        g.fillRoundRect(rect.width - 70, 1, 68, 48, 15, 15);

        // In the PosAdmin edition a till box fills x 80 to 129, between the order-number box and
        // the table box.
        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(dark_gray);
            g.fillRoundRect(80, 1, 49, 38, 15, 15);
        }

        // The order-number box is drawn only when the order number is non-null and non-empty, and
        // the matching text further down uses the same test.
        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(dark_gray);
            g.fillRoundRect(1, 1, 80 - 2, 38, 15, 15);
        }

        g.setStroke(new BasicStroke(1));
        g.setColor(dark_gray);
        // One 36-pixel strip from y 80 holds both the waiter row and the total row, whose
        // baselines are 93 and 110.
        g.fillRoundRect(4, WAITER_ROW_TOP, rect.width - 8, 36, 15, 15);

        // progress 
        g.setStroke(new BasicStroke(1));
        g.setColor(STATUS_COLOR);
        // The progress outline is drawn for every receipt; it is filled only when there is a
        // kitchen order key.
        g.drawRoundRect(4, PROGRES_ROW_TOP, rect.width - 8, 35, 15, 15);

        if (itemCell.item.getKitchenOrderKey() != null) {
            g.setStroke(new BasicStroke(1));
            g.setColor(STATUS_COLOR);
            // scaleElapsed gets the order key, type code and the full inner width rect.width - 8
            // as the limit, and its result is the fill width. The fill uses the outline's x and
            // height, so it grows inside the outline from the left.
            g.fillRoundRect(4, PROGRES_ROW_TOP, scaleElapsed(itemCell.item.getKitchenOrderKey(), itemCell.item.getTypeCode(), rect.width - 8 ), 35, 15, 15);
        }
        
        // Expects a non-null description, because length() is called directly; a null description
        // would throw a NullPointerException during painting.
        if (itemCell.item.getDescription().length() != 0) {
            g.setStroke(new BasicStroke(1));
            g.setColor(dark_gray);
            g.drawRoundRect(4, ITEMS_TOP, rect.width - 8, 50, 15, 15);
        }

        // table no
        g.setColor(title_fontcolor);
        g.setFont(f_table);
        // The ternary binds before the concatenation, so a delivery shows "D" and any other
        // receipt shows its table number as text.
        String tab = itemCell.item.isDelivery() ? "D" : "" + itemCell.item.getGastroTableNumber();
        // centerTextX gives an offset inside a 68-pixel span; adding rect.width - 70 moves it into
        // the table box, with baseline 32.
        g.drawString(tab, centerTextX(tab, 68, g) + rect.width - 70, 32);

        g.setColor(title_fontcolor);
        g.setFont(f_table_label);
        // The caption under the number is "Dostawa" (delivery) or "Nr stolika" (table number), on
        // baseline 42.
        tab = itemCell.item.isDelivery() ? "Dostawa" : "Nr stolika";
        g.drawString(tab, centerTextX(tab, 68, g) + rect.width - 70, 42);

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_general_status);
            tab = "" + itemCell.item.getPosNumber();
            // The POS number is centred over 68 pixels starting at x 70, so its centre is about
            // 104, in the till box.
            g.drawString(tab, centerTextX(tab, 68, g) + 70, 24);
        }

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_general_status_label);
            tab = "Kasa";
            // "Kasa" (till) is centred over 80 pixels and shifted by 65, so its centre is at 105,
            // under the POS number.
            g.drawString(tab, centerTextX(tab, 80, g) + 65, 34);
        }
        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(gray);
            g.setFont(f_big);
            tab = itemCell.item.getKitchenOrderNumber() == null
                    ? ""
                    : itemCell.item.getKitchenOrderNumber();
            // The order number is centred over the first 80 pixels, inside the order-number box.
            g.drawString(tab, centerTextX(tab, 80, g), 24);
        }
        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(gray);
            g.setFont(f_small);
            tab
                    = "Zamówienie";
            // The "Zamówienie" (order) caption goes under the order number, on baseline 34.
            g.drawString(tab, centerTextX(tab, 80, g), 34);
        }
        // The index rises only when a badge is actually drawn, so the badges shown pack from the
        // left without gaps, in the order smartphone, delivery, customer card.
        int badgeIndex = 0;

        if (itemCell.item.getApplicationType() == SourceSystem.AndroBiller) {
            // With -1 sizes drawBadge uses 27x27 badges at x = 4 + index * 29, so the first three
            // badges start at 4, 33 and 62.
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siAndroBiller, -1, -1);
        }
        if (itemCell.item.isDelivery()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siDelivery, -1, -1);
        }
        if (itemCell.item.getCustomerCard() != null && !itemCell.item.getCustomerCard().isEmpty()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siCustomer, -1, -1);
        }

        // kelner   
        final int KELNER_X = 10;
        g.setColor(color_dane_row);
        g.setFont(f_dane);
        // The waiter label sits at the left edge and the name is right-aligned on the same
        // baseline.
        g.drawString("Kelner:", KELNER_X, WAITER_ROW_TOP + 13);
        tab = StringUtils.join(new String[]{
            itemCell.item.getOperator().getFirstName(),
            itemCell.item.getOperator().getLastName(),});
        // graphics and g are the same object, so these metrics measure with f_dane, which was just
        // set; the name ends 10 pixels from the right edge.
        int w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, WAITER_ROW_TOP + 13);

        final int TOTAL_X = 10;
        g.setColor(color_total_row);
        g.setFont(f_text);
        g.drawString("Do zapłaty:", TOTAL_X, TOTAL_ROW_TOP + 13);
        // The total is formatted with the pattern "0.00" and right-aligned like the waiter's name.
        tab = itemCell.item.getTotalToPay().toStringFormatted("0.00");
        w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, TOTAL_ROW_TOP + 13);

        // progress     
        if (itemCell.item.getKitchenOrderKey() != null) {
            g.setColor(color_progress_fg);
            g.setFont(table_caption_font);
            // The elapsed-time text is centred across the whole card, on baseline 197 inside the
            // 35-pixel progress row.
            tab = formatElapsed(itemCell.item.getKitchenOrderKey());
            g.drawString(tab, centerTextX(tab, rect.width, g), PROGRES_ROW_TOP + 26);
        }

        if (itemCell.item.getDescription().length() != 0) {
            g.setColor(order_fg_color);
            g.setFont(f_progress);
            // Lines are wrapped to rect.width - 12, and at most four are drawn, 11 pixels apart,
            // on baselines 130, 141, 152 and 163, inside the box that ends at 168. Any further
            // lines are skipped.
            String[] lines = wrapText(itemCell.item.getDescription(), g, rect.width - 12);
            int x = 4 + 2;
            int y = ITEMS_TOP + 12;
            int i = 0;
            for (String l : lines) {
                if (i < 4) {
                    g.drawString(l, x, y);
                    y += 11;
                    i++;
                }
            }

        }
    }

    /**
     * Normal layout: the same structure as the large one, scaled down to 160x141. It has a
     * 48-pixel table box, a 64-pixel order box, 19x19 badges, a thin 11-pixel progress row, a red
     * border when selected, and a blinking icon for partly done orders in the PcPos7Gastronom
     * edition.
     */
    private void paintNormal(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        Rectangle rect = getBounds();
        RenderingHints rh = new RenderingHints(null);
        rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHints(rh);

        // The waiter strip runs from 54 to 88 and holds the waiter baseline at 67 and the total
        // baseline at 82; the description box runs from 89 to 125 and the progress row from 127 to
        // 138.
        final int WAITER_ROW_TOP = 52 + 2;
        final int TOTAL_ROW_TOP = 82;
        final int PROGRES_ROW_TOP = 87 + 40;
        final int ITEMS_TOP = 87 + 2;

        // The 19-pixel badges start at 34 and end at 53, one pixel above the waiter strip.
        final int BADGE_TOP = 32 + 2;

        Color gray = new Color(240, 240, 240);
        Color light_gray = new Color(238, 231, 230);
        Color dark_gray = new Color(90, 90, 90);
        // A selected cell gets a red border here, not the green one used by the large and PC-POS
        // layouts.
        Color line_color = itemCell.selected ? Color.RED : dark_gray;

        Color title_fontcolor = new Color(240, 240, 240);
        Color order_fg_color = Color.DARK_GRAY;

        Color color_dane_row = new Color(240, 240, 240);
        Color color_total_row = new Color(240, 240, 240);
        Color color_progress_fg = new Color(60, 60, 60);
        Color color_title_text = new Color(240, 240, 240);

        Color STATUS_COLOR;

        switch (itemCell.item.getKitchenStatus()) {
            case NOTSENT:
                STATUS_COLOR = new Color(90, 90, 90);
                break;
            case WAITING:
                STATUS_COLOR = new Color(0, 151, 206);
                break;
            case DONE:
                STATUS_COLOR = new Color(255, 110, 110);
                break;
            case REQUESTED:
                STATUS_COLOR = Color.ORANGE.darker();
                break;
            // A partly done order shares the waiting colour; the partial icon below is what tells
            // the two apart.
            case PARTIALDONE:
                STATUS_COLOR = new Color(0, 151, 206);
                break;
            default:
                STATUS_COLOR = new Color(255, 110, 110);
        }

        if (highlighted) {
            gray = brighten(gray, 20);
            light_gray = brighten(light_gray, 20);
            dark_gray = brighten(dark_gray, 20);
            line_color = brighten(line_color, 20);
            title_fontcolor = brighten(title_fontcolor, 20);
            STATUS_COLOR = brighten(STATUS_COLOR, 20);
            order_fg_color = brighten(order_fg_color, 20);
            color_dane_row = brighten(color_dane_row, 20);
            color_total_row = brighten(color_total_row, 20);
        }

        if (pressed) {
            double scaleFactor = 0.98;
            g.scale(scaleFactor, scaleFactor);
            g.translate(rect.width * (1 - scaleFactor) / 2, rect.height * (1 - scaleFactor) / 2);
        }
        if (itemCell.locked) {
        }
        Font table_caption_font = new Font("Arial", Font.BOLD, 12);
        Font f_big = new Font("Arial Black", Font.ITALIC, 18);
        Font f_small = new Font("Arial", Font.ITALIC, 11);
        Font f_table = new Font("Arial Black", Font.ITALIC, 18);
        Font f_table_label = new Font("Arial", Font.ITALIC, 11);
        Font f_progress = new Font("Arial", Font.ITALIC, 12);
        Font f_text = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font f_dane = new Font("Arial", Font.BOLD | Font.ITALIC, 12);

        Font f_general_status = new Font("Arial Black", Font.ITALIC, 18);
        Font f_general_status_label = new Font("Arial", Font.ITALIC, 11);

        // background
        g.setColor(light_gray);

        g.fillRoundRect(0, 0, rect.width, rect.height, 15, 15);
        g.setColor(line_color);
        g.drawRoundRect(1, 1, rect.width - 3, rect.height - 3, 15, 15);

        // table number box
        g.setColor(STATUS_COLOR);
        // The table box is 46x32 at rect.width - 48; for width 160 it spans x 112 to 158.
        g.fillRoundRect(rect.width - 48, 1, 46, 32, 15, 15);

        // In the PosAdmin edition the till box fills x 66 to 111. Only in the PcPos7Gastronom
        // edition, for a PARTIALDONE order whose cell flag is false at this point, the partial
        // icon is drawn instead, at x 66, y 2 and 45x31 in size.
        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(dark_gray);
            g.fillRoundRect(66, 1, 45, 32, 15, 15);
        } else if (MainApplication.getAppMode() == ProgramEdition.PcPos7Gastronom
                && itemCell.item.getKitchenStatus() == SendStatus.PARTIALDONE
                && !itemCell.highlighted) {
            drawPartialIcon(g, 0, 64, 45, 31);
        }
        // toggled on every repaint, so the partial icon blinks
        itemCell.highlighted = !itemCell.highlighted;

        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(dark_gray);
            // The order box spans x 1 to 65, ending just before the till box at 66.
            g.fillRoundRect(1, 1, 64, 32, 15, 15);
        }

        g.setStroke(new BasicStroke(1));
        g.setColor(dark_gray);
        g.fillRoundRect(4, WAITER_ROW_TOP, rect.width - 8, 34, 15, 15);

        // progress 
        g.setStroke(new BasicStroke(1));
        g.setColor(STATUS_COLOR);
        // The progress outline starts at x 2 and is rect.width - 5 wide, wider than the large
        // layout's inset of 4.
        g.drawRoundRect(2, PROGRES_ROW_TOP, rect.width - 5, 11, 15, 15);

        if (itemCell.item.getKitchenOrderKey() != null) {
            g.setStroke(new BasicStroke(1));
            g.setColor(STATUS_COLOR);
            // The same limit as the outline's width goes to scaleElapsed, so the fill grows inside
            // the outline.
            g.fillRoundRect(2, PROGRES_ROW_TOP, scaleElapsed(itemCell.item.getKitchenOrderKey(), itemCell.item.getTypeCode(), rect.width - 5), 11, 15, 15);
        }

        if (itemCell.item.getDescription().length() != 0) {
            g.setStroke(new BasicStroke(1));
            g.setColor(dark_gray);
            g.drawRoundRect(4, ITEMS_TOP, rect.width - 8, 36, 15, 15);
        }

        // table no
        g.setColor(title_fontcolor);
        g.setFont(f_table);
        String tab = itemCell.item.isDelivery() ? "D" : "" + itemCell.item.getGastroTableNumber();
        // The number is centred in the 48-pixel span of the table box on baseline 18; below it
        // goes "Dostawa" or "Stolik" (table) on 29.
        g.drawString(tab, centerTextX(tab, 48, g) + rect.width - 48, 18);

        g.setColor(title_fontcolor);
        g.setFont(f_table_label);
        tab = itemCell.item.isDelivery() ? "Dostawa" : "Stolik";
        g.drawString(tab, centerTextX(tab, 48, g) + rect.width - 48, 29);

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_general_status);
            tab = "" + itemCell.item.getPosNumber();
            // Centring over 45 pixels from x 65 places the POS number and "Kasa" over the
            // 66-to-111 till box.
            g.drawString(tab, centerTextX(tab, 45, g) + 65, 18);
        }

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_general_status_label);
            tab = "Kasa";
            g.drawString(tab, centerTextX(tab, 45, g) + 65, 29);
        }
        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(gray);
            g.setFont(f_big);
            tab = itemCell.item.getKitchenOrderNumber() == null
                    ? ""
                    : itemCell.item.getKitchenOrderNumber();
            // The order number and its caption are centred over the first 66 pixels, over the
            // order box.
            g.drawString(tab, centerTextX(tab, 66, g), 18);
        }
        if (itemCell.item.getKitchenOrderNumber() != null && !itemCell.item.getKitchenOrderNumber().isEmpty()) {
            g.setColor(gray);
            g.setFont(f_small);
            tab
                    = "Zamówienie";
            g.drawString(tab, centerTextX(tab, 66, g), 29);
        }
        int badgeIndex = 0;

        // Passing 15x15 makes drawBadge draw 19x19 badges at x = 4 + index * 21, with the icon
        // scaled to 15x15.
        final int badgeW = 15;
        final int badgeH = 15;
        if (itemCell.item.getApplicationType() == SourceSystem.AndroBiller) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siAndroBiller, badgeW, badgeH);
        }
        if (itemCell.item.isDelivery()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siDelivery, badgeW, badgeH);
        }
        if (itemCell.item.getCustomerCard() != null && !itemCell.item.getCustomerCard().isEmpty()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siCustomer, badgeW, badgeH);
        }

        // kelner   
        final int KELNER_X = 10;
        g.setColor(color_dane_row);
        g.setFont(f_dane);
        g.drawString("Kelner:", KELNER_X, WAITER_ROW_TOP + 13);
        tab = StringUtils.join(new String[]{
            itemCell.item.getOperator().getFirstName(),
            itemCell.item.getOperator().getLastName(),});
        int w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, WAITER_ROW_TOP + 13);

        final int TOTAL_X = 10;
        g.setColor(color_total_row);
        g.setFont(f_text);
        // Unlike the other rows, the total uses TOTAL_ROW_TOP as its baseline with no +13, so it
        // sits at 82, 15 pixels below the waiter baseline of 67.
        g.drawString("Do zapłaty:", TOTAL_X, TOTAL_ROW_TOP);
        tab = itemCell.item.getTotalToPay().toStringFormatted("0.00");
        w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, TOTAL_ROW_TOP);

        // progress     
        if (itemCell.item.getKitchenOrderKey() != null) {
            g.setColor(color_progress_fg);
            g.setFont(table_caption_font);
            tab = formatElapsed(itemCell.item.getKitchenOrderKey());
            // The elapsed time is drawn in bold 12 on baseline 138, the bottom of the 11-pixel
            // progress row.
            g.drawString(tab, centerTextX(tab, rect.width, g), PROGRES_ROW_TOP + 11);
        }

        if (itemCell.item.getDescription().length() != 0) {
            g.setColor(order_fg_color);
            g.setFont(f_progress);
            // At most three wrapped lines fit here, on baselines 101, 112 and 123, inside the box
            // that ends at 125.
            String[] lines = wrapText(itemCell.item.getDescription(), g, rect.width - 12);
            int x = 4 + 2;
            int y = ITEMS_TOP + 12;
            int i = 0;
            for (String l : lines) {
                if (i < 3) {
                    g.drawString(l, x, y);
                    y += 11;
                    i++;
                }
            }

        }
    }

    /**
     * Small layout: a light card with a status-coloured border and a status-coloured box that
     * shows only the table number or "D" and its caption. Highlighting brightens by 50, and
     * pressing shrinks the drawing to 96%.
     */
    private void paintSmall(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        Rectangle rect = getBounds();

        // This constructor sets only shape antialiasing, and setRenderingHints replaces all hints,
        // so text is drawn without the text-antialiasing hint.
        g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON));

        Color light_gray = new Color(238, 231, 230);
        Color dark_gray = Color.LIGHT_GRAY;
        Color color_title_text = new Color(240, 240, 240);

        Color STATUS_COLOR;

        switch (itemCell.item.getKitchenStatus()) {
            case NOTSENT:
                STATUS_COLOR = new Color(90, 90, 90);
                break;
            case WAITING:
                STATUS_COLOR = new Color(0, 151, 206);
                break;
            case DONE:
                STATUS_COLOR = new Color(255, 110, 110);
                break;
            case REQUESTED:
                STATUS_COLOR = Color.ORANGE.darker();
                break;
            default:
                STATUS_COLOR = new Color(255, 110, 110);
        }

        if (highlighted) {
            light_gray = brighten(light_gray, 50);
            brighten(dark_gray, 50);
            color_title_text = brighten(color_title_text, 50);
            STATUS_COLOR = brighten(STATUS_COLOR, 50);
        }
        if (pressed) {
            // For 70x50 the translation is 1.4 by 1.0 units in the scaled space, which keeps the
            // 96% drawing centred.
            double scaleFactor = 0.96;
            g.scale(scaleFactor, scaleFactor);
            g.translate(rect.width * (1 - scaleFactor) / 2, rect.height * (1 - scaleFactor) / 2);
        }
        if (itemCell.locked) {
        }
        Font f_table = new Font("Arial Black", Font.ITALIC, 36);
        Font f_table_label = new Font("Arial", Font.ITALIC, 11);

        g.setColor(light_gray);
        g.fillRoundRect(0, 0, rect.width, rect.height, 15, 15);

        g.setStroke(new BasicStroke(2));
        g.setColor(STATUS_COLOR);
        // The border uses the status colour rather than a selection colour, so this layout does
        // not show whether the cell is selected.
        g.drawRoundRect(1, 1, rect.width - 3, rect.height - 3, 15, 15);

        g.setColor(STATUS_COLOR);
        // The 68x48 box covers nearly the whole 70x50 panel, so the card reads as a single
        // coloured tile.
        g.fillRoundRect(1, 1, 68, 48, 15, 15);

        // table no
        g.setColor(color_title_text);
        g.setFont(f_table);
        String tab = itemCell.item.isDelivery() ? "D" : "" + itemCell.item.getGastroTableNumber();
        // The number is centred over 68 pixels from x 0, inside the box, on baseline 32.
        g.drawString(tab, centerTextX(tab, 68, g), 32);

        g.setColor(color_title_text);
        g.setFont(f_table_label);
        tab = itemCell.item.isDelivery() ? "Dostawa" : "Nr stolika";
        g.drawString(tab, centerTextX(tab, 68, g), 42);
    }

    /**
     * Rectangle layout: a flat card filled with the title colour (red when selected, gray
     * otherwise) and a dark waiter and total strip. Below it are a one-line description shortened
     * to fit, an order-number box overlapping the top-left corner, badges packed from the right
     * edge, and a 4-pixel progress bar along the bottom with the elapsed time in a label that
     * rides at the bar's end.
     */
    private void paintRectangle(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        Rectangle rect = getBounds();

        g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON));

        // TABLE_NUM_PANEL_WIDTH is 0, so the width expressions below reduce to rect.width minus
        // small insets. For example, the card fill is rect.width - 5 wide.
        final int PANEL_LEFT = 4;
        final int PANEL_TOP = 4;
        final int TABLE_NUM_PANEL_WIDTH = 0;
        final int CORNER_ARC = 4;

        // With a 112-pixel panel: the dark strip runs from 43 to 78 and holds the waiter baseline
        // 56 and the total baseline 71; the description baseline is at 88.
        final int WAITER_ROW_TOP = 39 + 4;
        final int TOTAL_ROW_TOP = 54 + 4;
        final int ITEMS_TOP = 71 + 4;
        final int PROGRESS_BAR_HEIGHT = 4;

        final int BADGE_TOP = 6;

        final int tableLabelHeight = 15;

        final int tableBoxWidth = 80;
        final int tableBoxHeight = 40;

        final int tableCaptionTopY = 34;
        final int tableNumberTopY = 24;

        Color title_fontcolor = new Color(240, 240, 240);
        // A selected cell turns the whole card fill red.
        Color title_line_color = itemCell.selected ? new Color(205, 16, 26) : Color.GRAY;
        Color table_bg = Color.DARK_GRAY;
        Color line_color = Color.BLACK;
        Color order_fg_color = Color.BLACK;

        Color color_dane_row = new Color(240, 240, 240);
        Color color_total_row = new Color(240, 240, 240);
        Color color_title_text = Color.WHITE;
        Color color_progress_fg = new Color(60, 60, 60);

        Color BADGE_COLOR = Color.DARK_GRAY;

        // The bar colour is kept apart from the status colour so that pressing brightens the order
        // box but leaves the progress bar unchanged.
        Color PROGRES_STATUS_COLOR;
        Color STATUS_COLOR;

        switch (itemCell.item.getKitchenStatus()) {
            case NOTSENT:
                PROGRES_STATUS_COLOR = new Color(90, 90, 90);
                STATUS_COLOR = new Color(90, 90, 90);
                break;
            case WAITING:
                PROGRES_STATUS_COLOR = new Color(0, 151, 206);
                STATUS_COLOR = new Color(0, 151, 206);
                break;
            case DONE:
                PROGRES_STATUS_COLOR = new Color(255, 110, 110);
                STATUS_COLOR = new Color(255, 110, 110);
                break;
            case REQUESTED:
                PROGRES_STATUS_COLOR = Color.ORANGE.darker();
                STATUS_COLOR = Color.ORANGE.darker();
                break;
            default:
                PROGRES_STATUS_COLOR = new Color(255, 110, 110);
                STATUS_COLOR = new Color(255, 110, 110);
        }

        // In this layout pressing brightens colours by 30, and highlighting (below) shrinks the
        // drawing.
        if (pressed) {
            title_line_color = brighten(title_line_color, 30);
            STATUS_COLOR = brighten(STATUS_COLOR, 30);
        }
        if (highlighted) {
            double scaleFactor = 0.96;
            g.scale(scaleFactor, scaleFactor);
            g.translate(rect.width * (1 - scaleFactor) / 2, rect.height * (1 - scaleFactor) / 2);
        }
        // Runs after the pressed step, so a locked card shows gray for the fill, the bar and the
        // order box even while pressed, plus a waiter strip 15 lighter.
        if (itemCell.locked) {
            title_line_color = Color.GRAY;
            PROGRES_STATUS_COLOR = Color.GRAY;
            STATUS_COLOR = Color.GRAY;
            table_bg = brighten(table_bg, 15);
        }
        Font f_progress = new Font("Arial", Font.BOLD | Font.ITALIC, 10);
        Font f_big = new Font("Arial Black", Font.ITALIC, 26);
        Font f_small = new Font("Arial", Font.ITALIC, 11);
        Font f_dane = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font f_total = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font f_text = new Font("Arial", Font.BOLD | Font.ITALIC, 10);

        g.setColor(title_line_color);
        // The card starts 4 pixels in from the top-left; for 200x112 it is 195x107 and ends at x
        // 199, y 111.
        g.fillRoundRect(
                PANEL_LEFT,
                PANEL_TOP,
                rect.width - (PANEL_LEFT + TABLE_NUM_PANEL_WIDTH + 1),
                rect.height - (PANEL_TOP + 1),
                CORNER_ARC, CORNER_ARC);

        g.setColor(line_color);
        g.drawRoundRect(
                PANEL_LEFT,
                PANEL_TOP,
                rect.width - (PANEL_LEFT + TABLE_NUM_PANEL_WIDTH + 1),
                rect.height - (PANEL_TOP + 1),
                CORNER_ARC, CORNER_ARC);

        // waiter and total area
        g.setColor(table_bg);
        // The strip starts one pixel inside the card at x 5, is rect.width - 6 wide and 35 high,
        // and covers both the waiter and total rows.
        g.fillRect(
                PANEL_LEFT + 1,
                WAITER_ROW_TOP,
                rect.width - (PANEL_LEFT + TABLE_NUM_PANEL_WIDTH + 2),
                35);
        // kelner   
        final int KELNER_X = 10;
        g.setColor(color_dane_row);
        g.setFont(f_dane);
        g.drawString("Kelner:", KELNER_X, WAITER_ROW_TOP + 13);
        String tab = StringUtils.join(new String[]{
            itemCell.item.getOperator().getFirstName(),
            itemCell.item.getOperator().getLastName(),});
        int w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, WAITER_ROW_TOP + 13);

        final int TOTAL_X = 10;
        g.setColor(color_total_row);
        g.setFont(f_total);
        g.drawString("Do zapłaty:", TOTAL_X, TOTAL_ROW_TOP + 13);
        tab = itemCell.item.getTotalToPay().toStringFormatted("0.00");
        w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, TOTAL_ROW_TOP + 13);

        // description, shortened with "..." when it does not fit
        if ( itemCell.item.getDescription() != null && !itemCell.item.getDescription().isEmpty()) {
            final int margin = 7;
            g.setColor(color_title_text);
            g.setFont(f_text);
            String tabs = itemCell.item.getDescription();
            int s = graphics.getFontMetrics().stringWidth(tabs);
            // Only text wider than the whole panel is shortened, and then it is cut to rect.width
            // - 7. For width 200, text wider than 200 loses one character at a time until text
            // plus "..." fits in 193 pixels, and text from 194 to 200 pixels wide is drawn in
            // full.
            if (s > rect.width) {
                int avail = rect.width - margin;
                while (graphics.getFontMetrics().stringWidth(tabs + "...") > avail) {
                    tabs = tabs.substring(0, tabs.length() - 1);
                }
                tabs += "...";
            }
            // The description is drawn from x 7 on baseline 88, on the card fill below the dark
            // strip.
            g.drawString(tabs,  margin, ITEMS_TOP + 13);
        }

        // The 80x40 order box is drawn at (0,0), over the card's 4-pixel inset at the top-left
        // corner, and is outlined in black.
        if ( itemCell.item.getKitchenOrderNumber() != null && itemCell.item.getKitchenOrderNumber().length() > 0) {
            g.setColor(STATUS_COLOR);
            g.fillRoundRect(
                    0,
                    0,
                    tableBoxWidth,
                    tableBoxHeight,
                    CORNER_ARC, CORNER_ARC);

            // border
            g.setColor(line_color);
            g.drawRoundRect(
                    0,
                    0,
                    tableBoxWidth,
                    tableBoxHeight,
                    CORNER_ARC, CORNER_ARC);

            // caption
            g.setColor(title_fontcolor);
            g.setFont(f_small);
            tab = "Zamówienie";
            // The caption goes on baseline 34, under the number on baseline 24; the number is
            // moved 4 pixels left of centre.
            g.drawString(tab, centerTextX(tab, tableBoxWidth, g), tableCaptionTopY);
            // order no
            g.setColor(title_fontcolor);
            g.setFont(f_big);
            tab = itemCell.item.getKitchenOrderNumber() == null ? "" : itemCell.item.getKitchenOrderNumber();
            g.drawString(tab, centerTextX(tab, tableBoxWidth, g) - PANEL_LEFT, tableNumberTopY);
        }

        // Badges are placed from the right at x = width - index * 29. Starting the index at 1 puts
        // the first 27-pixel badge at 171 to 198 for width 200, inside the right edge, and the
        // next one at 142.
        int badgeIndex = 1;

        if (itemCell.item.getApplicationType() == SourceSystem.AndroBiller) {
            drawBadge(g, line_color, BADGE_TOP, badgeIndex++, TABLE_NUM_PANEL_WIDTH, true, InterfaceType.siAndroBiller, -1, -1);
        }
        if (itemCell.item.isDelivery()) {
            drawBadge(g, line_color, BADGE_TOP, badgeIndex++, TABLE_NUM_PANEL_WIDTH, true, InterfaceType.siDelivery, -1, -1);
        }
        if (itemCell.item.getCustomerCard() != null && !itemCell.item.getCustomerCard().isEmpty()) {
            drawBadge(g, line_color, BADGE_TOP, badgeIndex++, TABLE_NUM_PANEL_WIDTH, true, InterfaceType.siCustomer, -1, -1);
        }

        // progress        
        if (itemCell.item.getKitchenOrderKey() != null) {

            tab = formatElapsed(itemCell.item.getKitchenOrderKey());
            g.setFont(f_progress);
            final int textPadding = 2;
            int textWidth = textWidthWithPadding(tab, g, textPadding);

            // The bar's limit is rect.width - 6, the card's inner width; 194 for width 200.
            int statusWidth = scaleElapsed(itemCell.item.getKitchenOrderKey(), itemCell.item.getTypeCode(), rect.width - PANEL_LEFT - TABLE_NUM_PANEL_WIDTH - 2);
            // The bar sits 5 pixels from the bottom, so for height 112 it runs from 107 to 111,
            // inside the card's bottom edge.
            int progresBoxTopY = rect.height - 1 - PROGRESS_BAR_HEIGHT;

            // progress bar
            g.setColor(PROGRES_STATUS_COLOR);
            g.fillRect(
                    PANEL_LEFT + 1,
                    progresBoxTopY,
                    statusWidth,
                    PROGRESS_BAR_HEIGHT);

            // elapsed time label, kept at the end of the bar
            int textBoxLeftX = statusWidth - textWidth + PANEL_LEFT + 1;
            // The label is right-aligned to the bar's end but is never pushed left of the card.
            // For example, with statusWidth 20 and textWidth 40, 20 - 40 + 5 = -15 is raised to 5.
            if (textBoxLeftX < PANEL_LEFT + 1) {
                textBoxLeftX = PANEL_LEFT + 1;
            }
            // The label box is 15 pixels high and sits directly on top of the bar.
            int textBoxTopY = progresBoxTopY - tableLabelHeight;
            int textBoxWidth = statusWidth < textWidth ? statusWidth : textWidth;
            // When the bar is narrower than its label, the label gets a dark full-width backing
            // and only its first statusWidth pixels are filled with the bar colour, so progress
            // still shows inside the label. Otherwise the whole label takes the bar colour.
            if ( statusWidth < textWidth) {

                g.setColor(BADGE_COLOR);
                g.fillRect(
                        textBoxLeftX,
                        textBoxTopY,
                        textWidth,
                        tableLabelHeight);
                g.setColor(PROGRES_STATUS_COLOR);
                g.fillRect(
                        textBoxLeftX,
                        textBoxTopY,
                        textBoxWidth,
                        tableLabelHeight);

            } else {
                g.setColor(PROGRES_STATUS_COLOR);
                g.fillRect(
                        textBoxLeftX,
                        textBoxTopY,
                        textBoxWidth,
                        tableLabelHeight);
            }
            g.setColor(order_fg_color);
            // A black outline around the label, one pixel narrower than the text width.
            g.drawRect(
                    textBoxLeftX,
                    textBoxTopY,
                    textWidth - 1,
                    tableLabelHeight);

            // border
            g.drawLine(
                    PANEL_LEFT + 1,
                    progresBoxTopY,
                    PANEL_LEFT + statusWidth,
                    progresBoxTopY);

            // Together with the line above it, this outlines the top and the end of the filled
            // bar, so its length stays visible against the card.
            g.drawLine(
                    PANEL_LEFT + statusWidth,
                    progresBoxTopY,
                    PANEL_LEFT + statusWidth,
                    progresBoxTopY + PROGRESS_BAR_HEIGHT);

            g.setColor(PROGRES_STATUS_COLOR);
            // A bar-coloured line across the label's bottom edge, at textBoxTopY + 15 where the
            // label meets the bar, over the black outline along that stretch.
            g.drawLine(
                    textBoxLeftX + 1,
                    textBoxTopY + tableLabelHeight,
                    textBoxLeftX + textBoxWidth - 2,
                    textBoxTopY + tableLabelHeight);

            // elapsed time text
            g.setColor(color_progress_fg);
            // The text starts 2 pixels inside the label, on a baseline 5 pixels above the bar; 102
            // for height 112.
            g.drawString(tab, textBoxLeftX + textPadding,
                    progresBoxTopY - 5);

        }

    }

    /**
     * PC-POS layout for till sales: it has no order-number box and no progress row. A
     * status-coloured box with the number and a "Stanowisko" (station) caption appears only for a
     * positive table number. Badges go along the top-left, and the strip below shows the cashier
     * and the amount due, followed by an optional description box.
     */
    private void paintPcPos(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        Rectangle rect = getBounds();
        RenderingHints rh = new RenderingHints(null);
        rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHints(rh);

        final int BADGE_TOP = 4;

        // The strip runs from 33 to 69 and holds the cashier baseline 46 and the total baseline
        // 63; the description box runs from 70 to 120, inside the 125-pixel panel.
        final int WAITER_ROW_TOP = 33;
        final int TOTAL_ROW_TOP = 50;
        final int ITEMS_TOP = 70;

        Color gray = new Color(240, 240, 240);
        Color light_gray = new Color(238, 231, 230);
        Color dark_gray = new Color(90, 90, 90);
        // Like the large layout, a selected cell gets a green border.
        Color line_color = itemCell.selected ? Color.GREEN : dark_gray;

        Color title_fontcolor = new Color(240, 240, 240);
        Color order_fg_color = Color.DARK_GRAY;

        Color color_dane_row = new Color(240, 240, 240);
        Color color_total_row = new Color(240, 240, 240);
        Color color_title_text = new Color(240, 240, 240);

        Color STATUS_COLOR;

        switch (itemCell.item.getKitchenStatus()) {
            case NOTSENT:
                STATUS_COLOR = new Color(90, 90, 90);
                break;
            case WAITING:
                STATUS_COLOR = new Color(0, 151, 206);
                break;
            case DONE:
                STATUS_COLOR = new Color(255, 110, 110);
                break;
            case REQUESTED:
                STATUS_COLOR = Color.ORANGE.darker();
                break;
            default:
                STATUS_COLOR = new Color(255, 110, 110);
        }

        if (highlighted) {
            brighten(gray, 20);
            light_gray = brighten(light_gray, 20);
            dark_gray = brighten(dark_gray, 20);
            line_color = brighten(line_color, 20);
            title_fontcolor = brighten(title_fontcolor, 20);
            STATUS_COLOR = brighten(STATUS_COLOR, 20);
            order_fg_color = brighten(order_fg_color, 20);
            color_dane_row = brighten(color_dane_row, 20);
            color_total_row = brighten(color_total_row, 20);

        }

        if (pressed) {
            double scaleFactor = 0.98;
            g.scale(scaleFactor, scaleFactor);
            g.translate(rect.width * (1 - scaleFactor) / 2, rect.height * (1 - scaleFactor) / 2);
        }
        if (itemCell.locked) {
        }
        Font table_caption_font = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font table_caption_font2 = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
        Font f_big = new Font("Arial Black", Font.ITALIC, 26);
        Font f_small = new Font("Arial", Font.ITALIC, 11);
        Font f_table = new Font("Arial Black", Font.ITALIC, 18);
        Font f_table_label = new Font("Arial", Font.ITALIC, 11);
        Font f_text = new Font("Arial", Font.ITALIC, 12);

        // background
        g.setColor(light_gray);

        g.fillRoundRect(0, 0, rect.width, rect.height, 15, 15);

        g.setStroke(new BasicStroke(2));
        g.setColor(line_color);
        g.drawRoundRect(1, 1, rect.width - 3, rect.height - 3, 15, 15);

        // In the PosAdmin edition the same 80-to-129 till box as in the large layout is drawn.
        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(dark_gray);
            g.fillRoundRect(80, 1, 49, 38, 15, 15);
        }

        g.setStroke(new BasicStroke(1));
        g.setColor(dark_gray);
        g.fillRoundRect(4, WAITER_ROW_TOP, rect.width - 8, 36, 15, 15);

        // table no box
        if (itemCell.item.getGastroTableNumber() > 0) {
            g.setColor(STATUS_COLOR);
            g.fillRoundRect(rect.width - 70, 1, 68, 30, 15, 15);
        }
        

        if (itemCell.item.getDescription().length() != 0) {
            g.setStroke(new BasicStroke(1));
            g.setColor(dark_gray);
            g.drawRoundRect(4, ITEMS_TOP, rect.width - 8, 50, 15, 15);
        }

        // table no
        if (itemCell.item.getGastroTableNumber() > 0) {
            g.setColor(title_fontcolor);
            g.setFont(f_table);
            // Unlike the other layouts there is no "D" for delivery here; only the number is
            // shown.
            String tab = "" + itemCell.item.getGastroTableNumber();
            g.drawString(tab, centerTextX(tab, 68, g) + rect.width - 70, 18);
        }
        if (itemCell.item.getDescription().length() != 0) {
            g.setColor(order_fg_color);
            g.setFont(f_text);
            // Up to four lines on baselines 82 to 115, inside the box that ends at 120, in plain
            // italic rather than bold.
            String[] lines = wrapText(itemCell.item.getDescription(), g, rect.width - 12);
            int x = 4 + 2;
            int y = ITEMS_TOP + 12;
            int i = 0;
            for (String l : lines) {
                if (i < 4) {
                    g.drawString(l, x, y);
                    y += 11;
                    i++;
                }
            }

        }

        if (itemCell.item.getGastroTableNumber() > 0) {
            g.setColor(title_fontcolor);
            g.setFont(f_table_label);
            String tab = "Stanowisko";
            g.drawString(tab, centerTextX(tab, 68, g) + rect.width - 70, 28);
        }

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_big);
            String tab = "" + itemCell.item.getPosNumber();
            // The POS number uses the 26-point font here, larger than the 18-point one in the
            // normal layout.
            g.drawString(tab, centerTextX(tab, 68, g) + 70, 24);
        }

        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            g.setColor(color_title_text);
            g.setFont(f_small);
            String tab = "Kasa";
            g.drawString(tab, centerTextX(tab, 80, g) + 65, 34);
        }

        int badgeIndex = 0;
        if (itemCell.item.getApplicationType() == SourceSystem.AndroBiller) {
            // Badges start at y 4 and are 27 high, so they end at 31, above the cashier strip at
            // 33.
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siAndroBiller, -1, -1);
        }
        if (itemCell.item.isDelivery()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siDelivery, -1, -1);
        }
        if (itemCell.item.getCustomerCard() != null && !itemCell.item.getCustomerCard().isEmpty()) {
            drawBadge(g, dark_gray, BADGE_TOP, badgeIndex++, 4, false, InterfaceType.siCustomer, -1, -1);
        }
        // kasjer         
        final int KELNER_X = 10;
        g.setColor(color_dane_row);
        g.setFont(table_caption_font);
        // The left label here is "Kasjer" (cashier) instead of "Kelner" (waiter); the operator's
        // name is right-aligned as in the other layouts.
        g.drawString("Kasjer:", KELNER_X, WAITER_ROW_TOP + 13);
        String tab = StringUtils.join(new String[]{
            itemCell.item.getOperator().getFirstName(),
            itemCell.item.getOperator().getLastName(),});
        int w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, WAITER_ROW_TOP + 13);

        final int TOTAL_X = 10;
        g.setColor(color_total_row);
        g.setFont(table_caption_font2);
        g.drawString("Do zapłaty:", TOTAL_X, TOTAL_ROW_TOP + 13);
        tab = itemCell.item.getTotalToPay().toStringFormatted("0.00");
        w = graphics.getFontMetrics().stringWidth(tab);
        g.drawString(tab, rect.width - w - 10, TOTAL_ROW_TOP + 13);
    }

    /**
     * Draws one rounded badge and its icon, and is called once per badge shown with a rising
     * index. With atRight false, badges run rightward from panelWidth; with atRight true, they run
     * leftward from the right edge minus panelWidth, with 2-pixel gaps. An InterfaceType with no
     * case below gets only the background.
     */
    private void drawBadge(Graphics2D g, Color color, int y, int index, int panelWidth, boolean atRight, InterfaceType si, int bw, int bh) {
        // Both sizes non-negative means the icon is scaled to bw x bh and the badge is 4 pixels
        // larger (15 gives 19); otherwise the badge is a fixed 27x27 and the icon keeps its own
        // size.
        int BADGE_WIDTH = bw >= 0 && bh >= 0 ? bw + 4 : 27;
        int BADGE_HEIGHT = bw >= 0 && bh >= 0 ? bh + 4 : 27;

        // For the left side with panelWidth 4 and index 2 at 27 pixels: 4 + 2 * 29 = 62. For the
        // right side with width 200, panelWidth 0 and index 1: 200 - 29 = 171.
        int w = atRight
                ? getBounds().width - panelWidth - index * (BADGE_WIDTH + 2)
                : panelWidth + index * (BADGE_WIDTH + 2);
        int h = y;

        g.setStroke(new BasicStroke(1));
        g.setColor(color);
        g.fillRoundRect(w, h, BADGE_WIDTH, BADGE_HEIGHT, 12, 12);

        // The icon is loaded again from the classpath on each call, relative to ItemCell's class
        // loader.
        ImageIcon obr = null;
        switch (si) {
            case siAndroBiller:
                obr = new ImageIcon(ItemCell.class.getResource("/pl/com/galnolix/pcpos7/application/ui/gastro2/icon_smartphone_24.png"));
                break;
            case siDelivery:
                obr = new ImageIcon(ItemCell.class.getResource("/pl/com/galnolix/pcpos7/application/ui/gastro2/icon_delivery_24.png"));
                break;
            case siCustomer:
                obr = new ImageIcon(ItemCell.class.getResource("/pl/com/galnolix/pcpos7/application/ui/gastro2/icon_customer_24.png"));
                break;
        }
        if (obr != null) {
            if (bw >= 0 && bh >= 0) {
                // The icon is drawn 2 pixels inside the badge, so the badge shows a 2-pixel margin
                // around it.
                g.drawImage(obr.getImage(), w + 2, h + 2, bw, bh, null);
            } else {
                g.drawImage(obr.getImage(), w + 2, h + 2, null);
            }
        }
    }

    /**
     * The arguments come in the order top, then left; the only call passes top 0 and left 64,
     * which draws the icon at (66, 2) scaled to 45x31, over the spot the till box takes in the
     * PosAdmin edition.
     */
    private void drawPartialIcon(Graphics2D g, int top, int left, int bw, int bh) {

        int w = left;
        int h = top;

        Object img = null;

        ImageIcon obr = null;
        obr = new ImageIcon(ItemCell.class
                .getResource("/pl/com/galnolix/pcpos7/application/ui/gastro2/icon_partial.png"));
        if (obr != null) {
            g.drawImage(obr.getImage(), w + 2, h + 2, bw, bh, null);
        }
    }
}
