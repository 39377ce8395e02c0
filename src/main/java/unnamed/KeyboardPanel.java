/*
 * Builds an on-screen keyboard as a Swing panel: a row of two read-only checkboxes showing Caps
 * Lock and Alt state sits above one of two key grids, letters or symbols, each placed by KeyLayout
 * in units derived from the scale percentage. The constructor stores its inputs, builds both grids
 * and then assembles the outer panel, so scale must be set before the grids are built. Modifier
 * state is shared: toggleCaps, holdCaps, toggleAlt and resetModifiers change it and keep the
 * checkboxes in step, while getKeyLabel reads it to choose each key's text. Key events reach
 * handleKeyOn, which clicks the on-screen button found through getKeyIndex, and showSymbols and
 * showLetters swap the visible grid on the event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

class KeyboardPanel implements KeyNavigable {
  /**
   * Holds 66 entries but only 62 distinct keys, since four appear twice. Its length sizes each row
   * of buttons and getCells hands it out, while the button slots themselves come from getKeyIndex,
   * not from positions here.
   */
  private final KeyboardKey2[] keys = {KeyboardKey2.A, KeyboardKey2.B, KeyboardKey2.C, KeyboardKey2.D, KeyboardKey2.E, KeyboardKey2.F, KeyboardKey2.G, KeyboardKey2.H, KeyboardKey2.I, KeyboardKey2.J, KeyboardKey2.K, KeyboardKey2.L, KeyboardKey2.M, KeyboardKey2.N, KeyboardKey2.O, KeyboardKey2.P, KeyboardKey2.Q, KeyboardKey2.R, KeyboardKey2.S, KeyboardKey2.T, KeyboardKey2.U, KeyboardKey2.V, KeyboardKey2.W, KeyboardKey2.X, KeyboardKey2.Y, KeyboardKey2.Z, KeyboardKey2.SPACE, KeyboardKey2.CAPS, KeyboardKey2.SHIFT, KeyboardKey2.ALT, KeyboardKey2.SLASH, KeyboardKey2.MINUS, KeyboardKey2.COMMA, KeyboardKey2.EXTKBD, KeyboardKey2.NORMALKBD, KeyboardKey2.BACKSLASH, KeyboardKey2.COLON, KeyboardKey2.SEMICOLON, KeyboardKey2.PARENTH_OPEN, KeyboardKey2.PARENTH_CLOSE, KeyboardKey2.APOSTROPHE, KeyboardKey2.PERIOD, KeyboardKey2.QUESTION_MARK, KeyboardKey2.EXCLAMATION, KeyboardKey2.AT, KeyboardKey2.HASH, KeyboardKey2.DOLLAR, KeyboardKey2.PERCENT, KeyboardKey2.AMPERSAND, KeyboardKey2.ASTERISK, KeyboardKey2.PLUS, KeyboardKey2.UNDERSCORE, KeyboardKey2.EQUALS, KeyboardKey2.TILDE, KeyboardKey2.BACKSLASH, KeyboardKey2.SLASH, KeyboardKey2.BRACKET1_OPEN, KeyboardKey2.BRACKET1_CLOSE, KeyboardKey2.BRACKET2_OPEN, KeyboardKey2.BRACKET2_CLOSE, KeyboardKey2.BRACKET3_OPEN, KeyboardKey2.BRACKET3_CLOSE, KeyboardKey2.COMMA, KeyboardKey2.MINUS, KeyboardKey2.SINGLE_APOSTROPHE, KeyboardKey2.VERTICAL_BAR};
  
  
  /**
   * Both grids are built once in the constructor and kept. Only one of them sits in the centre of
   * panel at a time, starting with letterPanel.
   */
  JPanel letterPanel = null;
  JPanel symbolPanel = null;
  /**
   * This is the component handed out by getComponent. initControls gives it a BorderLayout with
   * the checkbox row to the north and a key grid in the centre.
   */
  JPanel panel = new JPanel();
  
  /**
   * Size percentage read by computeSize: 100 gives 68-pixel cells and 50 gives 34.
   */
  int scale = 100;
  /**
   * Two rows of keys.length slots. handleKeyOn reads only row 0, at the index from getKeyIndex (0
   * to 61), and setActive skips any slot that is still null.
   */
  KeyButton[][] buttons = new KeyButton[2][this.keys.length];
  Component target = null;
  EditListener owner = null;
  /**
   * Current modifier flags. Every method that changes them mirrors them into capsBox and altBox,
   * and getKeyLabel reads them.
   */
  boolean capsOn = false;
  boolean altOn = false;
  private JCheckBox capsBox = new JCheckBox();
  private JCheckBox altBox = new JCheckBox();
  /**
   * Copied from the target only when it is a JTextComponent; for any other target they keep their
   * previous values, which start as true.
   */
  boolean editable = true;
  boolean focusable = true;
  Font font = null;
  /**
   * True only while Caps was switched on by holdCaps rather than toggleCaps, which is what lets
   * resetModifiers switch it back off.
   */
  private boolean capsHeld = false;
  final KeyIconProvider2 settings;

  /**
   * Scale is set before buildLetterPanel and buildSymbolPanel because both size their grids
   * through computeSize. Owner, font and settings are stored before the grids so they are already
   * set for every KeyButton given this. initControls runs last because it places letterPanel,
   * which must already exist.
   */
  KeyboardPanel(final EditListener _owner, final Component _target, final Font _font, final int _scale, final KeyIconProvider2 _settings) throws PanelException {
    this.scale = _scale;
    setComponent(_target);
    this.owner = _owner;
    this.font = _font;
    this.settings = _settings;
    this.letterPanel = buildLetterPanel();
    this.symbolPanel = buildSymbolPanel();
    initControls();
  }

  public Component getComponent() {
    return this.panel;
  }

  public boolean handleKeyOn(final KeyboardKey2 _keycode, KeyEvent event) {
    // When CompositeKeyPanel.shouldHandle accepts the event, it is reported as handled and no
    // button is clicked.
    if (CompositeKeyPanel.shouldHandle(event)) {
      return true;
    }
    try {
      switch (_keycode) {
        // Every key that has a button index is listed except EXTKBD and NORMALKBD, so those two
        // fall to default and return false. Example: Q gives index 16, and buttons[0][16] receives
        // a programmatic click.
        case A : 
        case B : 
        case C : 
        case D : 
        case E : 
        case F : 
        case G : 
        case H : 
        case I : 
        case J : 
        case K : 
        case L : 
        case M : 
        case N : 
        case O : 
        case P : 
        case Q : 
        case R : 
        case S : 
        case T : 
        case U : 
        case V : 
        case W : 
        case X : 
        case Y : 
        case Z : 
        case SPACE : 
        case CAPS : 
        case SHIFT : 
        case ALT : 
        case SLASH : 
        case MINUS : 
        case COMMA : 
        case AMPERSAND : 
        case APOSTROPHE : 
        case ASTERISK : 
        case AT : 
        case BACKSLASH : 
        case BRACKET1_CLOSE : 
        case BRACKET1_OPEN : 
        case BRACKET2_CLOSE : 
        case BRACKET2_OPEN : 
        case BRACKET3_CLOSE : 
        case BRACKET3_OPEN : 
        case COLON : 
        case DOLLAR : 
        case EQUALS : 
        case EXCLAMATION : 
        case HASH : 
        case PARENTH_CLOSE : 
        case PARENTH_OPEN : 
        case PERCENT : 
        case PERIOD : 
        case PLUS : 
        case QUESTION_MARK : 
        case SEMICOLON : 
        case SINGLE_APOSTROPHE : 
        case TILDE : 
        case UNDERSCORE : 
        case VERTICAL_BAR : 
          this.buttons[0][getKeyIndex(_keycode)].getButton().doClick();
          break;
        default : 
          return false;
      }
      return true;
    } catch (final PanelException jv) {
      return false;
    } 
  }

  /**
   * Synthetic events are refused; every other event, null included, is accepted.
   */
  public boolean handleKey(KeyEvent event) {
    if (event instanceof SyntheticKeyEvent) {
      return false;
    }
    return true;
  }

  /**
   * Returns the internal array itself, so a caller that writes into it changes what later callers
   * see.
   */
  public KeyboardKey2[] getCells() {
    return this.keys;
  }

  /**
   * The constructor also calls this before any grid exists.
   */
  public void setComponent(final Component _target) {
    this.target = _target;
    if (this.target instanceof JTextComponent) {
      this.focusable = ((JTextComponent)this.target).isFocusable();
      this.editable = ((JTextComponent)this.target).isEditable();
    } 
  }

  public void setActive(final boolean _active) {
    // Both rows are walked and null slots are skipped, so this works even before any buttons are
    // stored.
    for (final KeyButton button : this.buttons[0]) {
      if (button != null)
        button.setEnabled(_active); 
    } 
    for (final KeyButton button : this.buttons[1]) {
      if (button != null)
        button.setEnabled(_active); 
    } 
  }

  private JPanel buildLetterPanel() throws PanelException {
    // The unit is half of computeSize in each direction and KeyLayout makes every key two units
    // tall, so a key's height is about one full computed size. At scale 75, 68*75/100 = 51, the
    // unit is 51/2 = 25 and keys are 50 pixels tall.
    final Dimension size = computeSize();
    final JPanel keys = new JPanel();
    keys.setLayout(new unnamed.KeyLayout(new Dimension(size.width / 2, size.height / 2)));
    // The second GridCell argument is 0, 2, 4 or 6, one value per row, matching the two-unit key
    // height, and the first argument steps by 2 along each row.
    keys.add(new KeyButton(this, KeyboardKey2.Q).getButton(), new GridCell(2, 0));
    keys.add(new KeyButton(this, KeyboardKey2.W).getButton(), new GridCell(4, 0));
    keys.add(new KeyButton(this, KeyboardKey2.E).getButton(), new GridCell(6, 0));
    keys.add(new KeyButton(this, KeyboardKey2.R).getButton(), new GridCell(8, 0));
    keys.add(new KeyButton(this, KeyboardKey2.T).getButton(), new GridCell(10, 0));
    keys.add(new KeyButton(this, KeyboardKey2.Y).getButton(), new GridCell(12, 0));
    keys.add(new KeyButton(this, KeyboardKey2.U).getButton(), new GridCell(14, 0));
    keys.add(new KeyButton(this, KeyboardKey2.I).getButton(), new GridCell(16, 0));
    keys.add(new KeyButton(this, KeyboardKey2.O).getButton(), new GridCell(18, 0));
    keys.add(new KeyButton(this, KeyboardKey2.P).getButton(), new GridCell(20, 0));
    // The function keys CAPS, SHIFT, SPACE, ALT and EXTKBD use the three-argument GridCell form.
    keys.add(new KeyButton(this, KeyboardKey2.CAPS).getButton(), new GridCell(0, 2, 3));
    keys.add(new KeyButton(this, KeyboardKey2.A).getButton(), new GridCell(3, 2));
    keys.add(new KeyButton(this, KeyboardKey2.S).getButton(), new GridCell(5, 2));
    keys.add(new KeyButton(this, KeyboardKey2.D).getButton(), new GridCell(7, 2));
    keys.add(new KeyButton(this, KeyboardKey2.F).getButton(), new GridCell(9, 2));
    keys.add(new KeyButton(this, KeyboardKey2.G).getButton(), new GridCell(11, 2));
    keys.add(new KeyButton(this, KeyboardKey2.H).getButton(), new GridCell(13, 2));
    keys.add(new KeyButton(this, KeyboardKey2.J).getButton(), new GridCell(15, 2));
    keys.add(new KeyButton(this, KeyboardKey2.K).getButton(), new GridCell(17, 2));
    keys.add(new KeyButton(this, KeyboardKey2.L).getButton(), new GridCell(19, 2));
    keys.add(new KeyButton(this, KeyboardKey2.SLASH).getButton(), new GridCell(21, 2));
    keys.add(new KeyButton(this, KeyboardKey2.SHIFT).getButton(), new GridCell(0, 4, 4));
    keys.add(new KeyButton(this, KeyboardKey2.Z).getButton(), new GridCell(4, 4));
    keys.add(new KeyButton(this, KeyboardKey2.X).getButton(), new GridCell(6, 4));
    keys.add(new KeyButton(this, KeyboardKey2.C).getButton(), new GridCell(8, 4));
    keys.add(new KeyButton(this, KeyboardKey2.V).getButton(), new GridCell(10, 4));
    keys.add(new KeyButton(this, KeyboardKey2.B).getButton(), new GridCell(12, 4));
    keys.add(new KeyButton(this, KeyboardKey2.N).getButton(), new GridCell(14, 4));
    keys.add(new KeyButton(this, KeyboardKey2.M).getButton(), new GridCell(16, 4));
    keys.add(new KeyButton(this, KeyboardKey2.COMMA).getButton(), new GridCell(18, 4));
    keys.add(new KeyButton(this, KeyboardKey2.MINUS).getButton(), new GridCell(20, 4));
    keys.add(new KeyButton(this, KeyboardKey2.SPACE).getButton(), new GridCell(3, 6, 15));
    keys.add(new KeyButton(this, KeyboardKey2.ALT).getButton(), new GridCell(18, 6, 4));
    keys.add(new KeyButton(this, KeyboardKey2.EXTKBD).getButton(), new GridCell(0, 6, 3));
    return keys;
  }

  private void initControls() {
    this.panel.setLayout(new BorderLayout());
    // The checkboxes are aligned to the right.
    final JPanel toggles = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    this.panel.add(toggles, "North");
    // The letter grid is shown first; ShowSymbolsTask and ShowLettersTask swap it with the symbol
    // grid later.
    this.panel.add(this.letterPanel, "Center");
    toggles.add(this.capsBox);
    this.capsBox.setText("Caps Lock");
    this.capsBox.setSelected(this.capsOn);
    // Not focusable and disabled, so the box only displays capsOn and the user cannot toggle it;
    // its state changes come from toggleCaps, holdCaps and resetModifiers.
    this.capsBox.setFocusable(false);
    this.capsBox.setEnabled(false);
    // The text goes to the left of the box.
    this.capsBox.setHorizontalTextPosition(JCheckBox.LEFT);
    toggles.add(this.altBox);
    this.altBox.setText("Alt");
    this.altBox.setSelected(this.altOn);
    // Like capsBox, this only displays altOn; toggleAlt and resetModifiers set it.
    this.altBox.setFocusable(false);
    this.altBox.setEnabled(false);
    this.altBox.setHorizontalTextPosition(JCheckBox.LEFT);
  }

  private JPanel buildSymbolPanel() throws PanelException {
    // Sized exactly like the letter grid, so switching grids keeps the same key size.
    final Dimension unitSize = computeSize();
    final JPanel keys = new JPanel();
    keys.setLayout(new KeyLayout(new Dimension(unitSize.width / 2, unitSize.height / 2)));
    keys.add(new KeyButton(this, KeyboardKey2.EXCLAMATION).getButton(), new GridCell(3, 0));
    keys.add(new KeyButton(this, KeyboardKey2.AT).getButton(), new GridCell(5, 0));
    keys.add(new KeyButton(this, KeyboardKey2.HASH).getButton(), new GridCell(7, 0));
    keys.add(new KeyButton(this, KeyboardKey2.DOLLAR).getButton(), new GridCell(9, 0));
    keys.add(new KeyButton(this, KeyboardKey2.PERCENT).getButton(), new GridCell(11, 0));
    keys.add(new KeyButton(this, KeyboardKey2.AMPERSAND).getButton(), new GridCell(13, 0));
    keys.add(new KeyButton(this, KeyboardKey2.ASTERISK).getButton(), new GridCell(15, 0));
    keys.add(new KeyButton(this, KeyboardKey2.PARENTH_OPEN).getButton(), new GridCell(17, 0));
    keys.add(new KeyButton(this, KeyboardKey2.PARENTH_CLOSE).getButton(), new GridCell(19, 0));
    keys.add(new KeyButton(this, KeyboardKey2.MINUS).getButton(), new GridCell(1, 2));
    keys.add(new KeyButton(this, KeyboardKey2.UNDERSCORE).getButton(), new GridCell(3, 2));
    keys.add(new KeyButton(this, KeyboardKey2.PLUS).getButton(), new GridCell(5, 2));
    keys.add(new KeyButton(this, KeyboardKey2.EQUALS).getButton(), new GridCell(7, 2));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET1_OPEN).getButton(), new GridCell(9, 2));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET1_CLOSE).getButton(), new GridCell(11, 2));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET2_OPEN).getButton(), new GridCell(13, 2));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET2_CLOSE).getButton(), new GridCell(15, 2));
    keys.add(new KeyButton(this, KeyboardKey2.COLON).getButton(), new GridCell(17, 2));
    keys.add(new KeyButton(this, KeyboardKey2.SEMICOLON).getButton(), new GridCell(19, 2));
    keys.add(new KeyButton(this, KeyboardKey2.APOSTROPHE).getButton(), new GridCell(21, 2));
    keys.add(new KeyButton(this, KeyboardKey2.BACKSLASH).getButton(), new GridCell(2, 4));
    keys.add(new KeyButton(this, KeyboardKey2.TILDE).getButton(), new GridCell(4, 4));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET3_OPEN).getButton(), new GridCell(6, 4));
    keys.add(new KeyButton(this, KeyboardKey2.BRACKET3_CLOSE).getButton(), new GridCell(8, 4));
    keys.add(new KeyButton(this, KeyboardKey2.COMMA).getButton(), new GridCell(10 , 4));
    keys.add(new KeyButton(this, KeyboardKey2.PERIOD).getButton(), new GridCell(12, 4));
    keys.add(new KeyButton(this, KeyboardKey2.SLASH).getButton(), new GridCell(14, 4));
    keys.add(new KeyButton(this, KeyboardKey2.QUESTION_MARK).getButton(), new GridCell(16, 4));
    keys.add(new KeyButton(this, KeyboardKey2.SINGLE_APOSTROPHE).getButton(), new GridCell(18, 4));
    keys.add(new KeyButton(this, KeyboardKey2.VERTICAL_BAR).getButton(), new GridCell(20, 4));
    keys.add(new KeyButton(this, KeyboardKey2.NORMALKBD).getButton(), new GridCell(3, 6, 3));
    // SPACE here is a separate KeyButton from the one in the letter grid, and MINUS, COMMA and
    // SLASH are likewise built a second time for this grid.
    keys.add(new KeyButton(this, KeyboardKey2.SPACE).getButton(), new GridCell(6, 6, 15));
    return keys;
  }

  /**
   * Also clears capsHeld, so Caps switched on here stays on through resetModifiers.
   */
  final void toggleCaps() {
    this.capsOn = !this.capsOn;
    this.capsHeld = false;
    this.capsBox.setSelected(this.capsOn);
  }

  /**
   * Switches Caps on only when it is off, and marks it held. Trace: from off, holdCaps gives on
   * and held, and resetModifiers then gives off. If Caps was already on through toggleCaps,
   * holdCaps leaves capsHeld false, so resetModifiers keeps it on.
   */
  final void holdCaps() {
    if (!this.capsOn) {
      this.capsOn = !this.capsOn;
      this.capsHeld = true;
    } 
    this.capsBox.setSelected(this.capsOn);
  }

  final void showSymbols() {
    // The swap is queued with invokeLater, so it happens on the event dispatch thread after this
    // method returns, not before.
    EventQueue.invokeLater(new ShowSymbolsTask(this));
  }

  final void showLetters() {
    EventQueue.invokeLater(new ShowLettersTask(this));
  }

  final void toggleAlt() {
    this.altOn = !this.altOn;
    this.altBox.setSelected(this.altOn);
  }

  /**
   * Alt is always cleared; Caps is cleared only when holdCaps switched it on.
   */
  final void resetModifiers() {
    if ((this.capsOn) && (this.capsHeld)) {
      this.capsOn = false;
      this.capsHeld = false;
    } 
    this.capsBox.setSelected(this.capsOn);
    this.altOn = false;
    this.altBox.setSelected(this.altOn);
  }

  String getKeyLabel(KeyboardKey2 key) {
    // The label goes through toAccented first when Alt is on, and only then is its case chosen
    // from capsOn, so the accented form also follows Caps. Labels must be non-empty while Alt is
    // on, because toAccented reads their first character. The case conversion uses the default
    // locale.
    String label = ButtonFactory2.getLabel(key);
    if (this.altOn) {
      label = toAccented(label);
    }
    if (this.capsOn) {
      return label.toUpperCase();
    }
    return label.toLowerCase();
  }

  private String toAccented(final String _ascii) {
    // Only the first character decides, compared in upper case so either case matches. A match
    // returns a one-character string whatever the label's length, and letters not listed return
    // the label unchanged.
    switch (_ascii.toUpperCase().charAt(0)) {
      case 'A' : 
        return "\u0104";
      case 'C' : 
        return "\u0106";
      case 'E' : 
        return "\u0118";
      case 'L' : 
        return "\u0141";
      case 'N' : 
        return "\u0143";
      case 'O' : 
        return "\u00D3";
      case 'S' : 
        return "\u015A";
      case 'X' : 
        return "\u0179";
      case 'Z' : 
        return "\u017B";
    }
    return _ascii;
  }


  private Dimension computeSize() {
    // Multiplying before dividing keeps the scale precise in integer arithmetic: at scale 75,
    // 68*75 = 5100 and 5100/100 = 51, whereas 75/100 would already be 0. Scale 0 gives a zero
    // size.
    int height = 68 * this.scale / 100;

    int width = 68 * this.scale / 100;

    return new Dimension(width, height);
  }

  final int getKeyIndex(final KeyboardKey2 _keycode) throws PanelException {
    // Gives each of 62 keys its own slot from 0 to 61, and each opening bracket or parenthesis
    // gets the lower number of its pair. Any constant without a case falls through to the throw,
    // and a null key fails at the switch with NullPointerException.
    switch (_keycode) {
      case A : 
        return 0;
      case B : 
        return 1;
      case C : 
        return 2;
      case D : 
        return 3;
      case E : 
        return 4;
      case F : 
        return 5;
      case G : 
        return 6;
      case H : 
        return 7;
      case I : 
        return 8;
      case J : 
        return 9;
      case K : 
        return 10;
      case L : 
        return 11;
      case M : 
        return 12;
      case N : 
        return 13;
      case O : 
        return 14;
      case P : 
        return 15;
      case Q : 
        return 16;
      case R : 
        return 17;
      case S : 
        return 18;
      case T : 
        return 19;
      case U : 
        return 20;
      case V : 
        return 21;
      case W : 
        return 22;
      case X : 
        return 23;
      case Y : 
        return 24;
      case Z : 
        return 25;
      case SPACE : 
        return 26;
      case CAPS : 
        return 27;
      case SHIFT : 
        return 28;
      case ALT : 
        return 29;
      case SLASH : 
        return 30;
      case MINUS : 
        return 31;
      case COMMA : 
        return 32;
      case EXTKBD : 
        return 33;
      case AMPERSAND : 
        return 34;
      case APOSTROPHE : 
        return 35;
      case ASTERISK : 
        return 36;
      case AT : 
        return 37;
      case BACKSLASH : 
        return 38;
      case BRACKET1_CLOSE : 
        return 40;
      case BRACKET1_OPEN : 
        return 39;
      case BRACKET2_CLOSE : 
        return 42;
      case BRACKET2_OPEN : 
        return 41;
      case BRACKET3_CLOSE : 
        return 44;
      case BRACKET3_OPEN : 
        return 43;
      case COLON : 
        return 45;
      case DOLLAR : 
        return 46;
      case EQUALS : 
        return 47;
      case EXCLAMATION : 
        return 48;
      case HASH : 
        return 49;
      case PARENTH_CLOSE : 
        return 51;
      case PARENTH_OPEN : 
        return 50;
      case PERCENT : 
        return 52;
      case PERIOD : 
        return 53;
      case PLUS : 
        return 54;
      case QUESTION_MARK : 
        return 55;
      case SEMICOLON : 
        return 56;
      case SINGLE_APOSTROPHE : 
        return 60;
      case TILDE : 
        return 57;
      case UNDERSCORE : 
        return 58;
      case VERTICAL_BAR : 
        return 61;
      case NORMALKBD : 
        return 59;
    }
    // The exception carries an empty message, and handleKeyOn turns it into a false return.
    throw new PanelException("");
  }


  final KeyboardKey toAlphaKey(final KeyboardKey2 _wideId) {
    // Maps each key to the ALPHA_ constant with the same suffix. A null argument throws
    // NullPointerException at the switch.
    switch (_wideId) {
      case A : 
        return KeyboardKey.ALPHA_A;
      case B : 
        return KeyboardKey.ALPHA_B;
      case C : 
        return KeyboardKey.ALPHA_C;
      case D : 
        return KeyboardKey.ALPHA_D;
      case E : 
        return KeyboardKey.ALPHA_E;
      case F : 
        return KeyboardKey.ALPHA_F;
      case G : 
        return KeyboardKey.ALPHA_G;
      case H : 
        return KeyboardKey.ALPHA_H;
      case I : 
        return KeyboardKey.ALPHA_I;
      case J : 
        return KeyboardKey.ALPHA_J;
      case K : 
        return KeyboardKey.ALPHA_K;
      case L : 
        return KeyboardKey.ALPHA_L;
      case M : 
        return KeyboardKey.ALPHA_M;
      case N : 
        return KeyboardKey.ALPHA_N;
      case O : 
        return KeyboardKey.ALPHA_O;
      case P : 
        return KeyboardKey.ALPHA_P;
      case Q : 
        return KeyboardKey.ALPHA_Q;
      case R : 
        return KeyboardKey.ALPHA_R;
      case S : 
        return KeyboardKey.ALPHA_S;
      case T : 
        return KeyboardKey.ALPHA_T;
      case U : 
        return KeyboardKey.ALPHA_U;
      case V : 
        return KeyboardKey.ALPHA_V;
      case W : 
        return KeyboardKey.ALPHA_W;
      case X : 
        return KeyboardKey.ALPHA_X;
      case Y : 
        return KeyboardKey.ALPHA_Y;
      case Z : 
        return KeyboardKey.ALPHA_Z;
      case SPACE : 
        return KeyboardKey.ALPHA_SPACE;
      case CAPS : 
        return KeyboardKey.ALPHA_CAPS;
      case SHIFT : 
        return KeyboardKey.ALPHA_SHIFT;
      case ALT : 
        return KeyboardKey.ALPHA_ALT;
      case SLASH : 
        return KeyboardKey.ALPHA_SLASH;
      case MINUS : 
        return KeyboardKey.ALPHA_MINUS;
      case COMMA : 
        return KeyboardKey.ALPHA_COMMA;
      case EXTKBD : 
        return KeyboardKey.ALPHA_EXTKBD;
      case AMPERSAND : 
        return KeyboardKey.ALPHA_AMPERSAND;
      case APOSTROPHE : 
        return KeyboardKey.ALPHA_APOSTROPHE;
      case ASTERISK : 
        return KeyboardKey.ALPHA_ASTERISK;
      case AT : 
        return KeyboardKey.ALPHA_AT;
      case BACKSLASH : 
        return KeyboardKey.ALPHA_BACKSLASH;
      case BRACKET1_CLOSE : 
        return KeyboardKey.ALPHA_BRACKET1_CLOSE;
      case BRACKET1_OPEN : 
        return KeyboardKey.ALPHA_BRACKET1_OPEN;
      case BRACKET2_CLOSE : 
        return KeyboardKey.ALPHA_BRACKET2_CLOSE;
      case BRACKET2_OPEN : 
        return KeyboardKey.ALPHA_BRACKET2_OPEN;
      case BRACKET3_CLOSE : 
        return KeyboardKey.ALPHA_BRACKET3_CLOSE;
      case BRACKET3_OPEN : 
        return KeyboardKey.ALPHA_BRACKET3_OPEN;
      case COLON : 
        return KeyboardKey.ALPHA_COLON;
      case DOLLAR : 
        return KeyboardKey.ALPHA_DOLLAR;
      case EQUALS : 
        return KeyboardKey.ALPHA_EQUALS;
      case EXCLAMATION : 
        return KeyboardKey.ALPHA_EXCLAMATION;
      case HASH : 
        return KeyboardKey.ALPHA_HASH;
      case PARENTH_CLOSE : 
        return KeyboardKey.ALPHA_PARENTH_CLOSE;
      case PARENTH_OPEN : 
        return KeyboardKey.ALPHA_PARENTH_OPEN;
      case PERCENT : 
        return KeyboardKey.ALPHA_PERCENT;
      case PERIOD : 
        return KeyboardKey.ALPHA_PERIOD;
      case PLUS : 
        return KeyboardKey.ALPHA_PLUS;
      case QUESTION_MARK : 
        return KeyboardKey.ALPHA_QUESTION_MARK;
      case SEMICOLON : 
        return KeyboardKey.ALPHA_SEMICOLON;
      case SINGLE_APOSTROPHE : 
        return KeyboardKey.ALPHA_SINGLE_APOSTROPHE;
      case TILDE : 
        return KeyboardKey.ALPHA_TILDE;
      case UNDERSCORE : 
        return KeyboardKey.ALPHA_UNDERSCORE;
      case VERTICAL_BAR : 
        return KeyboardKey.ALPHA_VERTICAL_BAR;
      case NORMALKBD : 
        return KeyboardKey.ALPHA_NORMALKBD;
    } 
    
    // Any constant with no case falls back to ALPHA_MINUS instead of failing.
    return KeyboardKey.ALPHA_MINUS;
  }
}
