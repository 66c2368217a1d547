package unnamed;

/**
 * A position and two angles in radians. Camera space has x to the right, y down the screen like
 * the height axis, and z the distance ahead.
 */
class Camera {
	final float x;
	final float y;
	final float z;
	/**
	 * Rows give the camera-space x, y and z of a world offset from the camera; pitch tilts the
	 * view down, yaw turns it about the height axis.
	 */
	final float[][] rotation;

	Camera(float x, float y, float z, float pitch, float yaw) {
		this.x = x;
		this.y = y;
		this.z = z;
		float sinPitch = (float) Math.sin(pitch);
		float cosPitch = (float) Math.cos(pitch);
		float sinYaw = (float) Math.sin(yaw);
		float cosYaw = (float) Math.cos(yaw);
		// Yaw is applied first, then pitch. Rows 1 and 2 mix y with the yaw-turned z. With both
		// angles 0 this is the identity.
		rotation = new float[][] {
			{cosYaw, 0.0F, sinYaw},
			{sinYaw * sinPitch, cosPitch, -cosYaw * sinPitch},
			{-sinYaw * cosPitch, sinPitch, cosYaw * cosPitch}};
	}

	/**
	 * out needs at least three slots. The last argument is not read.
	 */
	void transform(float x, float y, float z, float[] out, int unused) {
		float dx = x - this.x;
		float dy = y - this.y;
		float dz = z - this.z;
		for (int row = 0; row < 3; ++row) {
			out[row] = rotation[row][0] * dx + rotation[row][1] * dy + rotation[row][2] * dz;
		}
	}

	void projectPoint(float x, float y, float z, float[] out) {
		transform(x, y, z, out, 0);
		// This divides by depth. A depth of 0 gives an infinite coordinate, and a negative depth
		// flips the point across the centre.
		out[0] = Viewport.centerX() + out[0] * Viewport.zoom() / out[2];
		out[1] = Viewport.centerY() + out[1] * Viewport.zoom() / out[2];
	}

	/**
	 * Column-major: the matrix maps (x, y, z, 1) to (screen x * w, screen y * w, w, w) with w the
	 * depth, the same point that projectPoint gives.
	 */
	void copyProjectionMatrix(float[] matrix) {
		// matrix needs at least 16 slots.
		for (int column = 0; column < 4; ++column) {
			float[] cell = new float[3];
			for (int row = 0; row < 3; ++row) {
				// The last column is the translation: each row applied to minus the position.
				cell[row] = column < 3 ? rotation[row][column] : -(rotation[row][0] * x + rotation[row][1] * y + rotation[row][2] * z);
			}
			// Dividing by w = depth gives back projectPoint's centerX + x * zoom / depth.
			matrix[column * 4] = cell[0] * Viewport.zoom() + cell[2] * Viewport.centerX();
			matrix[column * 4 + 1] = cell[1] * Viewport.zoom() + cell[2] * Viewport.centerY();
			matrix[column * 4 + 2] = cell[2];
			matrix[column * 4 + 3] = cell[2];
		}
	}
}
