package unnamed;

/**
 * The depth that the renderer sorts by.
 */
class DepthMath {
	static int toDepth(float z, int unused) {
		// The cast drops the fraction toward zero: -1.7 gives -1 and 2.9 gives 2.
		return (int) z;
	}
}
