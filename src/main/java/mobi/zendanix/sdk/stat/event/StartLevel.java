/*
 * Statistics event of type STAT_START_LEVEL naming the level being started.
 */
package mobi.zendanix.sdk.stat.event;

public class StartLevel extends StatEvent {
	private String levelName;

	public StartLevel(String levelName) {
		super(STAT_START_LEVEL);
		this.levelName = levelName;
	}

	public String getLevelName() {
		return levelName;
	}
}
