package unnamed;

/**
 * The heights of the tile corners, one more on each axis than there are tiles.
 */
class Scene {
	final int[][][] tileHeights;

	Scene(int planes, int sizeX, int sizeY) {
		// A 4 by 4 scene holds 5 by 5 corner heights per plane.
		tileHeights = new int[planes][sizeX + 1][sizeY + 1];
	}
}
