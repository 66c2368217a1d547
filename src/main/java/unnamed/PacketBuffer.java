package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The bytes that the game server sends, read from the front. Add forms read a byte b as b - 128,
 * Neg forms as -b; LE forms take the low byte first.
 */
class PacketBuffer {
	final byte[] data;
	/**
	 * This is the index of the next byte. Every read advances it and none checks the end, so
	 * reading past the data throws ArrayIndexOutOfBoundsException.
	 */
	int position;

	PacketBuffer(byte[] data) {
		this.data = data;
	}

	int readUnsignedByte(int unused) {
		return data[position++] & 0xff;
	}

	int readUnsignedByteAdd(int unused) {
		// The subtraction happens before the &, so 0x00 gives 128 and 0x80 gives 0.
		return readUnsignedByte(0) - 128 & 0xff;
	}

	int readUnsignedByteNeg(byte unused) {
		return -readUnsignedByte(0) & 0xff;
	}

	byte readByte(int unused) {
		return data[position++];
	}

	int readUnsignedShort(byte unused) {
		return readUnsignedByte(0) << 8 | readUnsignedByte(0);
	}

	int readUnsignedShortAdd(byte unused) {
		return readUnsignedByte(0) << 8 | readUnsignedByteAdd(0);
	}

	int readUnsignedShortLE(int unused) {
		return readUnsignedByte(0) | readUnsignedByte(0) << 8;
	}

	int readUnsignedShortLEAdd(int unused) {
		return readUnsignedByteAdd(0) | readUnsignedByte(0) << 8;
	}

	int readShortLE(int unused) {
		// The result is sign-extended: the bytes 0xFE, 0xFF read as -2.
		return (short) readUnsignedShortLE(0);
	}

	int readInt(int unused) {
		return readUnsignedShort((byte) 0) << 16 | readUnsignedShort((byte) 0);
	}

	int readIntLE(int unused) {
		return readUnsignedShortLE(0) | readUnsignedShortLE(0) << 16;
	}

	/**
	 * The bytes up to a 0 byte, which is read too.
	 */
	String readString(int unused) {
		int start = position;
		// Without a 0 byte the scan runs off the end and throws.
		while (data[position] != 0) {
			++position;
		}
		return new String(data, start, position++ - start, StandardCharsets.ISO_8859_1);
	}
}
