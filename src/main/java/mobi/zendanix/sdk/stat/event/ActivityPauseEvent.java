/*
 * Stat event of type STAT_PAUSE that records the name of a paused activity, taken from an Activity
 * or given as a string.
 */
package mobi.zendanix.sdk.stat.event;

import android.app.Activity;

public class ActivityPauseEvent extends StatEvent {
	private String activityName;

	public ActivityPauseEvent(Activity activity) {
		super(STAT_PAUSE);
		// getLocalClassName gives the class name relative to the app package.
		activityName = activity.getLocalClassName();
	}
	
	public ActivityPauseEvent(String activityName){
		super(STAT_PAUSE);
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}

}
