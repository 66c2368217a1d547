package unnamed;

/**
 * Draws so far. Stored form: read with * -1556503267, one draw adds 1422935349.
 */
class DrawStats {
	/**
	 * The count wraps freely. Callers detect a draw only by comparing the value before and after a
	 * call.
	 */
	static int drawCount;
}
