package unnamed;

/**
 * Wyliczeniowy typ rodzaje poziomóe ustalenia sprzedaży
 *
 */
public enum ValuationLevel {

    /**
     * Each base level has a Plus and a Minus variant; document kind 16 switches to the Plus
     * variants.
     */
    klpPodst,
    klpDet,
    klpMag,
    klpPodstPlus,
    klpDetPlus,
    klpMagPlus,
    klpPodstMinus,
    klpDetMinus,
    klpMagMinus;

}
