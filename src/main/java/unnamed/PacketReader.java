package unnamed;

/**
 * The reads of a PacketBuffer in other forms. Sub forms read a byte b as 128 - b.
 */
class PacketReader {
	static int readUnsignedByteSub(PacketBuffer packet, int unused) {
		// The subtraction happens before the &, so 0 gives 128 and 128 gives 0.
		return 128 - packet.readUnsignedByte(0) & 0xff;
	}

	static byte readByteNeg(PacketBuffer packet, int unused) {
		return (byte) -packet.readUnsignedByte(0);
	}

	static byte readByteAdd(PacketBuffer packet, byte unused) {
		return (byte) (packet.readUnsignedByte(0) - 128);
	}

	static int readUnsignedShortSub(PacketBuffer packet, int unused) {
		return packet.readUnsignedByte(0) << 8 | readUnsignedByteSub(packet, 0);
	}

	/**
	 * Four bytes holding bits 16-23, 24-31, 0-7 and 8-15, in that order.
	 */
	static int readIntInverse(PacketBuffer packet, int unused) {
		// The bytes 01 02 03 04 give 0x02010304.
		return packet.readUnsignedByte(0) << 16 | packet.readUnsignedByte(0) << 24 | packet.readUnsignedByte(0) | packet.readUnsignedByte(0) << 8;
	}

	/**
	 * One byte when it is below 128, else two bytes less 32768.
	 */
	static int readSmart(PacketBuffer packet, int unused) {
		// This peeks without advancing, so the chosen read takes the first byte again.
		if ((packet.data[packet.position] & 0xff) < 128) {
			return packet.readUnsignedByte(0);
		}
		// The bytes 0x81 0x2C give 33068 - 32768 = 300, as in the hitsplat test.
		return packet.readUnsignedShort((byte) 0) - 32768;
	}

	static String readText(PacketBuffer packet, int unused) {
		return packet.readString(0);
	}
}
