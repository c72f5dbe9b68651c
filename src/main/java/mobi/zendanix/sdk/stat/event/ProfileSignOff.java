/*
 * Statistics event of type STAT_SIGN_OUT with no data beyond its type.
 */
package mobi.zendanix.sdk.stat.event;

public class ProfileSignOff extends StatEvent {
	public ProfileSignOff() {
		super(STAT_SIGN_OUT);
	}
}
