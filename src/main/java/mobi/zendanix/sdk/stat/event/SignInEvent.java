/*
 * Stat event of type STAT_SIGN_IN that holds a provider name and an account id.
 */
package mobi.zendanix.sdk.stat.event;

public class SignInEvent extends StatEvent {
	private String provider;
	private String id;
	
	public SignInEvent(String providerName, String id) {
		super(STAT_SIGN_IN);
		this.provider = providerName;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getProvider() {
		return provider;
	}
}
