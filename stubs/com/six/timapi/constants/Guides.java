/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver and reaches no terminal: Terminal answers each request itself as an
 * accepting terminal would (a purchase, a purchase with cash back or a refund of more than 0 is
 * approved with one receipt text; an amount of 0 or less is declined). Only the members the
 * project calls are here.
 */
package com.six.timapi.constants;

public enum Guides {
    RETAIL,
    ADVANCED_RETAIL
}
