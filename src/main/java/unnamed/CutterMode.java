package unnamed;

/**
 * How the printer's paper cutter is used after a document: not at all, a full cut or a partial
 * cut. Read from the "CutterMode" setting by its name in upper case.
 */
public enum CutterMode {
    DISABLED,
    FULL,
    PARTIAL
}
