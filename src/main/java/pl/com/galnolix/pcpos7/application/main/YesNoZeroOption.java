/*
 * Three-way option in declaration order: Nie, Tak, Tak_uwzgl_cene_zer.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum YesNoZeroOption {
    Nie,
    Tak,
    Tak_uwzgl_cene_zer
}
