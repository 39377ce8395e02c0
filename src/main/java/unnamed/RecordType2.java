package unnamed;

/**
 * Kind of a saved card-payment receipt; its name is written to the RTType attribute of the saved
 * file and read back with valueOf.
 */
public enum RecordType2 {
	rt_rtap,
	rt_rtas,
	rt_rtan,
	rt_rtc,
	rt_rtd,
	rt_rte
}
