/*
 * Enumerates ten terminal user interface variants; ordinals follow declaration order.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum TerminalUiType {

    UiNonFood,
    UiPosbc,
    UiPosNcr,
    UiPosHtsc,
    UiPosItab,
    UiPosTPiSCAN,
    UiPosVimana,
    UiPosAlmar,
    UiDisplay4x20,
    UiPosCanteen

}
