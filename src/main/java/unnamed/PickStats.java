package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags picked by tagged draws so far.
 */
class PickStats {
	/**
	 * This grows by one tag per tagged draw that counts, and nothing here clears it.
	 */
	static final List<Long> picked = new ArrayList<>();

	static int count(int unused) {
		return picked.size();
	}
}
