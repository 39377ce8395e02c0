/*
 * Holds three lookup tables that turn enum ordinals into fixed case numbers: DragMode resize, move
 * and none map to 1 to 3, BackButtonMode PanelBack, PanelBackToTop and None map to 1 to 3, and
 * PanelType GastroRoom, CardPanels and Canteen map to 1 to 3. Each table is sized from values()
 * when the class is initialized. Each assignment catches NoSuchFieldError, so a constant missing
 * at run time leaves its slot at 0 instead of failing initialization.
 */
package unnamed;

class EnumSwitchMap4 {
  static final int[] $SwitchMap$unnamed$ConfigurationKind;
  static final int[] $SwitchMap$unnamed$PanelBackMode;
  static final int[] $SwitchMap$unnamed$DragMode = new int[DragMode.values().length];

  static {
    try {
      $SwitchMap$unnamed$DragMode[DragMode.resize.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$DragMode[DragMode.move.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$DragMode[DragMode.none.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$PanelBackMode = new int[BackButtonMode.values().length];
    try {
      $SwitchMap$unnamed$PanelBackMode[BackButtonMode.PanelBack.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$PanelBackMode[BackButtonMode.PanelBackToTop.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$PanelBackMode[BackButtonMode.None.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    // The table named for ConfigurationKind is indexed by PanelType ordinals.
    $SwitchMap$unnamed$ConfigurationKind = new int[PanelType.values().length];
    try {
      $SwitchMap$unnamed$ConfigurationKind[PanelType.GastroRoom.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigurationKind[PanelType.CardPanels.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigurationKind[PanelType.Canteen.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
