/*
 * Tests a camera projector that turns world points into screen positions around a viewport centre
 * of (256, 192) with a zoom of 512, and passes projected tiles and models on to a draw counter.
 * The tests share static state: viewport settings, draw and pick counters, the client draw mode
 * and the projector's output arrays, which reset restores before each test. Each tile or model
 * test runs every variant of a projection method from one list, so all variants must give the same
 * corners, vertices and draw counts. Flag tests read the projector's stored flags by multiplying
 * them by READ.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class TileProjectorTest {
	/**
	 * The tests multiply stored flags by READ to compare them with plain values, and expect
	 * applyMask to store a plain value times WRITE, so they rely on the two factors undoing each
	 * other in 64-bit arithmetic.
	 */
	static final long READ = -5649451870187191813L;
	static final long WRITE = 1113747779295338803L;

	@Before
	public void reset() {
		Viewport.centerX = 256;
		Viewport.centerY = 192;
		Viewport.zoom = 512;
		Viewport.settings.mode = 0;
		DrawStats.drawCount = 0;
		PickStats.picked.clear();
		client.drawMode = 0;
	}

	/**
	 * The draw counter is kept scaled, and multiplying by this factor gives the number of draws,
	 * which tests compare before and after each call.
	 */
	static int draws() {
		return DrawStats.drawCount * -1556503267;
	}

	/** Camera at (x, 0, z) looking along +z, so camera space is the world less its position. */
	static TileProjector projector(float x, float z) {
		return new TileProjector(new Camera(x, 0.0F, z, 0.0F, 0.0F));
	}

	/**
	 * fail throws an AssertionError, which this catch does not take, so a call that returns
	 * normally still fails the test.
	 */
	static void assertThrowsWrapped(String where, Runnable call) {
		try {
			call.run();
			fail("no error from " + where);
		} catch (RuntimeException e) {
			assertEquals(where, e.getMessage());
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
	}

	@Test
	public void projectsForTheHostAndItsMatrixAgrees() {
		// A quarter turn of yaw: world -x is ahead, world z is to the right.
		TileProjector turned = new TileProjector(new Camera(0.0F, 0.0F, 0.0F, 0.0F, (float) (Math.PI / 2)));
		// The point is 200 ahead and 100 to the right: x is 256 + 100 * 512 / 200 = 512, y stays
		// at the centre 192, and depth is 200.
		assertArrayEquals(new float[] {512.0F, 192.0F, 200.0F}, turned.project(-200.0F, 0.0F, 100.0F), 0.01F);

		TileProjector tilted = new TileProjector(new Camera(100.0F, -300.0F, -200.0F, 0.5F, 0.3F));
		// Copied so the comparison holds even if project reuses the array it returns.
		float[] point = tilted.project(180.0F, 20.0F, 400.0F).clone();
		float[] matrix = tilted.getProjection();
		float[] world = {180.0F, 20.0F, 400.0F, 1.0F};
		float[] clip = new float[4];
		// The matrix is read column-major, at index column * 4 + row, and multiplied by the
		// homogeneous point: x and y divided by w must match the projected point, and w must match
		// its depth.
		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				clip[row] += matrix[column * 4 + row] * world[column];
			}
		}
		assertEquals(point[0], clip[0] / clip[3], 0.01F);
		assertEquals(point[1], clip[1] / clip[3], 0.01F);
		assertEquals(point[2], clip[3], 0.01F);
	}

	static Scene heights() {
		Scene scene = new Scene(1, 2, 2);
		// Heights are indexed [plane][x][z], so corner (128, 0) is 10, (128, 128) is 20 and (0,
		// 128) is 30.
		scene.tileHeights[0][1][0] = 10;
		scene.tileHeights[0][1][1] = 20;
		scene.tileHeights[0][0][1] = 30;
		return scene;
	}

	static List<Runnable> tileProjections(TileProjector projector, Scene scene) {
		SceneTile tile = new SceneTile();
		return Arrays.asList(
			() -> projector.projectTile(scene, tile, 0, 0, 0),
			() -> projector.projectTileAlt(scene, tile, 0, 0, 0),
			() -> projector.projectTileChecked(scene, tile, 0, 0, 0, -436402298),
			() -> projector.projectTileDefault(scene, tile, 0, 0, 0));
	}

	@Test
	public void projectsTileCornersToTheRenderer() {
		// Corners (0,0), (128,0), (128,128), (0,128) with heights 0, 10, 20, 30, seen from 500
		// units before the tile and 64 to the right of its left edge.
		for (Runnable projection : tileProjections(projector(64.0F, -500.0F), heights())) {
			// Zeroed so a variant that writes no corners cannot pass on values left by the
			// previous one.
			Arrays.fill(ProjectionBase.tileScreenX, 0.0F);
			int before = draws();
			projection.run();
			assertEquals(before + 1, draws());
			// Corner (0, 0) is 64 to the left and 500 ahead: 256 - 64 * 512 / 500 = 190.464.
			// Height pushes y down, so corner (128, 0) gives 192 + 10 * 512 / 500 = 202.24.
			assertArrayEquals(new float[] {190.464F, 321.536F, 308.178F, 203.822F}, ProjectionBase.tileScreenX, 0.01F);
			assertArrayEquals(new float[] {192.0F, 202.24F, 208.306F, 216.459F}, ProjectionBase.tileScreenY, 0.01F);
		}
	}

	@Test
	public void dropsTilesThatAreNearOrSwitchedOff() {
		// The near corners are 40 units ahead.
		for (Runnable projection : tileProjections(projector(64.0F, -40.0F), heights())) {
			projection.run();
		}
		// None of the four variants draws a tile this close.
		assertEquals(0, draws());

		// Mode 1 switches tile drawing off, and the checked variant throws wrapped under jl.at()
		// when given a key other than the one used in tileProjections.
		Viewport.settings.mode = 1;
		for (Runnable projection : tileProjections(projector(64.0F, -500.0F), heights())) {
			projection.run();
		}
		assertEquals(0, draws());
		assertThrowsWrapped("jl.at()", () -> projector(64.0F, -500.0F).projectTileChecked(heights(), new SceneTile(), 0, 0, 0, 0));
	}

	static List<Runnable> modelProjections(TileProjector projector, SceneModel model) {
		return Arrays.asList(
			() -> projector.projectModelFront(null, model, 0, 0),
			() -> projector.projectModelBack(null, model, 0, 0),
			() -> projector.projectModelTop(null, model, 0, 0),
			() -> projector.projectModelSide(null, model, 0, 0),
			() -> projector.projectModelBottom(null, model, 0, 0),
			() -> projector.projectModelChecked(null, model, 0, 0, -656009185),
			() -> projector.projectModelDefault(null, model, 0, 0));
	}

	@Test
	public void projectsModelVertices() {
		SceneModel model = new SceneModel(new int[] {100, -100}, new int[] {50, 0}, new int[] {200, 400}, new short[1]);
		for (Runnable projection : modelProjections(projector(0.0F, 0.0F), model)) {
			// Screen and camera arrays are cleared so that each variant must write them itself.
			Arrays.fill(SceneModel.screenX, 0.0F);
			Arrays.fill(SceneModel.cameraX, 0);
			int before = draws();
			projection.run();
			assertEquals(before + 1, draws());
			// camX 100, zoom 512 and camZ 200 land 256 right of the centre.
			assertArrayEquals(new float[] {512.0F, 128.0F}, Arrays.copyOf(SceneModel.screenX, 2), 0.01F);
			// The first vertex is 50 below the eye at depth 200: 192 + 50 * 512 / 200 = 320.
			assertArrayEquals(new float[] {320.0F, 192.0F}, Arrays.copyOf(SceneModel.screenY, 2), 0.01F);
			assertArrayEquals(new int[] {200, 400}, Arrays.copyOf(SceneModel.depth, 2));
			assertArrayEquals(new int[] {100, -100}, Arrays.copyOf(SceneModel.cameraX, 2));
		}
	}

	@Test
	public void modelRulesForTexturesNearVerticesAndMode() {
		TileProjector projector = projector(0.0F, 0.0F);
		SceneModel untextured = new SceneModel(new int[] {100, -100}, new int[] {50, 0}, new int[] {200, 400}, null);
		Arrays.fill(SceneModel.cameraX, 0);
		projector.projectModelFront(null, untextured, 0, 0);
		// With null textures the camera-space x array is left untouched, but the call still counts
		// as a draw, and that is the single draw counted further down.
		assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(SceneModel.cameraX, 2));

		// The second vertex is 30 ahead: the first is projected, the model is not drawn.
		SceneModel near = new SceneModel(new int[] {10, 0}, new int[] {0, 0}, new int[] {100, 30}, null);
		for (Runnable projection : modelProjections(projector, near)) {
			SceneModel.screenX[0] = 0.0F;
			projection.run();
			// At depth 100, 10 * 512 / 100 puts the first vertex 51.2 to the right of the centre.
			assertEquals(256.0F + 10 * 512 / 100.0F, SceneModel.screenX[0], 0.01F);
		}
		assertEquals(1, draws());

		// In mode 1 no variant draws, and the checked variant with a wrong key throws wrapped
		// under jl.ag().
		Viewport.settings.mode = 1;
		for (Runnable projection : modelProjections(projector, untextured)) {
			projection.run();
		}
		assertEquals(1, draws());
		assertThrowsWrapped("jl.ag()", () -> projector.projectModelChecked(null, untextured, 0, 0, 0));
	}

	@Test
	public void drawsWithTagsRewrittenByTheFlags() {
		TileProjector projector = projector(0.0F, 0.0F);
		SceneModel model = new SceneModel(new int[0], new int[0], new int[0], null);
		projector.setFlags(0x1234L);
		projector.renderTile(model, 0, 0, 0, 100, 0x80001L);
		assertEquals(1, draws());
		// With flags 0x1234, the tag 0x80001 is drawn and the stored flags become 0x50000.
		assertEquals(0x50000L, projector.flags * READ);

		projector.storeFlags(0x81234L);
		projector.renderFlagged(model, 0, 0, 0, 100, 5L);
		// renderFlagged passes tag 5 to the picker unchanged and leaves 0xD0000 in the flags.
		assertEquals(Arrays.asList(5L), PickStats.picked);
		assertEquals(0xD0000L, projector.flags * READ);

		projector.assignFlags(0x1234L);
		projector.renderFlaggedAlt(model, 0, 0, 0, 100, 0x80001L);
		// renderFlaggedAlt records 0x1234 in place of the tag 0x80001.
		assertEquals(Arrays.asList(5L, 0x1234L), PickStats.picked);
		assertEquals(0x50000L, projector.flags * READ);
	}

	@Test
	public void flagRulesAndUncountedDraws() {
		TileProjector projector = projector(0.0F, 0.0F);
		// With no flags set, maskFlags returns the tag unchanged and applyMask leaves the flags at
		// zero.
		assertEquals(0x80001L, projector.maskFlags(0x80001L));
		projector.applyMask();
		assertEquals(0L, projector.flags);

		projector.setFlags(0xD1234L);
		assertEquals(5L, projector.maskFlags(5L));
		// With flags 0xD1234, tag 5 passes through unchanged while 0x80001 comes back as 0x51234,
		// and applyMask then keeps 0xD0000, stored times WRITE.
		assertEquals(0x51234L, projector.maskFlags(0x80001L));
		projector.applyMask();
		assertEquals(0xD0000L * WRITE, projector.flags);

		// Zero and 0x80001 give false, and 1 gives true.
		assertFalse(TileProjector.hasNoMaskBit(0L));
		assertFalse(TileProjector.hasNoMaskBit(0x80001L));
		assertTrue(TileProjector.hasNoMaskBit(1L));

		// Behind the camera nothing is drawn or picked, so the flags stay as they are.
		SceneModel model = new SceneModel(new int[0], new int[0], new int[0], null);
		projector.setFlags(0x1234L);
		projector.renderTile(model, 0, 0, 0, -100, 5L);
		projector.renderFlagged(model, 0, 0, 0, -100, 5L);
		projector.renderFlaggedAlt(model, 0, 0, 0, -100, 5L);
		// In draw mode 1, even a tile in front of the camera is not counted.
		client.drawMode = 1;
		projector.renderTile(model, 0, 0, 0, 100, 5L);
		assertEquals(0, draws());
		assertEquals(0x1234L, projector.flags * READ);

		// With no flags the tag is drawn as it is and no flags are made.
		projector.setFlags(0L);
		projector.renderFlagged(model, 0, 0, 0, 100, 0x80001L);
		assertEquals(Arrays.asList(0x80001L), PickStats.picked);
		assertEquals(0L, projector.flags);
	}

	@Test
	public void givesTheRunningFrame() {
		Actor actor = new Actor();
		actor.sequence.frame = 7;
		// currentFrame returns the frame held by the actor's sequence.
		assertEquals(7, TileProjector.currentFrame(actor));
	}

	@Test
	public void clearsBitRanges() {
		// Bits 2 to 4 inclusive are cleared, so 0xFF less 0x1C is 0xE3. The range 0 to 31 clears a
		// whole int, and a start above the end clears nothing.
		assertEquals(0xE3, TileProjector.clearBits(0xFF, 2, 4, 0));
		assertEquals(0, TileProjector.clearBits(-1, 0, 31, 0));
		assertEquals(0xFF, TileProjector.clearBits(0xFF, 4, 2, 0));
	}
}
