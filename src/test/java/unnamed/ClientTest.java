/*
 * Runs the client's start on a one-player update file while capturing standard output, then checks
 * the printed player line and the screen corners printed for tile 0,0.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ClientTest {
	@Test
	public void startPrintsThePlayersAndTheDrawnTiles() throws Exception {
		// The README's example: combat level 126 and the overhead text "hello" for player 1.
		Path update = Files.createTempFile("update", ".bin");
		Files.write(update, new byte[] {0x50, 0x02, 0, 0, 0x7e, 0, 'h', 'e', 'l', 'l', 'o', 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			client.main(new String[] {update.toString(), "1"});
		} finally {
			// The finally block restores standard output and deletes the temp file, so a failing
			// start leaves neither changed for later tests.
			System.setOut(console);
			Files.delete(update);
		}
		String printed = out.toString();
		assertTrue(printed, printed.startsWith("player 1: combat level 126, sequence -1 frame 0, overhead text hello\n"));
		assertTrue(printed, printed.contains("\ntile 0,0: (82.8, 326.6) (165.8, 313.6) (172.1, 224.8) (94.4, 240.3)\n"));
	}
}
