package unnamed;

/**
 * Operations to move to a position and to start, stop or reset.
 */
interface PositionControl {
	void setPosition(int position);

	void start();

	void stop();

	void reset();
}
