/*
 * Projects terrain tiles and scene models from world space to screen space through a Camera, then
 * passes the results to the inherited render helpers. Tile methods transform the four corners of a
 * 128-unit tile. Model methods transform each vertex into the static SceneModel arrays. If any
 * point comes out with a camera depth below 50, the whole tile or model is dropped. The one
 * screenPoint buffer is reused by every transform, so each result is copied out before the next
 * call. The class also keeps an encoded flags value that can override the tag given to drawn
 * renderables, and it holds static helpers for parsing player update blocks and clearing a bit
 * range.
 */
package unnamed;

import net.runelite.api.FloatProjection;

public class TileProjector
	extends ProjectionBase
	implements FloatProjection {

	/**
	 * Held in encoded form. Every write multiplies by 1113747779295338803L and every read
	 * multiplies by -5649451870187191813L. A decoded value of zero means no override is active.
	 * Any new code that touches this field must use the same pair of multipliers, or the encoded
	 * and decoded values will fall out of step.
	 */
	long flags;
	/**
	 * A single 16-float buffer shared by all instances and filled by getProjection. A caller that
	 * keeps the returned array sees it overwritten by the next getProjection call on any instance.
	 */
	public static final float[] projectionMatrix;

	/**
	 * Scratch output for camera.transform and camera.projectPoint, holding x, y and depth. project
	 * returns this same array, so its contents last only until the next projection on this
	 * instance.
	 */
	float[] screenPoint = new float[3];
	public static final long NO_FLAGS = -1L;
	Camera camera;
	static int counter;
	static final int SUBDIVISIONS = 4;

	/**
	 * flags starts at zero, so maskFlags, renderFlagged and renderFlaggedAlt pass tags through
	 * unchanged until one of the flag setters runs.
	 */
	TileProjector(Camera camera) {
		flags = 0L;
		this.camera = camera;
	}

	@Override
	void projectModelFront(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		// In settings mode 1 nothing is projected. The SceneModel arrays are not written and no
		// render call is made.
		if (1 == Viewport.settings.mode) {
			return;
		}

		// The vertex count comes from verticesX alone, so verticesY and verticesZ must be at least
		// as long.
		int vertexCount = model.verticesX.length;

		for (int i = 0; i < vertexCount; ++i) {
			float x = model.verticesX[i];
			float y = model.verticesY[i];
			float z = model.verticesZ[i];
			// Camera-space coordinates land in the shared screenPoint. They are copied into locals
			// at once because the next iteration overwrites the buffer.
			this.camera.transform(x, y, z, screenPoint, 1045119330);
			float camX = screenPoint[0];
			float camY = screenPoint[1];
			float camZ = screenPoint[2];
			// Vertices closer than 50 units to the camera stop the projection.
			if (camZ < 50.0F) {
				// The return abandons the whole model, not just this vertex. Vertices already
				// written stay in the static arrays, and renderProjectedModel is never reached.
				return;
			}

			// Integer camera-space coordinates are kept only for textured models, truncated toward
			// zero. Untextured models leave these slots as they were.
			if (model.faceTextures != null) {
				SceneModel.cameraX[i] = (int) camX;
				SceneModel.cameraY[i] = (int) camY;
				SceneModel.cameraZ[i] = (int) camZ;
			}

			// Perspective divide about the viewport centre. With centerX 256, zoom 512, camX 100
			// and camZ 400, the result is 256 + 100 * 512 / 400 = 384. Because camZ is at least 50
			// here, the divisor is never zero.
			SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
			SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
			SceneModel.depth[i] = DepthMath.toDepth(camZ, -1889597441);
		}

		// Reached only when every vertex passed the depth test, so the screen arrays are fully
		// filled for this model.
		ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 2134308095);
	}

	/**
	 * Stores value in the encoded form described at the field. A RuntimeException is rethrown
	 * through ErrorReporter with the tag "jl.ad()".
	 */
	void setFlags(long value) {
		try {
			this.flags = value * 1113747779295338803L;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "jl.ad()");
		}
	}

	@Override
	void renderTile(Renderable renderable, int plane, int x, int y, int z, long tag) {
		// Draws only in drawMode 0. In any other mode the call does nothing, and flags are left
		// untouched.
		if (client.drawMode == 0) {
			// The draw counter is read before drawing. If drawing changes it, the renderable
			// produced output, and applyMask then collapses flags.
			int prev = DrawStats.drawCount * -1556503267;
			// maskFlags decides whether this draw uses the caller's tag or the current flags with
			// bit 19 cleared.
			long maskedTag = this.maskFlags(tag);
			renderable.draw(plane, this.camera, x, y, z, maskedTag);
			if (prev != DrawStats.drawCount * -1556503267) {
				this.applyMask();
			}
		}
	}

	@Override
	void projectTileChecked(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY, int exp) {
		try {
			if (1 == Viewport.settings.mode) {
				if (exp != -436402298) {
					throw new IllegalStateException();
				}
				return;
			}

			// Tiles are 128 world units wide. For tileX 3, x0 is 3 << 7 = 384 and x1 is 512.
			float x0 = tileX << 7;
			float y0 = tileY << 7;
			float x1 = x0 + 128.0F;
			float y1 = y0 + 128.0F;
			// Heights are read at tileX + 1 and tileY + 1, so the heights grid needs one more
			// entry per axis than the tile indices used. A tile on the last index throws, and the
			// exception is wrapped below.
			float h00 = sceneView.tileHeights[plane][tileX][tileY];
			float h10 = sceneView.tileHeights[plane][1 + tileX][tileY];
			float h11 = sceneView.tileHeights[plane][tileX + 1][1 + tileY];
			float h01 = sceneView.tileHeights[plane][tileX][1 + tileY];
			// Corners go around the tile: (x0,y0), (x1,y0), (x1,y1), (x0,y1). Height is passed as
			// the middle coordinate, and the tile's y becomes the third.
			camera.transform(x0, h00, y0, screenPoint, 1045119330);
			float sx0 = screenPoint[0];
			float sy0 = screenPoint[1];
			float sz0 = screenPoint[2];
			if (sz0 < 50.0F) {
				if (exp != -436402298) {
					throw new IllegalStateException();
				}
				return;
			}
			camera.transform(x1, h10, y0, screenPoint, 1045119330);
			float sx1 = screenPoint[0];
			float sy1 = screenPoint[1];
			float sz1 = screenPoint[2];
			if (sz1 < 50.0F) {
				return;
			}
			camera.transform(x1, h11, y1, screenPoint, 1045119330);
			float sx2 = screenPoint[0];
			float sy2 = screenPoint[1];
			float sz2 = screenPoint[2];
			if (sz2 < 50.0F) {
				if (exp != -436402298) {
					throw new IllegalStateException();
				}
				return;
			}
			camera.transform(x0, h01, y1, screenPoint, 1045119330);
			float sx3 = screenPoint[0];
			float sy3 = screenPoint[1];
			float sz3 = screenPoint[2];
			if (sz3 < 50.0F) {
				if (exp != -436402298) {
					throw new IllegalStateException();
				}
				return;
			}
			// The arguments are grouped by component, not by corner: all four x values, then all
			// four y values, then all four depths, each list in the corner order above.
			renderProjectedTile(sceneView, tile, tileX, tileY, sx0, sx1, sx2, sx3, sy0, sy1, sy2, sy3, sz0, sz1, sz2, sz3, -173961864);
		} catch (RuntimeException e) {
			// Any failure, including an out-of-range height index, is rethrown with the tag
			// "jl.at()".
			throw ErrorReporter.wrap(e, "jl.at()");
		}
	}

	@Override
	public float[] project(float x, float y, float z) {
		camera.projectPoint(x, y, z, screenPoint);
		return screenPoint;
	}

	/**
	 * A static lookup of the actor's current sequence frame through SequenceHelper. It uses no
	 * projector state.
	 */
	public static int currentFrame(Actor actor) {
		return SequenceHelper.frameOf(actor.sequence, -1445263189);
	}

	/**
	 * Same encoding as setFlags, but without the exception wrapping.
	 */
	void assignFlags(long value) {
		this.flags = value * 1113747779295338803L;
	}

	@Override
	void renderFlagged(Renderable renderable, int plane, int x, int y, int z, long tag) {
		// The pick count is sampled before drawing, so a change afterwards shows the renderable
		// registered a pick.
		int prev = PickStats.count(1682609902);
		if (this.flags * -5649451870187191813L != 0L) {
			if (!(hasNoMaskBit(tag) && !hasNoMaskBit(this.flags * -5649451870187191813L))) {
				tag = this.flags * -5649451870187191813L & ~0x80000L;
			}
		}

		renderable.drawTagged(plane, this.camera, x, y, z, tag);
		if (this.flags * -5649451870187191813L != 0L) {
			// After a pick, flags are rebuilt by TagEncoder.build. The argument derived from the
			// old flags is true when bit 19 was set, because flags are already known to be
			// non-zero here.
			if (prev != PickStats.count(2060490570)) {
				this.flags = TagEncoder.build(0, 0, 0, 5, !hasNoMaskBit(this.flags * -5649451870187191813L), 0, 0, -1329739818) * 1113747779295338803L;
			}
		}
	}

	@Override
	public float[] getProjection() {
		// Copies the camera's current matrix into the static buffer on every call, so the result
		// reflects the camera at call time.
		this.camera.copyProjectionMatrix(projectionMatrix);
		return projectionMatrix;
	}

	@Override
	void renderFlaggedAlt(Renderable renderable, int plane, int x, int y, int z, long tag) {
		int prev = PickStats.count(1516290871);
		if (this.flags * -5649451870187191813L != 0L) {
			if (!(hasNoMaskBit(tag) && !hasNoMaskBit(this.flags * -5649451870187191813L))) {
				tag = this.flags * -5649451870187191813L & ~0x80000L;
			}
		}

		renderable.drawTagged(plane, this.camera, x, y, z, tag);
		if (this.flags * -5649451870187191813L != 0L) {
			if (prev != PickStats.count(508398905)) {
				this.flags = TagEncoder.build(0, 0, 0, 5, !hasNoMaskBit(this.flags * -5649451870187191813L), 0, 0, -1329739818) * 1113747779295338803L;
			}
		}
	}

	@Override
	void projectTile(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		float x0 = tileX << 7;
		float y0 = tileY << 7;
		float x1 = x0 + 128.0F;
		float y1 = y0 + 128.0F;
		float h00 = sceneView.tileHeights[plane][tileX][tileY];
		float h10 = sceneView.tileHeights[plane][1 + tileX][tileY];
		float h11 = sceneView.tileHeights[plane][tileX + 1][1 + tileY];
		float h01 = sceneView.tileHeights[plane][tileX][1 + tileY];
		camera.transform(x0, h00, y0, screenPoint, 1045119330);
		float sx0 = screenPoint[0];
		float sy0 = screenPoint[1];
		float sz0 = screenPoint[2];
		if (sz0 < 50.0F) {
			return;
		}
		camera.transform(x1, h10, y0, screenPoint, 1045119330);
		float sx1 = screenPoint[0];
		float sy1 = screenPoint[1];
		float sz1 = screenPoint[2];
		if (sz1 < 50.0F) {
			return;
		}
		camera.transform(x1, h11, y1, screenPoint, 1045119330);
		float sx2 = screenPoint[0];
		float sy2 = screenPoint[1];
		float sz2 = screenPoint[2];
		if (sz2 < 50.0F) {
			return;
		}
		camera.transform(x0, h01, y1, screenPoint, 1045119330);
		float sx3 = screenPoint[0];
		float sy3 = screenPoint[1];
		float sz3 = screenPoint[2];
		if (sz3 < 50.0F) {
			return;
		}
		renderProjectedTile(sceneView, tile, tileX, tileY, sx0, sx1, sx2, sx3, sy0, sy1, sy2, sy3, sz0, sz1, sz2, sz3, -173961864);
	}

	// A tag counts as unmasked when it is non-zero and bit 19 is clear.
	public static boolean hasNoMaskBit(long value) {
		// For example, 0x1 gives true, while 0x80001 and 0 both give false.
		return value != 0L && (value >>> 19 & 1L) == 0L;
	}

	@Override
	void projectModelBack(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		int vertexCount = model.verticesX.length;

		for (int i = 0; i < vertexCount; ++i) {
			float x = model.verticesX[i];
			float y = model.verticesY[i];
			float z = model.verticesZ[i];
			this.camera.transform(x, y, z, screenPoint, 1045119330);
			float camX = screenPoint[0];
			float camY = screenPoint[1];
			float camZ = screenPoint[2];
			if (camZ < 50.0F) {
				return;
			}

			if (model.faceTextures != null) {
				SceneModel.cameraX[i] = (int) camX;
				SceneModel.cameraY[i] = (int) camY;
				SceneModel.cameraZ[i] = (int) camZ;
			}

			SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
			SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
			SceneModel.depth[i] = DepthMath.toDepth(camZ, 327225770);
		}

		ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 1998003158);
	}

	/**
	 * A third setter using the same encoding as setFlags and assignFlags.
	 */
	void storeFlags(long value) {
		this.flags = value * 1113747779295338803L;
	}

	@Override
	void projectTileAlt(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		float x0 = tileX << 7;
		float y0 = tileY << 7;
		float x1 = x0 + 128.0F;
		float y1 = y0 + 128.0F;
		float h00 = sceneView.tileHeights[plane][tileX][tileY];
		float h10 = sceneView.tileHeights[plane][1 + tileX][tileY];
		float h11 = sceneView.tileHeights[plane][tileX + 1][1 + tileY];
		float h01 = sceneView.tileHeights[plane][tileX][1 + tileY];
		camera.transform(x0, h00, y0, screenPoint, 1045119330);
		float sx0 = screenPoint[0];
		float sy0 = screenPoint[1];
		float sz0 = screenPoint[2];
		if (sz0 < 50.0F) {
			return;
		}
		camera.transform(x1, h10, y0, screenPoint, 1045119330);
		float sx1 = screenPoint[0];
		float sy1 = screenPoint[1];
		float sz1 = screenPoint[2];
		if (sz1 < 50.0F) {
			return;
		}
		camera.transform(x1, h11, y1, screenPoint, 1045119330);
		float sx2 = screenPoint[0];
		float sy2 = screenPoint[1];
		float sz2 = screenPoint[2];
		if (sz2 < 50.0F) {
			return;
		}
		camera.transform(x0, h01, y1, screenPoint, 1045119330);
		float sx3 = screenPoint[0];
		float sy3 = screenPoint[1];
		float sz3 = screenPoint[2];
		if (sz3 < 50.0F) {
			return;
		}
		renderProjectedTile(sceneView, tile, tileX, tileY, sx0, sx1, sx2, sx3, sy0, sy1, sy2, sy3, sz0, sz1, sz2, sz3, -173961864);
	}

	@Override
	void projectModelTop(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		int vertexCount = model.verticesX.length;

		for (int i = 0; i < vertexCount; ++i) {
			float x = model.verticesX[i];
			float y = model.verticesY[i];
			float z = model.verticesZ[i];
			this.camera.transform(x, y, z, screenPoint, 1045119330);
			float camX = screenPoint[0];
			float camY = screenPoint[1];
			float camZ = screenPoint[2];
			if (camZ < 50.0F) {
				return;
			}

			if (model.faceTextures != null) {
				SceneModel.cameraX[i] = (int) camX;
				SceneModel.cameraY[i] = (int) camY;
				SceneModel.cameraZ[i] = (int) camZ;
			}

			SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
			SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
			SceneModel.depth[i] = DepthMath.toDepth(camZ, 1907015942);
		}

		ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 2113495059);
	}

	@Override
	void projectModelChecked(Scene sceneView, SceneModel model, int plane, int tileIndex, int exp) {
		try {
			if (1 == Viewport.settings.mode) {
				if (exp != -656009185) {
					throw new IllegalStateException();
				}
				return;
			}

			int vertexCount = model.verticesX.length;

			for (int i = 0; i < vertexCount; ++i) {
				if (exp != -656009185) {
					return;
				}
				float x = model.verticesX[i];
				float y = model.verticesY[i];
				float z = model.verticesZ[i];
				this.camera.transform(x, y, z, screenPoint, 1045119330);
				float camX = screenPoint[0];
				float camY = screenPoint[1];
				float camZ = screenPoint[2];
				if (camZ < 50.0F) {
					if (exp != -656009185) {
						throw new IllegalStateException();
					}
					return;
				}

				if (model.faceTextures != null) {
					if (exp != -656009185) {
						throw new IllegalStateException();
					}
					SceneModel.cameraX[i] = (int) camX;
					SceneModel.cameraY[i] = (int) camY;
					SceneModel.cameraZ[i] = (int) camZ;
				}

				SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
				SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
				SceneModel.depth[i] = DepthMath.toDepth(camZ, 1561224689);
			}

			ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 1889662150);
		} catch (RuntimeException e) {
			// Rethrown with the tag "jl.ag()".
			throw ErrorReporter.wrap(e, "jl.ag()");
		}
	}

	@Override
	void projectModelSide(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		int vertexCount = model.verticesX.length;

		for (int i = 0; i < vertexCount; ++i) {
			float x = model.verticesX[i];
			float y = model.verticesY[i];
			float z = model.verticesZ[i];
			this.camera.transform(x, y, z, screenPoint, 1045119330);
			float camX = screenPoint[0];
			float camY = screenPoint[1];
			float camZ = screenPoint[2];
			if (camZ < 50.0F) {
				return;
			}

			if (model.faceTextures != null) {
				SceneModel.cameraX[i] = (int) camX;
				SceneModel.cameraY[i] = (int) camY;
				SceneModel.cameraZ[i] = (int) camZ;
			}

			SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
			SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
			SceneModel.depth[i] = DepthMath.toDepth(camZ, -2086376166);
		}

		ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 1977738982);
	}

	/**
	 * Keeps only bit 19 of the decoded flags and sets bits 16 and 18. For example, 0x80123 becomes
	 * 0xD0000, and 0x123 becomes 0x50000. Zero flags stay zero, so an inactive override is never
	 * switched on here.
	 */
	public void applyMask() {
		if (this.flags * -5649451870187191813L != 0L) {
			this.flags = ((this.flags * -5649451870187191813L & 0x80000L) | 0x50000L) * 1113747779295338803L;
		}
	}

	@Override
	void projectModelBottom(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		if (1 == Viewport.settings.mode) {
			return;
		}

		int vertexCount = model.verticesX.length;

		for (int i = 0; i < vertexCount; ++i) {
			float x = model.verticesX[i];
			float y = model.verticesY[i];
			float z = model.verticesZ[i];
			this.camera.transform(x, y, z, screenPoint, 1045119330);
			float camX = screenPoint[0];
			float camY = screenPoint[1];
			float camZ = screenPoint[2];
			if (camZ < 50.0F) {
				return;
			}

			if (model.faceTextures != null) {
				SceneModel.cameraX[i] = (int) camX;
				SceneModel.cameraY[i] = (int) camY;
				SceneModel.cameraZ[i] = (int) camZ;
			}

			SceneModel.screenX[i] = Viewport.centerX() + camX * Viewport.zoom() / camZ;
			SceneModel.screenY[i] = Viewport.centerY() + camY * Viewport.zoom() / camZ;
			SceneModel.depth[i] = DepthMath.toDepth(camZ, -269006983);
		}

		ProjectionBase.renderProjectedModel(this, sceneView, model, plane, tileIndex, 1924339942);
	}

	/**
	 * If flags are zero, the tag is returned as given. Otherwise the tag is kept only when it is
	 * unmasked and flags are masked. In every other case, flags with bit 19 cleared are returned.
	 * For example, flags 0x80005 with tag 0x10 give 0x10, and flags 0x5 with tag 0x10 give 0x5.
	 */
	public long maskFlags(long tag) {
		long currentFlags = this.flags * -5649451870187191813L;
		if (currentFlags != 0L && (!hasNoMaskBit(tag) || hasNoMaskBit(currentFlags))) {
			return currentFlags & ~0x80000L;
		}

		return tag;
	}

	/**
	 * Reads one update block per pending player from packet, in the order held by
	 * client.pendingActorIndices. Each header bit that is set pulls a fixed field layout, and the
	 * if-blocks follow the wire order, so reordering them misreads every later byte. guard must be
	 * 14; any other value makes the method return or throw, depending on the branch reached.
	 */
	static final void readEntityUpdates(PlayerList players, PacketBuffer packet, byte guard) {
		try {
			// pendingActorCount is stored scaled and is multiplied by 6231661 on each loop test.
			for (int count = 0; count < client.pendingActorCount * 6231661; ++count) {
				if (guard != 14) {
					return;
				}

				int index = client.pendingActorIndices[count];
				Player player = players.entries.get(index);
				int header = packet.readUnsignedByte(1519468481);
				// Bit 0x10 of the first byte means a second byte follows, which fills bits 8 to
				// 15. Bit 0x800 from that byte means a third byte fills bits 16 to 23. For
				// example, first byte 0x12 then 0x08 gives header 0x812, so a third byte is read.
				if (0 != (header & 0x10)) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					header += packet.readUnsignedByte(520575011) << 8;
				}

				if ((header & 0x800) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					header += packet.readUnsignedByte(-1651120348) << 16;
				}

				if ((header & 0x200) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					player.combatLevel = PacketReader.readIntInverse(packet, 644272079) * 2006173817;
				}

				if (0 != (header & 0x10000)) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// Each set bit in the 8-slot mask is followed by an int id and a short value.
					// Unset slots get -1 in both arrays. For example, mask 0x05 reads slots 0 and
					// 2 only. A mask of 0 clears the override instead.
					int slotMask = PacketReader.readUnsignedByteSub(packet, -1697289704);
					if (slotMask == 0) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						player.clearAppearanceOverride(-74638402);
					} else {
						int[] ids = new int[8];
						short[] values = new short[8];

						for (int slot = 0; slot < 8; ++slot) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							if (0 != (slotMask & 1 << slot)) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								ids[slot] = packet.readInt(-909514324);
								values[slot] = (short) packet.readShortLE(1212883843);
							} else {
								ids[slot] = -1;
								values[slot] = -1;
							}
						}

						player.setAppearanceOverride(ids, values, (byte) 76);
					}
				}

				if ((header & 0x20000) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// After the target index, one byte follows. Only the value 1 sets targetFlag;
					// every other value clears it.
					player.targetIndex = PacketReader.readUnsignedShortSub(packet, -1156088784) * 967374543;
					if (packet.readUnsignedByte(1437897147) == 1) {
						if (guard != 14) {
							return;
						}

						player.targetFlag = true;
					} else {
						player.targetFlag = false;
					}
				}

				// The labelled block lets the sequence logic skip its final assignment without
				// skipping the header bits handled after it.
				sequenceUpdate: {
					if ((header & 2) != 0) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						int sequenceId = packet.readUnsignedShort((byte) -68);
						// The value 65535 means no sequence and is mapped to -1.
						if (65535 == sequenceId) {
							if (guard != 14) {
								return;
							}

							sequenceId = -1;
						}

						int delay = PacketReader.readUnsignedByteSub(packet, -966930390);
						SequenceDefinition current = SequenceHelper.definitionOf(player.sequence, 65329504);
						// When the incoming id equals the running one, replayMode 1 restarts with
						// the new delay, and 2 calls replay. Any other mode leaves the sequence as
						// it is. If both ids are -1, control falls through and resets the sequence
						// to -1.
						if (sequenceId == player.currentSequenceId(-311590766)) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							if (sequenceId != -1) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								int replayMode = 564693013 * current.replayMode;
								if (replayMode == 1) {
									if (guard != 14) {
										throw new IllegalStateException();
									}

									player.sequence.restart((byte) 113);
									player.sequenceDelay = delay * -296795651;
								}

								if (replayMode == 2) {
									if (guard != 14) {
										throw new IllegalStateException();
									}

									player.sequence.replay((byte) 124);
								}

								break sequenceUpdate;
							}
						}

						if (sequenceId != -1) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							if (SequenceHelper.isActive(player.sequence, -831296794)) {
								// A running sequence of higher priority is kept.
								if (SequenceDefinitions.get(sequenceId, 117576427).priority * -1808717695 < -1808717695 * current.priority) {
									break sequenceUpdate;
								}

								if (guard != 14) {
									throw new IllegalStateException();
								}
							}
						}

						// Reached for a new id, or for -1. The sequence is restarted, delay is
						// stored scaled, and the step index is copied from stepIndex.
						player.sequence.setId(sequenceId, -2027673262);
						player.sequence.restart((byte) 36);
						player.sequenceDelay = -296795651 * delay;
						player.sequenceStepIndex = player.stepIndex * -1060830063;
					}
				}

				if (0 != (header & 0x8000)) {
					if (guard != 14) {
						return;
					}

					Player.updateFacing(player, packet.readUnsignedByteNeg((byte) 30), (byte) 70);
				}

				if (0 != (header & 1)) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// A short and a string are read and thrown away, only to keep the packet
					// cursor aligned.
					PacketReader.readUnsignedShortSub(packet, -1156088784);
					packet.readString(-1303899069);
				}

				if ((header & 0x80000) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// Fifteen mask bits, from 0x1 to 0x4000, each choose between a value read from
					// the packet and the default from player.definition. The slots run idle, turn
					// left, turn right, walk, walk back, walk left, walk right, run, run back, run
					// left, run right, crawl, crawl back, crawl left and crawl right. Each slot
					// uses its own read variant, which must match the sender.
					int animationMask = packet.readUnsignedShortLE(-2053988317);
					int idle;
					if (0 != (animationMask & 1)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						idle = packet.readUnsignedShort((byte) 36);
					} else {
						idle = 917022203 * player.definition.idleAnimation;
					}

					player.idleAnimation = idle * 10470407;
					int turnLeft;
					if (0 != (animationMask & 2)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						turnLeft = packet.readUnsignedShortAdd((byte) 5);
					} else {
						turnLeft = 1219249533 * player.definition.turnLeftAnimation;
					}

					player.turnLeftAnimation = turnLeft * 1660361997;
					int turnRight;
					if ((animationMask & 4) != 0) {
						if (guard != 14) {
							return;
						}

						turnRight = packet.readUnsignedShort((byte) -35);
					} else {
						turnRight = player.definition.turnRightAnimation * -404134647;
					}

					player.turnRightAnimation = turnRight * 308070339;
					int walk;
					if ((animationMask & 8) != 0) {
						if (guard != 14) {
							return;
						}

						walk = packet.readUnsignedShortLEAdd(1901235802);
					} else {
						walk = 585856205 * player.definition.walkAnimation;
					}

					player.walkAnimation = walk * 207093345;
					int walkBack;
					if (0 != (animationMask & 0x10)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						walkBack = packet.readUnsignedShort((byte) -15);
					} else {
						walkBack = 2027561961 * player.definition.walkBackAnimation;
					}

					player.walkBackAnimation = walkBack * 1071631209;
					int walkLeft;
					if ((animationMask & 0x20) != 0) {
						if (guard != 14) {
							return;
						}

						walkLeft = packet.readUnsignedShortAdd((byte) 5);
					} else {
						walkLeft = 1039294955 * player.definition.walkLeftAnimation;
					}

					player.walkLeftAnimation = walkLeft * 1809054117;
					int walkRight;
					if ((animationMask & 0x40) != 0) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						walkRight = packet.readUnsignedShortAdd((byte) 5);
					} else {
						walkRight = player.definition.walkRightAnimation * -988204857;
					}

					player.walkRightAnimation = walkRight * -1512855059;
					int run;
					if (0 != (animationMask & 0x80)) {
						if (guard != 14) {
							return;
						}

						run = packet.readUnsignedShort((byte) -4);
					} else {
						run = player.definition.runAnimation * -310965519;
					}

					player.runAnimation = run * -782885955;
					int runBack;
					if ((animationMask & 0x100) != 0) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						runBack = packet.readUnsignedShortLEAdd(-361851118);
					} else {
						runBack = player.definition.runBackAnimation * -786508797;
					}

					player.runBackAnimation = runBack * -2142822883;
					int runLeft;
					if (0 != (animationMask & 0x200)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						runLeft = PacketReader.readUnsignedShortSub(packet, -1156088784);
					} else {
						runLeft = -175856555 * player.definition.runLeftAnimation;
					}

					player.runLeftAnimation = runLeft * -1365876615;
					int runRight;
					if (0 != (animationMask & 0x400)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						runRight = packet.readUnsignedShortLEAdd(-1100366934);
					} else {
						runRight = player.definition.runRightAnimation * -169103045;
					}

					player.runRightAnimation = runRight * 914622293;
					int crawl;
					if (0 != (animationMask & 0x800)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						crawl = packet.readUnsignedShortAdd((byte) 5);
					} else {
						crawl = -834214881 * player.definition.crawlAnimation;
					}

					player.crawlAnimation = crawl * 1955892983;
					int crawlBack;
					if (0 != (animationMask & 0x1000)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						crawlBack = packet.readUnsignedShort((byte) 13);
					} else {
						crawlBack = player.definition.crawlBackAnimation * -232059351;
					}

					player.crawlBackAnimation = crawlBack * -191908213;
					int crawlLeft;
					if (0 != (animationMask & 0x2000)) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						crawlLeft = packet.readUnsignedShortAdd((byte) 5);
					} else {
						crawlLeft = -249279285 * player.definition.crawlLeftAnimation;
					}

					player.crawlLeftAnimation = crawlLeft * 1035597893;
					int crawlRight;
					if (0 != (animationMask & 0x4000)) {
						if (guard != 14) {
							return;
						}

						crawlRight = packet.readUnsignedShort((byte) -119);
					} else {
						crawlRight = player.definition.crawlRightAnimation * -625790299;
					}

					player.crawlRightAnimation = crawlRight * -2146330229;
				}

				if (0 != (header & 0x400)) {
					// Bit 1 clears the body override. Otherwise, bit 2 adds a byte count of model
					// ids, with 65535 mapped to -1. Bit 4 adds recolors and bit 8 adds retextures.
					// Bit 16 adds a flag byte, where only 1 sets the flag.
					int overrideFlags = PacketReader.readUnsignedByteSub(packet, 608149081);
					if ((overrideFlags & 1) == 1) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						player.clearBodyOverride(1584202160);
					} else {
						int[] ids = null;
						if (2 == (overrideFlags & 2)) {
							int idCount = packet.readUnsignedByteAdd(544897069);
							ids = new int[idCount];

							for (int j = 0; j < idCount; ++j) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								int modelId = packet.readUnsignedShort((byte) 36);
								if (65535 == modelId) {
									if (guard != 14) {
										throw new IllegalStateException();
									}

									modelId = -1;
								}

								ids[j] = modelId;
							}
						}

						short[] recolors = null;
						if ((overrideFlags & 4) == 4) {
							int length = 0;
							if (player.definition.recolorSources != null) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								length = player.definition.recolorSources.length;
							}

							// The recolor count comes from the local definition's recolorSources,
							// not from the packet, and is zero when that array is null. A
							// mismatched definition therefore throws off the read position.
							recolors = new short[length];

							for (int j = 0; j < length; ++j) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								recolors[j] = (short) packet.readUnsignedShortLEAdd(899516517);
							}
						}

						short[] retextures = null;
						if (8 == (overrideFlags & 8)) {
							int length = 0;
							if (player.definition.retextureSources != null) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								length = player.definition.retextureSources.length;
							}

							retextures = new short[length];

							for (int j = 0; j < length; ++j) {
								retextures[j] = (short) packet.readUnsignedShortAdd((byte) 5);
							}
						}

						boolean overrideFlag = false;
						if ((overrideFlags & 0x10) != 0) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							if (packet.readUnsignedByteAdd(-454480495) == 1) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								overrideFlag = true;
							}
						}

						// Player.bodyOverrideCounter is stepped on each override. The stepped
						// value, rescaled and minus one, becomes the override id.
						player.setBodyOverride(new ModelOverride((Player.bodyOverrideCounter -= 1404432765) * -669175765 - 1, ids, recolors, retextures, overrideFlag), -838502520);
					}
				}

				if ((header & 0x2000) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// Same layout as the body override, but the control byte, the model ids, the
					// retextures and the flag byte each use a different read variant from the body
					// block.
					int overrideFlags = packet.readUnsignedByteAdd(-249087147);
					if ((overrideFlags & 1) == 1) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						player.clearHeadOverride((byte) -27);
					} else {
						int[] ids = null;
						if ((overrideFlags & 2) == 2) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							int idCount = packet.readUnsignedByteAdd(318979790);
							ids = new int[idCount];

							for (int j = 0; j < idCount; ++j) {
								if (guard != 14) {
									return;
								}

								int modelId = PacketReader.readUnsignedShortSub(packet, -1156088784);
								if (modelId == 65535) {
									if (guard != 14) {
										throw new IllegalStateException();
									}

									modelId = -1;
								}

								ids[j] = modelId;
							}
						}

						short[] recolors = null;
						if ((overrideFlags & 4) == 4) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							int length = 0;
							if (player.definition.recolorSources != null) {
								if (guard != 14) {
									return;
								}

								length = player.definition.recolorSources.length;
							}

							recolors = new short[length];

							for (int j = 0; j < length; ++j) {
								recolors[j] = (short) packet.readUnsignedShortLEAdd(-1048925070);
							}
						}

						short[] retextures = null;
						if ((overrideFlags & 8) == 8) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							int length = 0;
							if (player.definition.retextureSources != null) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								length = player.definition.retextureSources.length;
							}

							retextures = new short[length];

							for (int j = 0; j < length; ++j) {
								if (guard != 14) {
									return;
								}

								retextures[j] = (short) packet.readUnsignedShort((byte) 42);
							}
						}

						boolean overrideFlag = false;
						if (0 != (overrideFlags & 0x10)) {
							if (guard != 14) {
								return;
							}

							if (packet.readUnsignedByte(1318476545) == 1) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								overrideFlag = true;
							}
						}

						// Head overrides draw their ids from their own counter, which is separate
						// from bodyOverrideCounter.
						long overrideId = (Player.headOverrideCounter += 2035824187) * -801688845 - 1;
						Player.applyHeadOverride(player, new ModelOverride(overrideId, ids, recolors, retextures, overrideFlag), (short) 23331);
					}
				}

				if (0 != (header & 0x40)) {
					// The text is stored first, then refreshed, and its display cycle is set to a
					// fixed scaled constant.
					player.overheadText = PacketReader.readText(packet, 1402576034);
					player.refreshOverheadText(-1);
					player.overheadTextCycle = 59045028;
				}

				if ((header & 0x40000) != 0) {
					if (guard != 14) {
						return;
					}

					// Each entry holds a slot byte, an id short and an int. The int is split by a
					// signed shift into its upper and lower 16 bits. For example, 0x00050010 gives
					// 5 and 16.
					int spotCount = packet.readUnsignedByteNeg((byte) -106);

					for (int j = 0; j < spotCount; ++j) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						int slot = PacketReader.readUnsignedByteSub(packet, 1509701725);
						int spotId = packet.readUnsignedShort((byte) 109);
						int packed = packet.readIntLE(-1370916521);
						player.addSpotAnimation(slot, spotId, packed >> 16, packed & 0xffff, -1078953861);
					}
				}

				if ((header & 0x80) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// The colour is built in two steps: a short fills bits 0 to 15, then a byte is
					// added at bits 16 to 23. refreshTextColor runs after each write. A decoded
					// value of 16777215 is replaced by a fixed stored value.
					player.textColor = PacketReader.readUnsignedShortSub(packet, -1156088784) * -92047129;
					player.refreshTextColor(-1);
					player.textColor += (packet.readUnsignedByte(-1623758965) << 16) * -92047129;
					player.refreshTextColor(-1);
					if (16777215 == -998106409 * player.textColor) {
						player.textColor = 92047129;
						player.refreshTextColor(-1);
					}
				}

				if (0 != (header & 8)) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// beforeDefinitionChange sees the new definition before it is assigned, and
					// afterDefinitionChange runs once the field holds it.
					ActorDefinition definition = ActorDefinitions.get(packet.readUnsignedShortLEAdd(1910225915), (byte) 107);
					player.beforeDefinitionChange(definition);
					player.definition = definition;
					ActorUpdates.afterDefinitionChange(player, -1993778630);
				}

				if ((header & 0x4000) != 0) {
					// The four signed bytes are offsets. They are made absolute by adding pathX[0]
					// and pathY[0] at the end of this block. The start and end cycles are relative
					// to client.cycle, and both step indexes are reset to zero.
					player.moveStartX = PacketReader.readByteNeg(packet, -639471049) * -1816676295;
					player.moveStartY = PacketReader.readByteAdd(packet, (byte) 68) * 1687056953;
					player.moveEndX = PacketReader.readByteNeg(packet, -639471049) * 637283297;
					player.moveEndY = PacketReader.readByteNeg(packet, -639471049) * -449848409;
					player.moveStartCycle = (PacketReader.readUnsignedShortSub(packet, -1156088784) + 1759706017 * client.cycle) * -779189801;
					player.moveEndCycle = (PacketReader.readUnsignedShortSub(packet, -1156088784) + client.cycle * 1759706017) * 1487731929;
					player.moveDirection = packet.readUnsignedShortLEAdd(-526383908) * 182140069;
					player.stepIndex = 0;
					player.sequenceStepIndex = 0;
					player.moveStartX += -1816676295 * player.pathX[0];
					player.moveStartY += player.pathY[0] * 1687056953;
					player.moveEndX += player.pathX[0] * 637283297;
					player.moveEndY += -449848409 * player.pathY[0];
				}

				if ((header & 0x20) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// Three values are read and discarded to keep the packet cursor aligned.
					packet.readUnsignedShortAdd((byte) 5);
					PacketReader.readUnsignedShortSub(packet, -1156088784);
					packet.readUnsignedByteNeg((byte) -44);
				}

				if (0 != (header & 0x100)) {
					// Start and end cycles are offsets from the current client cycle. Four bytes
					// follow and are passed to colorEffect.apply in order.
					player.effectStartCycle = (client.cycle * 1759706017 + PacketReader.readUnsignedShortSub(packet, -1156088784)) * 657376133;
					player.effectEndCycle = (1759706017 * client.cycle + PacketReader.readUnsignedShortSub(packet, -1156088784)) * -244368321;
					byte hue = packet.readByte(344605225);
					byte saturation = PacketReader.readByteNeg(packet, -639471049);
					byte luminance = packet.readByte(344605225);
					byte amount = (byte) packet.readUnsignedByteNeg((byte) 66);
					player.colorEffect.apply(hue, saturation, luminance, amount);
				}

				if ((header & 4) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					// The type value 32767 introduces an extended entry with a new type, damage,
					// secondary type and secondary damage. The value 32766 means type -1 with no
					// damage read. Any other type is followed by one damage value. A delay is
					// always read last.
					int hitsplatCount = packet.readUnsignedByteNeg((byte) -2);
					if (hitsplatCount > 0) {
						for (int j = 0; j < hitsplatCount; ++j) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							int secondaryType = -1;
							int damage = -1;
							int secondaryDamage = -1;
							int hitsplatType = PacketReader.readSmart(packet, -22099790);
							if (32767 == hitsplatType) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								hitsplatType = PacketReader.readSmart(packet, 1812494303);
								damage = PacketReader.readSmart(packet, -352788931);
								secondaryType = PacketReader.readSmart(packet, -2110076730);
								secondaryDamage = PacketReader.readSmart(packet, 151968542);
							} else if (hitsplatType != 32766) {
								damage = PacketReader.readSmart(packet, -523548813);
							} else {
								hitsplatType = -1;
							}

							int delay = PacketReader.readSmart(packet, 1303193651);
							player.addHitsplat(hitsplatType, damage, secondaryType, secondaryDamage, 1759706017 * client.cycle, delay, (short) 32767);
						}
					}

					// A duration of 32767 removes the bar. Otherwise a delay and a health byte are
					// read. A target health byte follows only when duration is above zero; when it
					// is not, target health equals health.
					int healthBarCount = packet.readUnsignedByteAdd(-394853283);
					if (healthBarCount > 0) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						for (int j = 0; j < healthBarCount; ++j) {
							if (guard != 14) {
								throw new IllegalStateException();
							}

							int barId = PacketReader.readSmart(packet, 1902608834);
							int duration = PacketReader.readSmart(packet, -1869893838);
							if (32767 != duration) {
								if (guard != 14) {
									throw new IllegalStateException();
								}

								int delay = PacketReader.readSmart(packet, -1060273606);
								int health = PacketReader.readUnsignedByteSub(packet, 1197962100);
								int targetHealth;
								if (duration > 0) {
									if (guard != 14) {
										throw new IllegalStateException();
									}

									targetHealth = packet.readUnsignedByteNeg((byte) 36);
								} else {
									targetHealth = health;
								}

								player.updateHealthBar(barId, client.cycle * 1759706017, duration, delay, health, targetHealth, (byte) 15);
							} else {
								player.removeHealthBar(barId, 327716789);
							}
						}
					}
				}

				if ((header & 0x1000) != 0) {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					player.applyText(PacketReader.readText(packet, -510895537), -1504322904);
				}
			}
		} catch (RuntimeException e) {
			// Any failure while parsing is rethrown with the tag "jl.lo()".
			throw ErrorReporter.wrap(e, "jl.lo()");
		}
	}

	/**
	 * Clears the inclusive bit range from input to limit in value. Width is limit - input + 1, so
	 * input 4 and limit 7 give width 4. The mask from BitMasks.ofWidth is shifted up by input
	 * before those bits are cleared.
	 */
	public static int clearBits(int value, int input, int limit, int unused) {
		try {
			int width = 1 + (limit - input);
			int mask = BitMasks.ofWidth(width, 191599472) << input;
			return value & ~mask;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "jl.an()");
		}
	}

	static {
		// Allocated once for the class, so every instance shares the same matrix buffer.
		projectionMatrix = new float[16];
	}

	@Override
	public void projectTileDefault(Scene sceneView, SceneTile tile, int plane, int tileX, int tileY) {
		projectTileChecked(sceneView, tile, plane, tileX, tileY, -436402298);
	}

	@Override
	public void projectModelDefault(Scene sceneView, SceneModel model, int plane, int tileIndex) {
		projectModelChecked(sceneView, model, plane, tileIndex, -656009185);
	}
}
