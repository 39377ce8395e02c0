/*
 * Builds a panel of equally sized buttons from a ButtonListSpec or a two-list GridSpec and sends
 * each click to handler through an ItemActionListener. Construction stores the settings in fields
 * first, then initFromSpec or initGrid installs a layout, creates one button per item with
 * createButton, and calls updateSize when no full size was given. The layout reports back through
 * ColumnSetter and ComponentSink, which write columns and firstButton. Keyboard navigation works
 * from positions: it steps by one or by columns, or goes through indexMap when that is set. Helper
 * listeners read handler, focusListener and highlightBorder directly, so those fields are shared
 * state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonPanel4 extends JPanel  {
   
   private FlowGridLayout layout = null;
   private boolean vertical = false; //pionowy przepływ
   /**
    * Read by FocusBorderListener, which passes each button's focus gain here before it highlights
    * the button.
    */
   FocusListener focusListener = null; //dla fokusa

   /**
    * ItemActionListener reads this on each click, so a handler assigned after the buttons exist is
    * still used by them.
    */
   protected ActionHandler3 handler = null;
   /**
    * Attached only in initGrid: primary to first-list buttons, secondary to second-list buttons.
    */
   protected MouseListener primaryListener = null;
   protected MouseListener secondaryListener = null;
   /**
    * Size given to every button; when null or a side is zero, updateSize replaces it with the
    * largest preferred size found among the buttons.
    */
   private Dimension buttonSize = null;
   int rows = 1;  //liczba wierszy ((-1) dla wiersze wg. ilosci)
   /**
    * Starts at 1, so cellBounds and the row steps work before the layout first reports a count.
    */
   int columns = 1; // set by the layout callback
   private Font font = null;
   private boolean focusable = false;

   /**
    * Read by FocusBorderListener; when false, focus changes leave the button border unchanged.
    */
   boolean highlightBorder = true;
   private boolean htmlText = false;
   private int textPosition = 0;
   /**
    * Button that ChoicePanel's deferred focus request targets; initFromSpec sets it to the first
    * button added, and ComponentSink may also set it from the layout.
    */
   Component firstButton = null;

   private MouseListener mouseListener;
   /**
    * When set, keys are mapped button indices and values are component positions, and all four
    * navigation methods look neighbours up here instead of stepping positions.
    */
   private HashMap indexMap = null;
   private int gap = 0;
   private boolean wrapping = false;


   /**
    * Builds a panel whose buttons get no extra mouse listener.
    */
   public static ButtonPanel4 create(ButtonListSpec buttons, ActionHandler3 handler2, int rows, Font font, boolean vertical, boolean wrapping){
      return new ButtonPanel4(buttons, handler2, rows, font, vertical, wrapping, null);
   }

   protected int getColumns(){
      return columns;
   }

   /**
    * The settings go into fields before initFromSpec because createButton and the layout read them
    * while the buttons are built.
    */
   protected ButtonPanel4(ButtonListSpec spec,
                          ActionHandler3 handler,
                          int rows,
                          Font font,
                          boolean vertical,
                          boolean wrapping,
                          MouseListener listener){
      this.handler = handler;
      buttonSize = spec.getButtonSize();
      this.rows = rows;
      this.font = font;
      this.vertical = vertical;
      mouseListener = listener;

      initFromSpec(spec, wrapping);
   }

   /**
    * For subclasses that fill the panel later through initialize or initFromGrid.
    */
   protected ButtonPanel4(){
   }

   protected void initialize(ButtonListSpec spec,
                             ActionHandler3 handler,
                             int rows,
                             Font font,
                             boolean vertical,
                             boolean wrapping,
                             MouseListener listener){
      this.buttonSize = spec.getButtonSize();
      this.handler = handler;
      this.rows = rows;
      this.font = font;
      this.vertical = vertical;
      mouseListener = listener;
      initFromSpec(spec, wrapping);
   }

   /**
    * The listeners are stored before initGrid because it attaches them to each button as it
    * creates it.
    */
   protected void initFromGrid(GridSpec grid,
                               ActionHandler3 handler,
                               Font font,
                               MouseListener primary,
                               MouseListener secondary){
      this.buttonSize = grid.getButtonSize();
      this.handler = handler;
      this.rows = -1; //tab
      this.font = font;
      this.primaryListener = primary;
      this.secondaryListener = secondary;
      this.vertical = false; //wielokolumnowy
      initGrid(grid);

   }

   /**
    * textPosition 0 puts the text below the icon, 2 above it, and 1 and 3 beside it; any other value keeps the
    * JButton defaults.
    */
   private ItemButton createButton(ButtonSpec2 buttonDef, int textPosition){
      ItemButton btn = null;
      ImageIcon imageIcon = buttonDef.getIcon();
      String text = buttonDef.getText();

      if (imageIcon == null){
         btn = new ItemButton(this, text);
      }
      else{
         btn = new ItemButton(this, text, imageIcon);
      }

      btn.setToolTipText(buttonDef.getToolTip());
      btn.setActionCommand(buttonDef.getAction());

      // A fixed size is applied only when both sides are positive; otherwise the buttons keep
      // their own preferred size until updateSize equalises them.
      if (buttonSize != null && buttonSize.getHeight() > 0 && buttonSize.getWidth() > 0){
         btn.setPreferredSize(buttonSize);
      }

      switch (textPosition){
         case 0:
            btn.setVerticalTextPosition(SwingConstants.BOTTOM);
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            break;
         case 1:
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.LEFT);
            break;
         case 2:
            btn.setVerticalTextPosition(SwingConstants.TOP);
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            break;
         case 3:
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.RIGHT);
            break;
      }

      btn.setMargin(new Insets(1, 1, 1, 1));

      btn.setBorderPainted(true);

      // Add a pressed icon
      btn.setPressedIcon(buttonDef.getPressedIcon());

      //dodaj to aby nie bylo tla
      btn.setContentAreaFilled(false);

      // Only focusable buttons get the focus border listener and the key listener.
      btn.setFocusable(focusable);
      if (focusable){
         btn.addFocusListener(new FocusBorderListener(this));
      }

      btn.setFont(font);
      btn.setOpaque(true);
      Color color = buttonDef.getBackground();
      // A missing colour falls back to a fixed near-white background or to black text.
      btn.setBackground((color == null) ? new Color(0xF9FCFF) : color);
      color = buttonDef.getForeground();
      btn.setForeground((color == null) ? new Color(0x000000) : color);

      ActionListener listener = null;
      // getArgs must not return null; an empty array selects the listener that sends an empty
      // argument array.
      if (buttonDef.getArgs().length == 0){
         listener = new ItemActionListener(this, buttonDef.getAction());
      }
      else{
         listener = new ItemActionListener(this, buttonDef.getAction(), buttonDef.getArgs());
      }
      btn.addActionListener(listener);

      // The panel's mouse listener is registered once per button, here.
      if (mouseListener != null){
         btn.addMouseListener(mouseListener);
      }

      if (focusable){
         btn.addKeyListener(new ButtonKeyListener6(this, this, btn));
      }

      return btn;
   }

   /**
    * Existing children are not removed here, so a caller that rebuilds, such as
    * ChoicePanel.showItem, calls removeAll first. buttonSize is not read again from the spec, so a
    * size that an earlier updateSize computed is kept when the panel is rebuilt.
    */
   protected void initFromSpec(ButtonListSpec panel, boolean wrapping){

      this.setBackground(Color.WHITE);
      this.focusable = panel.isFocusable();
      this.textPosition = panel.getTextPosition();
      this.htmlText = panel.isHtmlText();
      this.firstButton = null;
      this.gap = 2;
      this.wrapping = wrapping;

      // A new layout is created on every call; its callbacks write the column count into columns
      // and may set firstButton.
      layout = new FlowGridLayout(gap, rows, (vertical ? Orientation2.Vertical : Orientation2.Horizontal), this.wrapping, new ComponentSink(this), new ColumnSetter(this));
      setLayout(layout);
      
      for(int i = 0; i < panel.getCount(); i++){
         ItemButton button = null;
         ButtonSpec2 buttonDef = panel.getItem(i);
         button = createButton(buttonDef, this.textPosition);

         button.setHtmlText(this.htmlText);
         add(button);
         if (i == 0){
            firstButton = button;
         }
      }

      if (buttonSize == null || buttonSize.getHeight() == 0 || buttonSize.getWidth() == 0){
         updateSize();
      }

   }
   
   

   /**
    * Once updateSize has stored a size with both sides non-zero, the check below fails, and the
    * new button simply takes that stored size in createButton.
    */
   protected JButton addButton(ButtonSpec2 buttonDef) {
      ItemButton button = createButton(buttonDef, textPosition);
      button.setHtmlText(htmlText);
      add(button);
      if (buttonSize == null || buttonSize.getHeight() == 0 || buttonSize.getWidth() == 0)
         updateSize();
   
      return button;
      
   }   

   /**
    * First-list buttons get index 0 and the primary listener, second-list buttons get index 1 and
    * the secondary listener. Both lists go into the same container, one after the other.
    */
   protected void initGrid(GridSpec grid){
      
      this.setBackground(Color.WHITE); 
      
      this.focusable = grid.isFocusable();
      this.textPosition = grid.getTextPosition();
      this.htmlText = grid.isHtmlText();
      this.firstButton = null;
      
      this.gap = 2;
      setLayout(new GridButtonLayout(this, gap));

      for(int i = 0; i < grid.getCount(); i++){
         ItemButton button = null;
         ButtonSpec2 buttonDef = grid.getItem(i);
         
         button = createButton(buttonDef, textPosition);         
         button.setIndex(0);
         button.setHtmlText(htmlText);
         if (primaryListener != null){
            button.addMouseListener(primaryListener);
         }
         add(button);
      }

      for(int i = 0; i < grid.getSecondCount(); i++){
         ItemButton button = null;
         ButtonSpec2 buttonDef = grid.getSecondItem(i);
         button = createButton(buttonDef, grid.getTextPosition());
         button.setIndex(1);
         button.setHtmlText(grid.isHtmlText());
         if (secondaryListener != null){
            button.addMouseListener(secondaryListener);
         }
         add(button);
      }

      if (buttonSize == null || buttonSize.getHeight() == 0 || buttonSize.getWidth() == 0){
         updateSize();
      }

   }

   /**
    * Each side becomes the larger of the stored value and the largest preferred value. For
    * example, a stored 100x0 with buttons of 90x30 and 120x25 gives 120x30, which is then set on
    * every ItemButton.
    */
   private void updateSize(){
      int width = 0;
      int height = 0;
      if (buttonSize != null){
         width = (int)buttonSize.getWidth();
         height = (int)buttonSize.getHeight();
      }

      int realW = 0;
      int realH = 0;
      Component c;
      Dimension size;
      for(int i = 0; i < this.getComponentCount(); i++){
         c = this.getComponent(i);
         if (c instanceof ItemButton){
            size = ((ItemButton)c).getPreferredSize();
            if (size.width > realW){realW = size.width;}
            if (size.height > realH){realH = size.height;}
         }
      }

      if (realW < width){realW = width;}
      if (realH < height){realH = height;}

      buttonSize = new Dimension(realW, realH);

      // Update sizes
      for(int i = 0; i < this.getComponentCount(); i++){
         c = this.getComponent(i);
         if (c instanceof ItemButton){
            ((ItemButton)c).setPreferredSize(buttonSize);
         }
      }
   }

   /**
    * Returns i+1, or -1 past the last child. With indexMap set, child i must be an ItemButton, and
    * the lookup uses its mapped index plus one; a missing entry also gives -1.
    */
   synchronized int nextIndex(int i){
      if (indexMap != null){
         int mappedIndex = ((ItemButton)super.getComponent(i)).getMappedIndex();
         mappedIndex++;
         Integer index = (Integer)indexMap.get(new Integer(mappedIndex));
         if (index != null){
            return index.intValue();
         }
         return -1;
      }

      if (i + 1 < super.getComponentCount()){
         return i+1;
      }
      return -1;
   }

   /**
    * Mirror of nextIndex: gives i-1, or -1 at position 0 or when the mapped index minus one has no
    * entry.
    */
   synchronized int previousIndex(int i){
      if (indexMap != null){
         int mappedIndex = ((ItemButton)super.getComponent(i)).getMappedIndex();
         mappedIndex--;
         Integer index = (Integer)indexMap.get(new Integer(mappedIndex));
         if (index != null) return index.intValue();
         return -1;
      }

      if (i - 1 >= 0){
         return i - 1;
      }

      return -1;
   }

   /**
    * Moves one row up by subtracting getColumns: with 4 columns, position 6 gives 2 and position 3
    * gives -1.
    */
   synchronized int previousRowIndex(int i){
      if (indexMap != null){
         int mappedIndex = ((ItemButton)super.getComponent(i)).getMappedIndex();
         mappedIndex -= this.getColumns();
         Integer index = (Integer)indexMap.get(new Integer(mappedIndex));

         if (index != null){
            return index.intValue();
         }

         return -1;
      }

      if (i - getColumns() >= 0){
         return i - getColumns();
      }

      return -1;
   }

   /**
    * Moves one row down by adding getColumns: with 4 columns and 9 children, position 4 gives 8
    * and position 5 gives -1, since 9 is not below 9.
    */
   final synchronized int nextRowIndex(int i){
      if (indexMap != null){
         int mappedIndex = ((ItemButton)super.getComponent(i)).getMappedIndex();
         mappedIndex += getColumns();
         Integer index = (Integer)indexMap.get(new Integer(mappedIndex));
         if (index != null){
            return index.intValue();
         }

         return -1;
      }

      if (i + getColumns() < super.getComponentCount()){
         return i + getColumns();
      }

      return -1;
   }

   /**
    * Needs buttonSize to be set and columns to be non-zero. With 3 columns, child 7 falls in
    * column 1 and row 2; with 80x40 buttons and a gap of 2, the cell is 82x42 at left inset + 82,
    * top inset + 84.
    */
   final Rectangle cellBounds(int child){
      Rectangle result = new Rectangle();
      int col = child % getColumns();
      int row = child / getColumns();

      result.height = buttonSize.height + gap;
      result.width = buttonSize.width + gap;

      result.x = super.getInsets().left + col * (buttonSize.width + gap);
      result.y = super.getInsets().top + row * (buttonSize.height + gap);

      return result;
   }

   private synchronized void setIndexMap(HashMap indexMap){
      this.indexMap = indexMap;
   }

   /**
    * Returns the first child button whose action command matches exactly, or null; the argument
    * must not be null.
    */
   public JButton findButton(String actionCommand){
      for(Component c: getComponents()){
         if (c instanceof JButton){
            JButton btn = (JButton)c;
            if (btn.getActionCommand().compareTo(actionCommand) == 0){
               return btn;
            }
         }
      }

      return null;
   }

   protected Component getFirstButton(){
      return this.firstButton;
   }

   protected void setFocusListener(FocusListener listener){
      this.focusListener = listener;
   }

   protected void setHighlightBorder(boolean value){
      highlightBorder = value;
   }

}
