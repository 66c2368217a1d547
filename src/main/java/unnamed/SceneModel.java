package unnamed;

/**
 * A model's vertices, and the projected vertices of the model being drawn in arrays shared by all
 * models. Its two draw methods are the stand-in for the software renderer: they count a draw and
 * record a pick, and rasterize nothing.
 */
class SceneModel extends Renderable {
	static int[] cameraX = new int[0];
	static int[] cameraY = new int[0];
	static int[] cameraZ = new int[0];
	static float[] screenX = new float[0];
	static float[] screenY = new float[0];
	static int[] depth = new int[0];
	final int[] verticesX;
	final int[] verticesY;
	final int[] verticesZ;
	/**
	 * Null for an untextured model.
	 */
	final short[] faceTextures;

	SceneModel(int[] verticesX, int[] verticesY, int[] verticesZ, short[] faceTextures) {
		this.verticesX = verticesX;
		this.verticesY = verticesY;
		this.verticesZ = verticesZ;
		this.faceTextures = faceTextures;
		// The shared arrays grow to the largest model made.
		if (verticesX.length > screenX.length) {
			cameraX = new int[verticesX.length];
			cameraY = new int[verticesX.length];
			cameraZ = new int[verticesX.length];
			screenX = new float[verticesX.length];
			screenY = new float[verticesX.length];
			depth = new int[verticesX.length];
		}
	}

	@Override
	void draw(int plane, Camera camera, int x, int y, int z, long tag) {
		float[] point = new float[3];
		camera.transform(x, y, z, point, 0);
		// Only a point at least 50 units ahead is drawn, as in the projector.
		if (point[2] >= 50.0F) {
			DrawStats.drawCount += 1422935349;
		}
	}

	@Override
	void drawTagged(int plane, Camera camera, int x, int y, int z, long tag) {
		// Any change in the count marks a draw. One step of 1422935349 always changes the count,
		// even when it wraps.
		int before = DrawStats.drawCount;
		draw(plane, camera, x, y, z, tag);
		if (before != DrawStats.drawCount) {
			PickStats.picked.add(tag);
		}
	}
}
