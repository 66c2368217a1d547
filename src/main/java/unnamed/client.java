package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * The client's main class and its start: one cycle that decodes the update blocks of the players
 * given, then projects a small scene.
 */
public class client {
	/**
	 * 0 draws.
	 */
	static int drawMode;
	/**
	 * Stored form: read with * 1759706017.
	 */
	static int cycle;
	/**
	 * Stored form: read with * 6231661.
	 */
	static int pendingActorCount;
	static int[] pendingActorIndices;

	/**
	 * Usage: client FILE INDEX... FILE holds the update blocks of the players INDEX..., back to
	 * back, as the game server sends them.
	 */
	public static void main(String[] args) throws IOException {
		PlayerList players = new PlayerList();
		// This needs the file argument. With none, the size -1 throws NegativeArraySizeException.
		pendingActorIndices = new int[args.length - 1];
		for (int i = 1; i < args.length; ++i) {
			pendingActorIndices[i - 1] = Integer.parseInt(args[i]);
			// A duplicate index shares one Player but is printed twice.
			players.entries.put(pendingActorIndices[i - 1], new Player());
		}
		// Stored form: n players are written as n * -1508875419 and read back with * 6231661.
		pendingActorCount = pendingActorIndices.length * -1508875419;
		TileProjector.readEntityUpdates(players, new PacketBuffer(Files.readAllBytes(Path.of(args[0]))), (byte) 14);
		for (int index : pendingActorIndices) {
			Player player = players.entries.get(index);
			// combatLevel is stored; the test's 126 * 2006173817 prints as 126.
			System.out.println("player " + index + ": combat level " + player.combatLevel * -920641079 + ", sequence " + player.currentSequenceId(0) + " frame " + TileProjector.currentFrame(player) + ", overhead text " + player.overheadText);
		}

		Viewport.centerX = 256;
		Viewport.centerY = 192;
		Viewport.zoom = 512;
		Scene scene = new Scene(1, 4, 4);
		for (int x = 0; x <= 4; ++x) {
			for (int y = 0; y <= 4; ++y) {
				// The heights repeat 0, -40, -80 along each diagonal. Negative means up, since y
				// runs down the screen.
				scene.tileHeights[0][x][y] = (x + y) % 3 * -40;
			}
		}
		// Above and behind the near edge of the scene, looking down across it.
		TileProjector projector = new TileProjector(new Camera(256.0F, -700.0F, -350.0F, 0.85F, 0.0F));
		for (int tileX = 0; tileX < 4; ++tileX) {
			for (int tileY = 0; tileY < 4; ++tileY) {
				// Only tiles whose projection changes the draw count are printed.
				int drawCount = DrawStats.drawCount;
				projector.projectTileDefault(scene, new SceneTile(), 0, tileX, tileY);
				if (drawCount != DrawStats.drawCount) {
					StringBuilder line = new StringBuilder("tile " + tileX + "," + tileY + ":");
					for (int corner = 0; corner < 4; ++corner) {
						line.append(String.format(Locale.ROOT, " (%.1f, %.1f)", ProjectionBase.tileScreenX[corner], ProjectionBase.tileScreenY[corner]));
					}
					System.out.println(line);
				}
			}
		}
	}
}
