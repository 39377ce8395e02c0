/*
 * Selects which panel button ImageManagerPanel.bindButton replaces with a supplied one.
 */
package unnamed;

public enum ButtonKind {
    
    btnAddImage,
    btnOk,
    btnRemove,
    btnChangeName;
    
}
