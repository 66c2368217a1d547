package unnamed;

/**
 * What every actor in the scene has: its running animation.
 */
class Actor {
	/**
	 * Each actor owns its own Sequence, which starts at id -1, so no animation runs until one is
	 * set.
	 */
	final Sequence sequence = new Sequence();
}
