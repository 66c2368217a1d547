package unnamed;

/**
 * An actor's running animation: its id, -1 for none, the current frame and how many times it has
 * looped.
 */
class Sequence {
	int id = -1;
	int frame;
	int loopCount;

	/**
	 * Setting the id keeps the frame and loop count; restart clears both.
	 */
	void setId(int id, int unused) {
		this.id = id;
	}

	void restart(byte unused) {
		frame = 0;
		loopCount = 0;
	}

	void replay(byte unused) {
		loopCount = 0;
	}
}
