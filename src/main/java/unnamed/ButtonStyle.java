/*
 * Button styles; the operator panel only switches between BtnNormal and BtnSelected.
 */
package unnamed;

public enum ButtonStyle
{
    BtnNormal, BtnSelected, BtnDisabled
}
