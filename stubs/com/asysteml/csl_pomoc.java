package com.asysteml;

/**
 * Stand-in for the helper class of the PIM loyalty client library (com.asysteml), which no
 * registry serves: it names itself as the stand-in.
 */
public class csl_pomoc {

    public String podaj_nr_wersji_testowej() {
        return "com.asysteml stand-in (no PIM server)";
    }
}
