package unnamed;

/**
 * Packs a draw tag: x in bits 0-6, y 7-13, plane 14-15, type 16-18, the flag in bit 19, id from
 * bit 20 for 32 bits, and the last field above it.
 */
class TagEncoder {
	static long build(int x, int y, int plane, int type, boolean flag, int id, int extra, int unused) {
		// Each field is masked to its width, so an x of 128 wraps to 0. extra is not masked, and
		// only its low 12 bits survive the shift.
		return x & 0x7fL | (y & 0x7fL) << 7 | (plane & 0x3L) << 14 | (type & 0x7L) << 16 | (flag ? 1L : 0L) << 19 | (id & 0xffffffffL) << 20 | (long) extra << 52;
	}
}
