/*
 * Stat event of type STAT_RESUME that records the name of a resumed activity, taken from an
 * Activity or given as a string.
 */
package mobi.zendanix.sdk.stat.event;

import android.app.Activity;

public class ActivityResumeEvent extends StatEvent {
	private String activityName;

	public ActivityResumeEvent(Activity activity) {
		super(STAT_RESUME);
		// getLocalClassName gives the class name relative to the app package.
		activityName = activity.getLocalClassName();
	}
	
	public ActivityResumeEvent(String activityName){
		super(STAT_RESUME);
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}
}
