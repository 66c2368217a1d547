package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The players in view, by index.
 */
class PlayerList {
	/**
	 * main and the tests fill this before decoding. A duplicate index replaces the earlier Player.
	 */
	final Map<Integer, Player> entries = new HashMap<>();
}
