/*
 * Statistics event of type STAT_FINISH_LEVEL naming the level the player finished.
 */
package mobi.zendanix.sdk.stat.event;

public class FinishLevel extends StatEvent {
	private String levelName;

	public FinishLevel(String levelName) {
		super(STAT_FINISH_LEVEL);
		this.levelName = levelName;
	}

	public String getLevelName() {
		return levelName;
	}
}
