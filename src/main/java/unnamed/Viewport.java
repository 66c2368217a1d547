package unnamed;

/**
 * The screen that projected points land on: its centre and zoom, set at start.
 */
class Viewport {
	static final ViewportSettings settings = new ViewportSettings();
	/**
	 * These are zero until set. main sets 256, 192 and 512 before projecting.
	 */
	static int centerX;
	static int centerY;
	static int zoom;

	static int centerX() {
		return centerX;
	}

	static int centerY() {
		return centerY;
	}

	static int zoom() {
		return zoom;
	}
}
