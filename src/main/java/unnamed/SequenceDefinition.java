package unnamed;

/**
 * How an animation competes and repeats. Stored form: priority is read with * -1808717695,
 * replayMode with * 564693013.
 */
class SequenceDefinition {
	/**
	 * The tests write these with the factors -988342399 and -2090662083.
	 */
	int priority;
	int replayMode;
}
