/*
 * Statistics event of type STAT_FAIL_LEVEL naming the level the player failed.
 */
package mobi.zendanix.sdk.stat.event;

public class FailLevel extends StatEvent {
	private String levelName;

	public FailLevel(String levelName) {
		super(STAT_FAIL_LEVEL);
		this.levelName = levelName;
	}

	public String getLevelName() {
		return levelName;
	}
}
