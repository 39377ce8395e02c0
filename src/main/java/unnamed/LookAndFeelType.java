package unnamed;

/**
 * Lista motywow wygladu okien
 */
public enum LookAndFeelType {
  LnF_Default, LnF_System, LnF_Gtk, LnF_Metal, LnF_Motif, LnF_Substance, LnF_Windows, LnF_Web
}
