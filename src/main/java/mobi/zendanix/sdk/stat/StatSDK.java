/*
 * Static facade for gameplay and usage statistics that forwards every call to a shared StatAgent.
 * init must run first: it resolves a channel id and stores the agent. Before init, each forwarding
 * method does nothing without error. onDestroy tells the agent to tear down.
 */
package mobi.zendanix.sdk.stat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;

import mobi.zendanix.sdk.stat.report.StatAgent;

public class StatSDK {
    /**
     * This is a fixed constant of the facade and is not read anywhere in this class.
     */
    public static final int VERSION = 2;
    /**
     * Stays null until init, which is the only place it is assigned. Each forwarding method checks
     * it, so calls made before init are dropped.
     */
    private static StatAgent delegate;

    public static void bonus(double coins, int typeId) {
        // Gives an empty item string and amount 0, so only coins and typeId carry data.
        bonus("", 0, coins, typeId);
    }

    public static void bonus(String items, int amount, double coins, int typeId) {
        if (delegate != null) {
            delegate.bonus(items, amount, coins, typeId);
        }
    }

    public static void failLevel(String levelId) {
        if (delegate != null) {
            delegate.failLevel(levelId);
        }
    }

    public static void finishLevel(String levelId) {
        if (delegate != null) {
            delegate.finishLevel(levelId);
        }
    }

    public static void init(Context ctx) {
        // Passing null for the channel makes init resolve it from BillingSDK or the manifest.
        init(ctx, null);
    }

    /**
     * 初始化
     * 
     * @param ctx
     * @param channelId 渠道id
     */
    public static void init(Context ctx, String channelId) {
        if (ctx == null) {
            throw new IllegalArgumentException("context is null");
        }

        // The channel is resolved in this order: a non-empty argument, the BillingSDK channel, the
        // ZENDANIX_CHANNEL_ID manifest meta-data, and otherwise null.
        if (channelId != null && !"".equals(channelId)) {

        } else {
            channelId = null;

            // try get channelId from BillingSDK.
            try {
                // BillingSDK is looked up by name through reflection. A missing class or method,
                // or any failure while invoking it, is swallowed and the manifest is tried next.
                Class<?> billingClass = Class
                        .forName("mobi.zendanix.sdk.billing.BillingSDK");
                Method getInstance = billingClass.getMethod("getInstance",
                        Context.class);
                Object instance = getInstance.invoke(null, ctx);
                Method getChannelId = billingClass.getMethod("getmChannel");
                String channel = (String) getChannelId.invoke(instance);

                if (channel != null && !"".equals(channel)) {
                    channelId = channel;
                }
            } catch (Exception e) {
            }

            if (channelId == null || "".equals(channelId)) {
                try {
                    ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
                            ctx.getPackageName(), PackageManager.GET_META_DATA);
                    if (info != null) {
                        Bundle metaData = info.metaData;
                        if (null != metaData) {
                            // The meta-data must be stored as a string. Bundle.getString returns
                            // null for a value of another type, such as an integer.
                            String ch = metaData.getString("ZENDANIX_CHANNEL_ID");
                            if (ch != null && !"".equals(ch)) {
                                channelId = ch;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

        // Every call to init replaces delegate with the agent and sets its channel, which may be
        // null.
        delegate = StatAgent.getInstance(ctx);
        delegate.setChannel(channelId);
    }

    public static void onDestroy(Context ctx) {
        // The context is required here only by this check. After destroy, delegate is not cleared,
        // so later calls still reach the same agent.
        if (ctx == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (delegate != null) {
            delegate.destroy();
        }
    }

    /**
     * 统计点击行为接口
     * 
     * @param eventId 统计ID
     */
    public static void onEvent(String eventId) {
        // A null map is forwarded to the agent as-is.
        onEvent(eventId, null);
    }

    /**
     * 统计点击行为接口
     * 
     * @param eventId 统计ID
     * @param keyValue 参数
     *            define map of keyvalues, to be passed for tracking against key
     *            value
     */
    public static void onEvent(String eventId, HashMap<String, String> keyValue) {
        if (delegate != null) {
            delegate.onEvent(eventId, keyValue);
        }
    }

    /**
     * 统计点击行为接口
     * 
     * @param eventId 统计ID
     * @param keyValue 参数 define map of keyvalues, to be passed for tracking
     *            against key value
     * @param accumulation 累加值 define accumulation which is of numeric type
     */
    public static void onEventValue(String eventId,
            HashMap<String, String> keyValue, int accumulation) {
        if (delegate != null) {
            delegate.onEventValue(eventId, keyValue, accumulation);
        }
    }

    public static void onPause(Activity ctx) {
        if (delegate != null) {
            delegate.onPause(ctx);
        }
    }

    public static void onProfileSignIn(String accountId) {
        // The provider is given as an empty string.
        onProfileSignIn("", accountId);
    }

    public static void onProfileSignIn(String providerId, String accountId) {
        if (delegate != null) {
            delegate.onProfileSignIn(providerId, accountId);
        }
    }

    public static void onProfileSignOff() {
        if (delegate != null) {
            delegate.onProfileSignOff();
        }
    }

    public static void onResume(Activity ctx) {
        if (delegate != null) {
            delegate.onResume(ctx);
        }
    }

    public static void pay(double coins, int source, int type) {
        // The single amount goes into the cash position, with items "" and coins 0.
        pay(coins, "", source, 0, type);
    }

    public static void pay(double cash, String items, int source, double coins,
            int type) {
        if (delegate != null) {
            delegate.pay(cash, items, source, coins, type);
        }
    }

    public static void setPlayerLevel(int level) {
        if (delegate != null) {
            delegate.setPlayerLevel(level);
        }
    }

    public static void startLevel(String levelId) {
        if (delegate != null) {
            delegate.startLevel(levelId);
        }
    }

    public static void use(String items, int amount, double numeric) {
        if (delegate != null) {
            delegate.use(items, amount, numeric);
        }
    }
}
