/*
 * Startup stat event whose device string stays empty until InitEncoder fills it during encoding.
 */
package mobi.zendanix.sdk.stat.event;

public class InitEvent extends StatEvent {
	private String device;

	public InitEvent() {
		super(STAT_INIT);
	}

	public void setDevice(String device) {
		this.device = device;
	}
	
	public String getDevice(){
		return device;
	}
}
