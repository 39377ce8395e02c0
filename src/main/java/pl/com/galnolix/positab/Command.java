package pl.com.galnolix.positab;

/**
 * Names a GET request asks for: system info (SI_), locale (LC_), tender capabilities (TC_),
 * program capabilities (PC_), miscellaneous (MS_), current state (CS_) and account info (AI_).
 */
public enum Command {
	SI_MODEL,
	SI_SOFTW,
	SI_SCRP,
	SI_SYSID,
	LC_CNTRY,
	LC_CURCY,
	LC_SEPCH,
	LC_FRACT,
	LC_WEIGHT,
	TC_BANK,
	TC_BANK2,
	TC_CASH,
	TC_STORE,
	TC_FLUSH,
	PC_CR,
	PC_SFU,
	PC_SPU,
	MS_SRBC,
	MS_BCPFX,
	CS_EVENT,
	CS_SIGN,
	CS_ACCNT,
	AI_STAMP
}
