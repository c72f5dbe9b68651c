/*
 * Robolectric tests that set up the app's own package, installed packages, and the telephony and
 * network shadows. They then check AppInfoCollector, both DeviceUtils classes, the built-in China
 * Mobile config and sarkozy's toast. The first two tests cover the two sources of package and
 * channel ids: a block appended to the APK file that sourceDir names, or manifest meta-data when
 * no block is found. setUp keeps the mutable package info so that each test can change signatures,
 * sourceDir and meta-data in place.
 */
package mobi.zendanix.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobileConfig;
import mobi.zendanix.sdk.billing.methods.chinamobile.ChinaMobileConfigLoader;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.device.DeviceUtils;
import mobi.zendanix.sdk.stat.util.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.sarkozy;

/** App info, user apps, device facts, the fixed China Mobile config, the toast. */
@RunWith(RobolectricTestRunner.class)
public class AppAndDeviceInfoTest {
	private Application app;
	private PackageInfo own;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The package manager returns this same info for the app, so edits made here are seen by
		// the code under test.
		own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
	}

	@Test
	public void appInfoReadsCertificateAndAppendedBlock() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		// Reads a certificate from a keystore file in the build output, so that file must exist
		// before the test runs.
		store.load(new FileInputStream("target/stubs/stubs.p12"), "stubpass".toCharArray());
		byte[] cert = store.getCertificate("stubs").getEncoded();
		own.signatures = new Signature[] { new Signature(cert) };
		// The six fields go in order as package id, channel id and four channel params, matching
		// the getters asserted below.
		own.applicationInfo.sourceDir = apkWithAppendix("P7", "C9", "p1", "p2", "p3", "p4").getPath();

		AppInfo info = AppInfoCollector.getAppInfo(app);

		assertEquals(app.getPackageName(), info.getPackageName());
		// The signature is the MD5 of the certificate bytes, 32 hex characters.
		assertEquals(Md5Utils.md5(cert), info.getSignature());
		assertEquals(32, info.getSignature().length());
		assertEquals("P7", info.getPackageId());
		assertEquals("C9", info.getChannelId());
		assertEquals("p1", info.getChannelParam1());
		assertEquals("p4", info.getChannelParam4());
	}

	@Test
	public void appInfoFallsBackToMetaDataWithoutBlock() throws Exception {
		File plain = File.createTempFile("plain", ".apk");
		// The file's bytes hold no valid appended block, so the collector has to fall back to
		// meta-data.
		byte[] zipEnd = new byte[64];
		java.util.Arrays.fill(zipEnd, (byte) 1);
		new FileOutputStream(plain).write(zipEnd);
		own.applicationInfo.sourceDir = plain.getPath();
		Bundle meta = new Bundle();
		// An int meta-data value is expected back as text, "1001".
		meta.putInt("PACKAGE_ID", 1001);
		meta.putString("CHANNEL_ID", "c2");
		meta.putString("CHANNEL_PARAM1", "x");
		own.applicationInfo.metaData = meta;

		AppInfo info = AppInfoCollector.getAppInfo(app);

		assertEquals("1001", info.getPackageId());
		assertEquals("c2", info.getChannelId());
		assertEquals("x", info.getChannelParam1());
		// A key absent from meta-data comes back as "", not null.
		assertEquals("", info.getChannelParam2());
	}

	@Test
	public void userAppsLeaveOutSystemApps() {
		install("com.example.game", 0);
		// FLAG_SYSTEM marks the package that getUserApps must leave out.
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);

		List<AppInfo> apps = AppInfoCollector.getUserApps(app);

		boolean game = false;
		for (AppInfo a : apps) {
			assertFalse(a.getPackageName().equals("com.example.system"));
			// Other installed packages may appear too; only the game's presence and the system
			// app's absence are checked.
			game |= a.getPackageName().equals("com.example.game");
		}
		assertTrue(game);
	}

	@Test
	public void deviceFactsFromBothUtils() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460030123456789");
		install("com.example.game", 0);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes the network and Wi-Fi checks of both utilities true.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));

		// the user has just switched Wi-Fi on: reading the device facts leaves it so
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);

		DeviceInfo info = DeviceUtils.getDeviceInfo(app);
		// Checked after each collector, so either one changing the Wi-Fi state fails the test.
		assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());
		mobi.zendanix.sdk.stat.util.DeviceInfo twin = mobi.zendanix.sdk.stat.util.DeviceUtils
				.collectDeviceInfo(app);
		assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());

		assertEquals("460030123456789", info.getImsi());
		// A null MAC counts as "" in the expected id.
		String mac = info.getMac() == null ? "" : info.getMac();
		// The device id is the lowercase MD5 of MAC, IMEI and IMSI joined in that order, and both
		// utilities must produce the same id and fingerprint.
		assertEquals(Md5Utils.md5(mac + info.getImei() + info.getImsi()).toLowerCase(), info.getDeviceId());
		assertEquals(info.getDeviceId(), twin.getDeviceId());
		assertEquals(info.getFingerPrint(), twin.getFingerprint());
		assertTrue(DeviceUtils.isAppInstalled(app, "com.example.game"));
		assertFalse(DeviceUtils.isAppInstalled(app, "com.example.absent"));
		assertTrue(mobi.zendanix.sdk.stat.util.DeviceUtils.isPackageInstalled(app, "com.example.game"));
		assertTrue(DeviceUtils.isNetworkConnected(app));
		assertTrue(DeviceUtils.isWifiConnected(app));
		assertTrue(mobi.zendanix.sdk.stat.util.DeviceUtils.isOnline(app));
		assertTrue(mobi.zendanix.sdk.stat.util.DeviceUtils.isWifiConnected(app));
	}

	@Test
	public void chinaMobileFixedConfigHasFourCodes() {
		// Loaded with no arguments; the assertions pin its app id, its count of four codes and the
		// fourth code's billing and pay codes.
		ChinaMobileConfig config = new ChinaMobileConfigLoader().loadConfig();

		assertEquals("YOUR_APP_ID", config.getAppId());
		assertEquals(4, config.getCodes().size());
		assertEquals("BID00000218", config.getCodes().get(3).getBillingCode());
		assertEquals("YOUR_PAY_CODE_4", config.getCodes().get(3).getPayCode());
	}

	@Test
	public void sarkozyShowsItsToast() {
		sarkozy.toast(app);

		assertNotNull(ShadowToast.getLatestToast());
		// Only that some non-empty text was shown is checked, not its wording.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	private void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		// Registers the package with the shadow package manager so that installed-app queries see
		// it.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** An APK file with the packer's block appended: AES over deflated UTF fields, then length and length * 910. */
	private static File apkWithAppendix(String... fields) throws Exception {
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		// The fields are written in modified UTF-8 through a deflater, so the block is compressed
		// before it is encrypted.
		DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(deflated));
		for (String field : fields) {
			out.writeUTF(field);
		}
		// Two more fields follow the given ones: an empty string and "0".
		out.writeUTF("");
		out.writeUTF("0");
		out.close();
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"));
		byte[] block = cipher.doFinal(deflated.toByteArray());
		File apk = File.createTempFile("game", ".apk");
		FileOutputStream file = new FileOutputStream(apk);
		// 128 zero bytes come before the block so that it does not start the file.
		file.write(new byte[128]);
		file.write(block);
		// The last 8 bytes hold the block length and that length times 910, as big-endian ints, so
		// the block can be located from the file's end.
		file.write(ByteBuffer.allocate(8).putInt(block.length).putInt(block.length * 910).array());
		file.close();
		return apk;
	}
}
