/*
 * Declares ten constants, kltdTekst1 to kltdTekst10, whose ordinals run from 0 to 9.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

enum CustomerTextKey {
    kltdTekst1,
    kltdTekst2,
    kltdTekst3,
    kltdTekst4,
    kltdTekst5,
    kltdTekst6,
    kltdTekst7,
    kltdTekst8,
    kltdTekst9,
    kltdTekst10
}
