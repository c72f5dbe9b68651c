/*
 * Statistics event of type STAT_SET_PLAYER_LEVEL carrying a player level number.
 */
package mobi.zendanix.sdk.stat.event;

public class PlayerLevel extends StatEvent {
	private int level;

	public PlayerLevel(int level) {
		super(STAT_SET_PLAYER_LEVEL);
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
