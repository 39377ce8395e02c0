package unnamed;

public enum FinalStateMode {
    /**
     * Three named modes of a final-state setting, compared by identity like any enum constant.
     */
    StanKoncowy,
    StanKoncowyZerujeTylkoUjemne,
    StanKoncowyZerowy

}
