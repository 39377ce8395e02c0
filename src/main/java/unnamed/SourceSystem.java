/*
 * System a receipt or sale came from, as getSource reports it: PcPos or AndroBiller.
 */
package unnamed;

public enum SourceSystem {

    PcPos,
    AndroBiller
}
