/*
 * Single-method callback that receives a response of type P. NOOP ignores ServerResponse results.
 */
package mobi.zendanix.sdk.server;

public interface ServerCallback<P> {
    public void onResonse(P response);

    public static ServerCallback<ServerResponse> NOOP = new ServerCallback<ServerResponse>() {
        @Override
        public void onResonse(ServerResponse response) {
            // DO NOTHING
        }
    };
}
