/*
 * Wraps one PanelButton2 data item in a Swing button, taking its label, colours, font, tooltip and
 * icon from the item. A non-null owner adds click handling. A non-null page turns on editing: a
 * context menu, drag transfer, resizing, and the copy, delete and properties actions, each of
 * which changes the page's current panel and then refreshes its tree and view. Dialogs opened by
 * showProperties and activate are placed at the location stored by the popup handler, which exists
 * only when a page was given.
 */
package unnamed;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Przycisk panelu budowany na podstawie danych z {@link PanelButton2}.
 *
 */
class CardPanelButton2 {
	
    final PanelButton2 item;         // dane do przycisku
    final ButtonComponent button;    // przycisk
    final CardPanelsManager2 owner;
    final CardPanelsManager page;
    final ButtonBounds bounds;          // wymiary przycisku
    Image image = null;                 // ikona przycisku
    /**
     * Starts at (0,0); kept here so drag-related classes can read and update it through
     * getDragOffset.
     */
    Point dragOffset = new Point(0, 0);
    /**
     * One static flavour shared by all instances, identifying this class in drag-and-drop
     * transfers.
     */
    private static DataFlavor buttonFlavor = new DataFlavor(CardPanelButton2.class, "Card panels button");
    /**
     * Stays null when no page is given; showProperties and activate read it for dialog placement.
     */
    private PopupMenuHandler popupTrigger = null;
    
    CardPanelButton2(PanelButton2 item, CardPanelsManager2 owner, CardPanelsManager page, boolean focusable) 
    {
        this.item = item;
        this.owner = owner;
        this.page = page;
        // Location and size are copied from the item as ints when the button is built, so later
        // changes to the item do not move these bounds.
        this.bounds = new ButtonBounds(
        		this.item.getLocation().x,
                this.item.getLocation().y,
                this.item.getSize().width,
                this.item.getSize().height);
        // Zbuduj przycisk
        this.button = new ButtonComponent(this, this.item.getParent().getButtonUI());
        this.button.setOpaque(false);
        this.button.setFocusable(focusable);
        this.button.setFocusPainted(false);
        this.button.setRolloverEnabled(false);
        
        String label = "";
        
        // SubPanelAuto labels gain an HTML paragraph prefix, which makes Swing render the text as
        // centred HTML.
        if (this.item.getPanelMode()==PanelMode.SubPanelAuto) 
            label = "<html><p align='center'>" + this.item.getLabel();
        else
            label = this.item.getLabel();
        
        this.button.setText(label);
        
        // Ustaw kolory
        this.button.setBackground(this.item.getBackground());
        this.button.setForeground(this.item.getForeground());
        this.button.setFont(this.item.getFont());

        // Utwórz pomoc
        this.button.setToolTipText(buildTooltip());
        this.button.setVerticalAlignment(SwingConstants.CENTER);
        this.button.setHorizontalAlignment(SwingConstants.CENTER);

        // Without an owner, clicking the button triggers nothing through this class.
        if (this.owner!=null)
            this.button.addActionListener(new ButtonClickListener(this));
        
        if (this.page!=null) {
            // Utwórz menu kontekstowe i przekaż mu obsługę zdarzeń myszy
            JPopupMenu popupMenu = null;
            // Panels in Auto sort mode get only the auto-properties menu; the copy, delete and
            // open entries are left out.
            if (this.page.getCurrentPanel().getSortMode()==SortMode2.Auto)
                popupMenu = createAutoContextMenu();
            else
                popupMenu = createContextMenu();
            popupMenu.setLightWeightPopupEnabled(true);
            popupTrigger = new PopupMenuHandler(popupMenu);
            this.button.addMouseListener(popupTrigger);

            // Dodaj obsługę przeciągania
            this.button.setTransferHandler(new ButtonTransferHandler(this));
            ButtonDragListener listener = new ButtonDragListener(this);
            this.button.addMouseListener(listener);

            // Dodaj obsługę zmiany wymiarów przycisku
            ButtonResizeListener resizer = new ButtonResizeListener(this);
            this.button.addMouseMotionListener(resizer);
            this.button.addMouseListener(resizer);
        }

        // Focus and key handling are attached only to focusable buttons.
        if (this.button.isFocusable()) {
            this.button.addFocusListener(new ButtonFocusListener(this));
            // Dodaj obsługę klawiszy
            this.button.addKeyListener(new ButtonKeyListener3(this,this.button));
        }
        
        // Every mode listed here goes on to load an icon; any other mode returns early, so the
        // button shows text only.
        switch (this.item.getPanelMode()) {
	        case Item:
	            break;
	        case ItemAndBack:
	            break;
	        case SubPanelAuto:
	            break;
	        case SubPanelManual:
	            break;
	        case ItemAndBackToTop:
	            break;
	        default:
                return;
        }

        ImageIcon icon = null;
        // The owner is preferred for loading the icon; the page is used only when there is no
        // owner.
        if (this.owner!=null)
            icon = this.owner.loadIcon(this.item.getImageSource(), this.item.getTitle(), this.item.getCode());
        else if (this.page!=null)
            icon = this.page.loadIcon(this.item.getImageSource(), this.item.getTitle(), this.item.getCode());
        // With an icon, the text goes below the image, and the gap between them comes from the
        // item's column value.
        if (icon!=null) {
            image = icon.getImage();
            this.button.setVerticalTextPosition(SwingConstants.BOTTOM);
            this.button.setHorizontalTextPosition(SwingConstants.CENTER);
            this.button.setIconTextGap(this.item.getColumns());
        }
    }

    
    /**
     * Builds the edit menu from five mode-dependent texts: index 0 is the open-entry label, 1 its
     * tooltip, 2 the start of the copy tooltip, 3 the delete tooltip, and 4 a phrase inserted into
     * the properties tooltip.
     */
    private JPopupMenu createContextMenu() {
        JPopupMenu menu = new JPopupMenu();
        
         String labels[] = new String[5];

    	 switch (this.page.getMode()) {
	    	case CardPanels :
	    		labels[0]=Messages11.getInstance().getString("TVCpButton.Przelacz_na_panel"); //$NON-NLS-1$
		        labels[1]=Messages11.getInstance().getString("TVCpButton.Owiera_panel_ktory_jest_przydzielony_do_tego_klawisza"); //$NON-NLS-1$		    	
		        labels[2]=Messages11.getInstance().getString("TVCpButton.Tworzy_na_panelu_nowy_klawisz"); //$NON-NLS-1$
		        labels[3]=Messages11.getInstance().getString("TVCpButton.Usuwa_ten_klawisz_z_panelu"); //$NON-NLS-1$
		        labels[4]=Messages11.getInstance().getString("TVCpButton.wyglad_tego_klawisza_i_zdecydowac"); //$NON-NLS-1$
	    		break;
	    	case GastroRoom :
	    		labels[0]=Messages11.getInstance().getString("TVCpButton.Przelacz_sale"); //$NON-NLS-1$
	    		labels[1]=Messages11.getInstance().getString("TVCpButton.Otwiera_sale_ktora_jest_przydzielona_do_tego_klawisza"); //$NON-NLS-1$
	    		labels[2]=Messages11.getInstance().getString("TVCpButton.Tworzy_na_sali_nowy_stolik"); //$NON-NLS-1$
	    		labels[3]=Messages11.getInstance().getString("TVCpButton.Usuwa_ten_stolik_z_sali"); //$NON-NLS-1$
	    		labels[4]=Messages11.getInstance().getString("TVCpButton.wyglad_tego_stolika_i_zdecydowac"); //$NON-NLS-1$
	    		break;
	    	case Canteen :
	        	labels[0]=Messages11.getInstance().getString("TVCpButton.Przelacz_na_panel"); //$NON-NLS-1$
		        labels[1]=Messages11.getInstance().getString("TVCpButton.Owiera_panel_ktory_jest_przydzielony_do_tego_klawisza"); //$NON-NLS-1$
		        labels[2]=Messages11.getInstance().getString("TVCpButton.Tworzy_na_panelu_nowy_klawisz"); //$NON-NLS-1$
		        labels[3]=Messages11.getInstance().getString("TVCpButton.Usuwa_ten_klawisz_z_panelu"); //$NON-NLS-1$
		        labels[4]=Messages11.getInstance().getString("TVCpButton.wyglad_tego_klawisza_i_zdecydowac"); //$NON-NLS-1$
	    }
        
        // An entry that opens the linked sub-panel, labelled with the item's title in quotes, is
        // offered only for SubPanelManual buttons.
        if (this.item.getPanelMode()==PanelMode.SubPanelManual){
            JMenuItem item=new JMenuItem("<HTML>"+labels[0]+" \""+this.item.getTitle()+"\""); //$NON-NLS-1$ //$NON-NLS-2$
            item.setToolTipText(labels[1]);     
            item.addActionListener(new OpenSubPanelAction(this));
            menu.add(item);            
        }
        
        // Utwórz kopię
        JMenuItem item = new JMenuItem(Messages11.getInstance().getString("TVCpButton.Utworz_kopie")); //$NON-NLS-1$
        item.setToolTipText("<HTML>"+labels[2]+Messages11.getInstance().getString("TVCpButton.ktory_jest_kopia_tego_nad_ktorym_sie_zastanawiasz")); //$NON-NLS-1$ //$NON-NLS-2$

        item.addActionListener(new CopyButtonAction(this));
        menu.add(item);

        // Usuń
        item = new JMenuItem(Messages11.getInstance().getString("TVCpButton.Usun")); //$NON-NLS-1$
        item.setToolTipText(labels[3]);

        item.addActionListener(new DeleteButtonAction(this));
        menu.add(item);

        // Właściwości
        item = new JMenuItem(Messages11.getInstance().getString("TVCpButton.Wlasciwosci")); //$NON-NLS-1$
        item.setToolTipText("<HTML>"+Messages11.getInstance().getString("TVCpButton.Otwiera_okno_w_ktorym_mozesz_ustawic")+labels[4]+Messages11.getInstance().getString("TVCpButton.co_ma_on_wywolywac"));; //$NON-NLS-1$ //$NON-NLS-2$

        item.addActionListener(new ButtonPropertiesAction(this));
        menu.add(item);
        return menu;
        
    }
    
    /**
     * The button is removed from the page model first, then the tree and view are refreshed so
     * they reflect the removal.
     */
    final void removeItem() {
        this.page.removeButton(this.item);
        this.page.refreshTree();
        this.page.refreshView();
    }

    /**
     * The copy is shifted one pixel right and down so it does not hide the original; for example
     * (10,20) becomes (11,21). It is added to the page's current panel.
     */
    final void copyItem() {
        PanelButton2 item = PanelButton2.copyOf(this.item);
        Point location = item.getLocation();
        location.translate(1, 1);
        item.setLocation(location);
        this.page.getCurrentPanel().addButton(item);
        this.page.refreshTree();
        this.page.refreshView();
    }

    /**
     * The dialog is modal, so setVisible blocks until it closes; the tree and view are refreshed
     * only after the user has finished editing.
     */
    void showProperties(ActionEvent event) {
        String title=null;
    	switch (this.page.getMode()) {
	    	case CardPanels :
				title=Messages11.getInstance().getString("TVCpButton.Wlasciwosci_klawisza"); //$NON-NLS-1$
				break;
	    	case GastroRoom :
	    		title=Messages11.getInstance().getString("TVCpButton.Wlasciwosci_stolik"); //$NON-NLS-1$
	    		break;
	    	case Canteen :
	        	title=Messages11.getInstance().getString("TVCpButton.Wlasciwosci_klawisza"); //$NON-NLS-1$
	        	break;
    	}   	
        
        JDialog d = new JDialog(page.getDialog());
        d.setTitle(title);
        d.setResizable(false);
        d.setModal(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.add(new ButtonConfigPanel(page, this));
        d.pack();
        // bronimy, aby panel wyświetlał się w widocznej części ekranu
        d.setLocation(popupTrigger.getLastLocation());
        CardPanelsManager.keepOnScreen(d);
        
        d.setVisible(true);
        page.refreshTree();
        page.refreshView();
    }
    
    
    /**
     * Used for Auto sort mode panels: a single entry that opens the shared settings for automatic
     * buttons.
     */
    private JPopupMenu createAutoContextMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;
        item = new JMenuItem(Messages11.getInstance().getString("TVCpButton.Wlasciwosci_klawiszy_automatycznych")); //$NON-NLS-1$
        item.setToolTipText("<HTML>"+Messages11.getInstance().getString("TVCpButton.Otwiera_okno_w_ktorym_mozesz_ustawic_wyglad")); //$NON-NLS-1$ //$NON-NLS-2$
        item.addActionListener(new AutoButtonPropertiesAction(this));
        menu.add(item);
        return menu;
    }
    
    
    
    /**
     * Opens the page's keys dialog at the place where the context menu was last triggered.
     */
    final void activate(ActionEvent event) {
        this.page.showKeysDialog(this.popupTrigger.getLastLocation());
    }

    
    ButtonBounds getBounds2() {
    	return bounds;
    }
    
    JButton getButton() {
    	return button;
    }
    
    PanelButton2 getItem() {
    	return item;
    }
    
    Point getDragOffset() {
    	return dragOffset;
    }
    
    static DataFlavor getButtonFlavor() {
    	return buttonFlavor;
    }
    
    /**
     * Without a page, no transfer handler is ever attached, so this does nothing.
     */
    void setDragEnabled(boolean enabled) {
    	if (page!=null) {
			if (enabled) {
	            this.button.setTransferHandler(new ButtonTransferHandler(this));
	        } else {
	            this.button.setTransferHandler(null);
	        }
    	}
    }
  
    /**
     * Załadowanie ikony do buttona
     * @param r obszar przycisku
     */
    Icon createIcon(Rectangle r){
    
        // Scales the stored image according to the item's size mode. ButtonSize fits it within the
        // button minus 10 pixels each way; for example, a 100 by 60 area gives 90 by 50.
        // UserDefined uses the item's own width and height, and None or an unknown mode keeps the
        // original size.
        switch (this.item.getSizeMode()) {
            case None:
                return(new ImageIcon(this.image));
            case ButtonSize:
                return(new ImageIcon(this.image.getScaledInstance(r.width-10, r.height-10, Image.SCALE_DEFAULT)));
            case UserDefined:
                return(new ImageIcon(this.image.getScaledInstance(this.item.getWidth(), this.item.getHeight(), Image.SCALE_DEFAULT)));
            case ButtonSizeWithAspect:
                int width=image.getWidth(null);
                int height=image.getHeight(null);
                // The aspect ratio is kept in thousandths so integer arithmetic is enough. For
                // example, a 200 by 100 image gives 2000; in a 150 by 100 area the width becomes
                // 150 and the height 150*1000/2000 = 75.
                int aspect=((width*1000)/height);
                // Jeżeli oba rozmiary są takie same to nie zmieniaj rozmiaru
                if((width==r.getWidth())&&(height==r.getHeight())) return(new ImageIcon(this.image));
                width=(int)r.getWidth();
                height=((width*1000)/aspect);
                // When the height computed from the full width is too tall, the height is fitted
                // instead. For example, a 2000 aspect in a 300 by 100 area would need height 150,
                // so height becomes 100 and width 100*2000/1000 = 200.
                if(height>r.getHeight()) {
                    height=(int)r.getHeight();
                    width=((height*aspect)/1000);
                }
                return(new ImageIcon(this.image.getScaledInstance(width, height, Image.SCALE_DEFAULT)));
            default:
                return(new ImageIcon(this.image));
        }
    }
    

    
    
    ResizeEdge getResizeEdge(MouseEvent e){
        // The resize grip is the last 5 pixels on the right and bottom edges; with width 100 that
        // means x from 96 to 99. The corner is checked first, so it takes priority as both.
        if ((e.getX()>(e.getComponent().getWidth()-5))&&(e.getY()>(e.getComponent().getHeight()-5))) return(ResizeEdge.both);
        if (e.getX()>(e.getComponent().getWidth()-5)) return (ResizeEdge.horizontal);
        if (e.getY()>(e.getComponent().getHeight()-5)) return (ResizeEdge.vertical);
        return(ResizeEdge.none);
    }

    // Utwórz opisowy komunikat
    private String buildTooltip() {
    	String tooltip = null;
    	if (this.page!=null) {
	        if (this.page.getCurrentPanel().getSortMode()==SortMode2.Auto) {
	            // Wyświetl inne informacje dla klawiszy automatycznych
	            ButtonSpec spec = this.page.getCurrentPanel().getSettings();
	            tooltip = String.format("<HTML>"+Messages11.getInstance().getString("TVCpButton.Klawisz_automatyczny")+
	                    Messages11.getInstance().getString("TVCpButton.Zostanie_dodany_automatycznie_przez_aplikacje")+
	                    Messages11.getInstance().getString("TVCpButton.podczas_pracy_programu")+
	                    Messages11.getInstance().getString("TVCpButton.wedlug_zawartosci_bazy_danych")+
	                    "<br>"+Messages11.getInstance().getString("TVCpButton.Wzorzec")+" <b>%s</b>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	                    (spec.getPattern()==null) ? Messages11.getInstance().getString("TVCpButton.brak") : spec.getPattern().toString()); //$NON-NLS-1$
	        } else {
		         String labels[] = new String[4];

		    	 switch (this.page.getMode()) {
			    	case CardPanels : 
			    	    labels[0]=Messages11.getInstance().getString("TVCpButton.Otwiera_panel"); //$NON-NLS-1$
			    	    labels[1]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar"); //$NON-NLS-1$
			    	    labels[2]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar_i_przechodzi_na_panel_wyzej"); //$NON-NLS-1$
			    	    labels[3]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar_i_przechodzi_na_panel_glowny"); //$NON-NLS-1$
			    		break;
			    	case GastroRoom :
			    	    labels[0]=Messages11.getInstance().getString("TVCpButton.Otwiera_sale"); //$NON-NLS-1$
			    	    labels[1]=Messages11.getInstance().getString("TVCpButton.Wybiera_stolik"); //$NON-NLS-1$
			    	    labels[2]=Messages11.getInstance().getString("TVCpButton.Wybiera_stolik_i_przechodzi_na_sale_wyzej"); //$NON-NLS-1$
			    	    labels[3]=Messages11.getInstance().getString("TVCpButton.Wybiera_stolik_i_przechodzi_na_sale_glowna"); //$NON-NLS-1$
			    		break;
			    	case Canteen :
			    	    labels[0]=Messages11.getInstance().getString("TVCpButton.Otwiera_panel"); //$NON-NLS-1$
			    	    labels[1]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar"); //$NON-NLS-1$
			    	    labels[2]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar_i_przechodzi_na_panel_wyzej"); //$NON-NLS-1$
			    	    labels[3]=Messages11.getInstance().getString("TVCpButton.Wybiera_towar_i_przechodzi_na_panel_glowny");
		        }   	

		    	 
		    	 // The label index depends on the mode: Item uses 1, ItemAndBack 2, SubPanelManual
		    	 // 0 and ItemAndBackToTop 3. SubPanelAuto has its own key. Item-type tooltips show
		    	 // the title as the code and the label as the name.
		    	 switch (this.item.getPanelMode()) {
			        case Item:
			            tooltip = String.format("<HTML>"+labels[1]+
			                    "<br><br>"+Messages11.getInstance().getString("TVCpButton.Kod")+" \"<b>%s</b>\"<br>"+Messages11.getInstance().getString("TVCpButton.Nazwa")+" \"<b>%s</b>\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			                    , this.item.getTitle(), this.item.getLabel());
			            break;
			        case ItemAndBack:
			            tooltip = String.format("<HTML>"+labels[2]+
			                    "<br><br>"+Messages11.getInstance().getString("TVCpButton.Kod")+" \"<b>%s</b>\"<br>"+Messages11.getInstance().getString("TVCpButton.Nazwa")+" \"<b>%s</b>\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			                    , this.item.getTitle(), this.item.getLabel());
			            break;
			        case SubPanelAuto:
			            tooltip = String.format("<HTML>"+Messages11.getInstance().getString("TVCpButton.Otwiera_panel_automatyczny_Wzorzec")+" \"%s\"", this.item.getTitle()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			            break;
			        case SubPanelManual:
			            tooltip = String.format("<HTML>"+labels[0]
			                    +" \"<b>%s</b>\"", this.item.getTitle()); //$NON-NLS-1$
			            break;
			        case ItemAndBackToTop:
			            tooltip = String.format("<HTML>"+labels[3]+
			                    "<br><br>"+Messages11.getInstance().getString("TVCpButton.Kod")+" \"<b>%s</b>\"<br>"+Messages11.getInstance().getString("TVCpButton.Nazwa")+" \"<b>%s</b>\""
			                    , this.item.getTitle(), this.item.getLabel());
			            break;
			        }
	        }
	        tooltip += Messages11.getInstance().getString("TVCpButton.Kliknij_prawym_klawiszem_myszy_aby_uzyskac_wiecej_opcji"); //$NON-NLS-1$
    	}
        return tooltip;
    }
}
