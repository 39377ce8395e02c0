/*
 * Selects which template section each PrintTemplate query reads.
 */
package unnamed;

public enum SectionKind {

  Data, Master, Lead
}
