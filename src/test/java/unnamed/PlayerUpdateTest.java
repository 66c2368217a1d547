/*
 * Feeds hand-built packets to TileProjector.readEntityUpdates and checks what each update block
 * leaves on Player fields. The packet helper turns ints and strings into bytes; decode registers
 * the players, stores their count, decodes, and demands that the packet be read to its end.
 * Expected int fields are written as a decoded number times the factor that stores it, so the
 * assertions compare stored forms directly. reset zeroes the static client.cycle, so each test
 * starts from the same cycle.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;

public class PlayerUpdateTest {
	@Before
	public void reset() {
		client.cycle = 0;
	}

	/** Ints are bytes; a string is its bytes and the closing 0. */
	static PacketBuffer packet(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof String) {
				// ISO-8859-1 gives one byte per character, the charset that
				// PacketBuffer.readString decodes with.
				out.writeBytes(((String) part).getBytes(StandardCharsets.ISO_8859_1));
				out.write(0);
			} else {
				// write keeps only the low eight bits, so each Integer part must be 0 to 255 to
				// mean the byte it names.
				out.write((Integer) part);
			}
		}
		return new PacketBuffer(out.toByteArray());
	}

	/** Decodes the packet for the players given, indexed from 0, and checks it is read to its end. */
	static void decode(PacketBuffer packet, Player... players) {
		PlayerList list = new PlayerList();
		client.pendingActorIndices = new int[players.length];
		for (int index = 0; index < players.length; ++index) {
			list.entries.put(index, players[index]);
			client.pendingActorIndices[index] = index;
		}
		// The count is kept in stored form, as client.main keeps it: the player count times
		// -1508875419.
		client.pendingActorCount = players.length * -1508875419;
		TileProjector.readEntityUpdates(list, packet, (byte) 14);
		// Equal lengths mean no byte was left unread, including the groups that the labels mark as
		// skipped.
		assertEquals(packet.data.length, packet.position);
	}

	static Player decode(Object... parts) {
		Player player = new Player();
		decode(packet(parts), player);
		return player;
	}

	@Test
	public void decodesTheBlocksOfTwoPlayers() {
		// ActorDefinitions keeps one instance per id, so this value reaches the player whose block
		// switches to definition 9; the assertion on walkAnimation expects it in the player's own
		// stored form.
		ActorDefinitions.get(9, (byte) 0).walkAnimation = 77 * 1279367173;
		Player first = new Player();
		Player second = new Player();
		// The second player has no definition block, so its animation block's turn-left fallback
		// comes from this value.
		second.definition.turnLeftAnimation = 50 * -1165091883;
		decode(packet(
			0x7B, 0x5B, 0x06,
			0, 0, 126, 0, // combat level
			0x01, 0x54, 1, // target 300, flag
			0x03, 0x28, 123, // sequence 808, delay 5
			0, 0, "x", // skipped
			"hi",
			255, 126, 0, 0x45, 0x64, 0, 5, 0, // spot animation in slot 2
			137, 0, // definition 9
			253, 132, 251, 250, 0, 118, 0, 108, 128, 2, // forced movement
			0, 0, 0, 0, 0, // skipped
			0, 127, 0, 126, 10, 236, 30, 216, // colour effect
			"yo",
			0x14, 0x88, 0x09,
			127, 0, 0, 1, 2, 0xFE, 0xFF, // appearance slot 0
			253, // facing 3
			1, 0, 0, 100, // animations: idle 100, the rest from the definition
			255, 3, 10, 0, 128 // one hitsplat, no health bars
		), first, second);

		// 126 * 2006173817 is the stored combat level that client.main reads back as 126 with *
		// -920641079.
		assertEquals(126 * 2006173817, first.combatLevel);
		assertEquals(300 * 967374543, first.targetIndex);
		assertTrue(first.targetFlag);
		// The sequence id is compared as is, because currentSequenceId returns sequence.id
		// unmultiplied.
		assertEquals(808, first.currentSequenceId(0));
		assertEquals(5 * -296795651, first.sequenceDelay);
		assertArrayEquals(new int[] {0x45, 5, 100}, first.spotAnimations.get(2));
		assertSame(ActorDefinitions.get(9, (byte) 0), first.definition);
		assertEquals(77 * 207093345, first.walkAnimation);
		assertEquals(3 * -1816676295, first.moveStartX);
		assertEquals(4 * 1687056953, first.moveStartY);
		assertEquals(5 * 637283297, first.moveEndX);
		assertEquals(6 * -449848409, first.moveEndY);
		assertEquals(10 * -779189801, first.moveStartCycle);
		assertEquals(20 * 1487731929, first.moveEndCycle);
		assertEquals(512 * 182140069, first.moveDirection);
		assertEquals(1 * 657376133, first.effectStartCycle);
		assertEquals(2 * -244368321, first.effectEndCycle);
		assertArrayEquals(new byte[] {10, 20, 30, 40}, new byte[] {first.colorEffect.hue, first.colorEffect.saturation, first.colorEffect.luminance, first.colorEffect.amount});
		assertEquals("yo", first.overheadText);
		// 59045028 is the constant Player.applyText writes, so the overhead text block is expected
		// to match applyText.
		assertEquals(59045028, first.overheadTextCycle);

		// The appearance override fills all eight slots; each slot the block does not set holds
		// -1.
		assertArrayEquals(new int[] {0x102, -1, -1, -1, -1, -1, -1, -1}, second.appearanceIds);
		assertEquals(-2, second.appearanceValues[0]);
		assertEquals(3, second.facing);
		assertEquals(100 * 10470407, second.idleAnimation);
		assertEquals(50 * 1660361997, second.turnLeftAnimation);
		// The fields follow the order of Player.hitsplats; with no secondary hit, its type and
		// damage are both -1.
		assertArrayEquals(new int[] {3, 10, -1, -1, 0, 0}, second.hitsplats.get(0));
	}

	@Test
	public void sequenceRules() {
		// The definitions are written in stored form: replay modes 1 and 2 for ids 20 and 21, and
		// priorities 5 and 1 for ids 22 and 23.
		SequenceDefinitions.get(20, 0).replayMode = 1 * -2090662083;
		SequenceDefinitions.get(21, 0).replayMode = 2 * -2090662083;
		SequenceDefinitions.get(22, 0).priority = 5 * -988342399;
		SequenceDefinitions.get(23, 0).priority = 1 * -988342399;

		assertEquals(-1, decode(2, 0xFF, 0xFF, 128).currentSequenceId(0));

		Player player = new Player();
		player.sequence.setId(20, 0);
		player.sequence.frame = 4;
		player.sequence.loopCount = 2;
		// Asking again for running id 20, whose replay mode is 1, is expected to act like
		// Sequence.restart and zero both frame and loop count.
		decode(packet(2, 0, 20, 121), player);
		assertEquals(0, player.sequence.frame);
		assertEquals(0, player.sequence.loopCount);
		assertEquals(7 * -296795651, player.sequenceDelay);

		player.sequence.setId(21, 0);
		player.sequence.frame = 4;
		player.sequence.loopCount = 2;
		// Under replay mode 2, the expected result matches Sequence.replay: the frame stays 4 and
		// only the loop count goes to 0.
		decode(packet(2, 0, 21, 121), player);
		assertEquals(4, player.sequence.frame);
		assertEquals(0, player.sequence.loopCount);
		assertEquals(7 * -296795651, player.sequenceDelay);

		player.sequence.setId(22, 0);
		// A request for id 23, priority 1, leaves the running id 22, priority 5, in place.
		decode(packet(2, 0, 23, 128), player);
		assertEquals(22, player.currentSequenceId(0));

		player.sequence.setId(23, 0);
		player.sequence.frame = 4;
		// The reverse case, 22 over a running 23, takes the new id and starts it from frame 0.
		decode(packet(2, 0, 22, 128), player);
		assertEquals(22, player.currentSequenceId(0));
		assertEquals(0, player.sequence.frame);
	}

	@Test
	public void overrideForms() {
		Player player = new Player();
		player.definition.recolorSources = new short[1];
		player.definition.retextureSources = new short[1];
		// Body then head, each with ids (65535 and 5), one recolour, one retexture and the flag.
		decode(packet(0x10, 0x24,
			98, 130, 0xFF, 0xFF, 0, 5, 0xB4, 0x12, 0x01, 0x82, 129,
			158, 130, 0xFF, 0x81, 0, 123, 0xB4, 0x12, 0x01, 0x02, 1), player);
		for (ModelOverride override : new ModelOverride[] {player.bodyOverride, player.headOverride}) {
			// Both forms are expected to turn 65535 into -1 and to keep 5 as 5.
			assertArrayEquals(new int[] {-1, 5}, override.modelIds);
			assertArrayEquals(new short[] {0x1234}, override.recolors);
			assertArrayEquals(new short[] {0x0102}, override.retextures);
			assertTrue(override.flag);
		}

		decode(packet(0x10, 0x24, 127, 129), player);
		assertNull(player.bodyOverride);
		assertNull(player.headOverride);

		player.setAppearanceOverride(new int[8], new short[8], (byte) 0);
		decode(packet(0x10, 0x08, 0x01, 128), player);
		assertNull(player.appearanceIds);
	}

	@Test
	public void hitsplatAndHealthBarForms() {
		Player player = new Player();
		// Bar 1 exists before decoding, so the removal in the packet has a bar to take, and a
		// final size of 2 shows it gone.
		player.updateHealthBar(1, 0, 0, 0, 0, 0, (byte) 0);
		decode(packet(4, 253,
			0xFF, 0xFF, 2, 0x81, 0x2C, 4, 5, 6, // extended: damage 300
			0xFF, 0xFE, 0, // no type
			1, 7, 0,
			131,
			1, 0xFF, 0xFF, // removes bar 1
			2, 10, 0, 98, 236,
			3, 0, 1, 88), player);
		// The bytes 0x81, 0x2C fit PacketReader.readSmart's two-byte case: 0x812C less 32768 is
		// 300.
		assertArrayEquals(new int[] {2, 300, 4, 5, 0, 6}, player.hitsplats.get(0));
		assertArrayEquals(new int[] {-1, -1, -1, -1, 0, 0}, player.hitsplats.get(1));
		assertArrayEquals(new int[] {1, 7, -1, -1, 0, 0}, player.hitsplats.get(2));
		assertEquals(2, player.healthBars.size());
		// The fields follow Player.healthBars' order: cycle, duration, delay, health, target
		// health.
		assertArrayEquals(new int[] {0, 10, 0, 30, 20}, player.healthBars.get(2));
		assertArrayEquals(new int[] {0, 0, 1, 40, 40}, player.healthBars.get(3));
	}

	@Test
	public void textColourWithAllBitsSetIsReplaced() {
		assertEquals(0x123456 * -92047129, decode(0x80, 0x34, 0x2A, 0x12).textColor);
		// 92047129 is -1 times the storing factor -92047129, so the replaced colour is expected to
		// be -1.
		assertEquals(92047129, decode(0x80, 0xFF, 0x81, 0xFF).textColor);
	}

	@Test
	public void anotherGuardReadsNothing() {
		Player player = new Player();
		PacketBuffer packet = packet(0x40, "hi");
		PlayerList players = new PlayerList();
		players.entries.put(0, player);
		client.pendingActorIndices = new int[] {0};
		client.pendingActorCount = -1508875419;
		// Every other call passes 14 as the last argument; with 0 the reader is expected to
		// consume no byte and leave the player unchanged.
		TileProjector.readEntityUpdates(players, packet, (byte) 0);
		assertEquals(0, packet.position);
		assertNull(player.overheadText);
	}
}
