package unnamed;

/**
 * How the scene is projected: mode 1 turns every projection off.
 */
class ViewportSettings {
	/**
	 * This starts at 0, so projection stays on unless mode is set to 1.
	 */
	int mode;
}
