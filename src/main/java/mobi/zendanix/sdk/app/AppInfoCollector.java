/*
 * Builds AppInfo records from the package manager. getAppInfo describes the running app: its
 * label, package, version, a hash of its first signing certificate, and package and channel fields
 * taken from AppendixReader, or from manifest meta-data when that reader returns null. getUserApps
 * lists installed non-system apps with only the basic identity fields.
 */
package mobi.zendanix.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.app.appendix.Appendix;
import mobi.zendanix.sdk.app.appendix.AppendixReader;
import mobi.zendanix.sdk.stat.util.Md5Utils;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * 获取应用信息
 *
 */
public class AppInfoCollector {

	/**
	 * 获取应用信息
	 * 
	 * @param context
	 * @return
	 */
	public static AppInfo getAppInfo(Context context) {
		// A null context yields null; any later failure is logged and the partly filled AppInfo is
		// still returned, so callers must tolerate null fields.
		AppInfo appInfo = null;
		if (context == null) {
			return appInfo;
		}

		appInfo = new AppInfo();

		try {
			PackageManager pm = context.getPackageManager();

			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			
			appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());

			appInfo.setPackageName(packageInfo.packageName);

			appInfo.setVersion(packageInfo.versionName);
			appInfo.setVersionCode(packageInfo.versionCode);

			// Fetched a second time because the signatures array is only filled when
			// GET_SIGNATURES is requested.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Signature[] signs = pi.signatures;
			if(signs != null && signs.length > 0) {
				Signature signature = signs[0];
				// Only the first signer is used: its bytes are parsed as an X.509 certificate and
				// re-encoded before hashing, and the hash string becomes the stored signature.
				X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
				byte[] certBytes = cert.getEncoded();
				String sig = Md5Utils.md5(certBytes);
				appInfo.setSignature(sig);
			}
            
            
            Appendix appendix = AppendixReader.readAppendix(context);
            if(appendix != null) {            
                appInfo.setPackageId(appendix.getPackageId());
                appInfo.setChannelId(appendix.getChannelId());
                appInfo.setChannelParam1(appendix.getChannelParam1());
                appInfo.setChannelParam2(appendix.getChannelParam2());
                appInfo.setChannelParam3(appendix.getChannelParam3());
                appInfo.setChannelParam4(appendix.getChannelParam4());
            } else {
            	// Fallback when no valid appended block exists: each field reads the same-named
            	// meta-data key with "" as the default.
            	appInfo.setPackageId(MetaDataUtil.getString(context,"PACKAGE_ID",""));
            	appInfo.setChannelId(MetaDataUtil.getString(context,"CHANNEL_ID",""));
            	appInfo.setChannelParam1(MetaDataUtil.getString(context,"CHANNEL_PARAM1",""));
            	appInfo.setChannelParam2(MetaDataUtil.getString(context,"CHANNEL_PARAM2",""));
            	appInfo.setChannelParam3(MetaDataUtil.getString(context,"CHANNEL_PARAM3",""));
            	appInfo.setChannelParam4(MetaDataUtil.getString(context,"CHANNEL_PARAM4",""));
            }
            

			
		} catch (Exception e) {
			Logger.e(e);
		}
		return appInfo;
	}
	/**
	 * Needs a non-null context, unlike getAppInfo. Keeps only packages whose FLAG_SYSTEM bit is
	 * clear, so preinstalled apps are skipped; signature and channel fields stay null.
	 */
	public static List<AppInfo> getUserApps(Context context) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		
		final PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo appInfo = new AppInfo();
				appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				appInfo.setPackageName(packageInfo.packageName);
				appInfo.setVersion(packageInfo.versionName);
				appInfo.setVersionCode(packageInfo.versionCode);
				list.add(appInfo);
			} 
    	}
		
		return list;
	}
}
