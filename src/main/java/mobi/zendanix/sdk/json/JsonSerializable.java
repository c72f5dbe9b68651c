package mobi.zendanix.sdk.json;

/**
 * An object that writes itself as one JSON object.
 */
public interface JsonSerializable {
	String toJSON();
}
