/*
 * Size presets that OpenReceiptsPanel passes to each row's setButtonSize.
 */
package unnamed;

public enum PrintMode {

   pmSmall,
   pmNormal,
   pmLarge,
   pmRectangle,
   pmPcPos;
}
