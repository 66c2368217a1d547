package unnamed;

/**
 * Masks of low bits.
 */
class BitMasks {
	static int ofWidth(int width, int unused) {
		// This keeps the low width bits: width 5 gives 0x1f and width 32 gives -1. Width 0 or less
		// must give 0, because a shift by 32 would leave -1 unchanged.
		return width <= 0 ? 0 : -1 >>> 32 - width;
	}
}
