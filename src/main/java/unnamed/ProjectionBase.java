package unnamed;

/**
 * What a projector offers the scene, and the hand-over of each projected tile or model to the
 * software renderer. The renderer is not part of this client: the two renderProjected* methods
 * are its stand-in, which counts each draw and rasterizes nothing.
 */
abstract class ProjectionBase {
	/**
	 * Screen corners of the last tile handed to the renderer, in the order the projector passes
	 * them.
	 */
	static final float[] tileScreenX = new float[4];
	static final float[] tileScreenY = new float[4];

	abstract void projectModelFront(Scene sceneView, SceneModel model, int plane, int tileIndex);

	abstract void renderTile(Renderable renderable, int plane, int x, int y, int z, long tag);

	abstract void projectTileChecked(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY, int exp);

	abstract void renderFlagged(Renderable renderable, int plane, int x, int y, int z, long tag);

	abstract void renderFlaggedAlt(Renderable renderable, int plane, int x, int y, int z, long tag);

	abstract void projectTile(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY);

	abstract void projectModelBack(Scene sceneView, SceneModel model, int plane, int tileIndex);

	abstract void projectTileAlt(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY);

	abstract void projectModelTop(Scene sceneView, SceneModel model, int plane, int tileIndex);

	abstract void projectModelChecked(Scene sceneView, SceneModel model, int plane, int tileIndex, int exp);

	abstract void projectModelSide(Scene sceneView, SceneModel model, int plane, int tileIndex);

	abstract void projectModelBottom(Scene sceneView, SceneModel model, int plane, int tileIndex);

	public abstract void projectTileDefault(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY);

	public abstract void projectModelDefault(Scene sceneView, SceneModel model, int plane, int tileIndex);

	/**
	 * This only counts; every argument is ignored.
	 */
	static void renderProjectedModel(ProjectionBase projector, Scene sceneView, SceneModel model, int plane, int tileIndex, int unused) {
		// One draw, in the stored form of drawCount.
		DrawStats.drawCount += 1422935349;
	}

	/**
	 * The corners are in camera space and are projected like Camera.projectPoint, so a corner at
	 * depth 0 lands at infinity. Every tile overwrites the static corner arrays, so read them
	 * before the next tile is handed over.
	 */
	void renderProjectedTile(Scene sceneView, SceneTile tile, int tileX, int tileY, float x0, float x1, float x2, float x3, float y0, float y1, float y2, float y3, float z0, float z1, float z2, float z3, int unused) {
		float[] cameraX = {x0, x1, x2, x3};
		float[] cameraY = {y0, y1, y2, y3};
		float[] cameraZ = {z0, z1, z2, z3};
		for (int corner = 0; corner < 4; ++corner) {
			tileScreenX[corner] = Viewport.centerX() + cameraX[corner] * Viewport.zoom() / cameraZ[corner];
			tileScreenY[corner] = Viewport.centerY() + cameraY[corner] * Viewport.zoom() / cameraZ[corner];
		}
		DrawStats.drawCount += 1422935349;
	}
}
