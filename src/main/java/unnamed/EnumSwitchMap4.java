package unnamed;

/**
 * Maps enum ordinals to case numbers starting at 1; a slot left at 0 matches no case.
 */
class EnumSwitchMap4 {
  static final int[] $SwitchMap$unnamed$ConfigurationKind;
  static final int[] $SwitchMap$unnamed$PanelBackMode;
  /**
   * Sized from values() at class load, so constants added later still fit in the table.
   */
  static final int[] $SwitchMap$unnamed$DragMode = new int[DragMode.values().length];

  static {
    try {
      // Each entry is guarded on its own so that a constant missing at run time leaves its slot 0
      // and the rest are still filled.
      $SwitchMap$unnamed$DragMode[DragMode.resize.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$DragMode[DragMode.move.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$DragMode[DragMode.none.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$PanelBackMode = new int[PanelBackMode.values().length];
    try {
      $SwitchMap$unnamed$PanelBackMode[PanelBackMode.PanelBack.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$PanelBackMode[PanelBackMode.PanelBackToTop.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$PanelBackMode[PanelBackMode.None.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$ConfigurationKind = new int[ConfigurationKind.values().length];
    try {
      $SwitchMap$unnamed$ConfigurationKind[ConfigurationKind.GastroRoom.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigurationKind[ConfigurationKind.CardPanels.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigurationKind[ConfigurationKind.Canteen.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
