package unnamed;

/**
 * Something the scene can draw at a world point with a tag.
 */
abstract class Renderable {
	/**
	 * In SceneModel, drawTagged records the tag only when draw counted a draw.
	 */
	abstract void draw(int plane, Camera camera, int x, int y, int z, long tag);

	abstract void drawTagged(int plane, Camera camera, int x, int y, int z, long tag);
}
