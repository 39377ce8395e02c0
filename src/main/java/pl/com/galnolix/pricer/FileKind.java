package pl.com.galnolix.pricer;

/**
 * Pricer file folders whose paths are kept in KasPar: I1 (Pricer_i1_dir), M1 (Pricer_m1_dir) and
 * R7 (Pricer_r7_dir).
 */
public enum FileKind {
  I1,
  M1,
  R7
}
