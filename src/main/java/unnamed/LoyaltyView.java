/*
 * Names the three screens of the loyalty card stack: scan, info, no-info.
 */
package unnamed;

enum LoyaltyView {

    SCAN_CARD,
    SHOW_INFO,
    NO_INFO,

}
