/*
 * Static configuration helpers: service endpoint URLs built from two base domains, typed getters
 * and setters over the private SavePrefTV shared preferences, AES decryption of stored ids, a VPN
 * check, and relative-time formatting. Each setter writes one key and commits synchronously. The
 * getters supply defaults when a key is absent, so AdManager.init and other callers can read
 * values before anything has been saved. Encrypted values are Base64 text decrypted with AES/ECB
 * under a key from SplashActivity, and a failed decryption yields an empty string rather than an
 * exception.
 */
package app.tv.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;

import com.google.api.client.util.DateTime;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.main.SplashActivity;

import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppConfig {
    /**
     * The URLs below are concatenated at class initialisation, so changing baseDomain later does
     * not update them.
     */
    public static String baseDomain = "media-service.example";
    /**
     * Each endpoint is the scheme, a host prefix, the domain and a suffix; for example, tvUrl ends
     * in /api/v4_tv.
     */
    public static String tvUrl = "http://" + "tv." + baseDomain + ("/api/v4") + ("_tv");
    public static String liveUrl = "http://" + "live." + baseDomain + ("/api/v4") + ("_live");
    public static String ytBoxUrl = "http://" + "yt." + baseDomain + ("/api/v4") + ("_youtube_box");
    public static String ytMobileUrl = "http://" + "yt." + baseDomain + ("/api/v4") + ("_youtube_mobile");
    /**
     * Second domain, used by the api-prefixed endpoints. urlApi ends with a slash so an id can be
     * appended.
     */
    public static String altDomain = "api-service.example";
    public static String urlByIdApi = "http://" + "api." + altDomain + ("/api/v4") + ("_get_url_by_id");
    public static String streamApi = "http://" + "api." + altDomain + ("/api/v4") + ("_get_stream_from_data");
    public static String ipApi = "http://" + "api." + altDomain + ("/api/v4") + ("_get_f_ip/1");
    public static String urlApi = "http://" + "api." + altDomain + ("/api/v4") + ("_get_f_url/");

    /**
     * Despite the parameter name, the input is ciphertext: Base64 text without line wrapping,
     * decrypted with AES/ECB/PKCS5Padding under the key from SplashActivity.sysbindf. Any
     * exception, such as bad Base64, an unusable key or bad padding, is swallowed, and the initial
     * empty string is returned.
     */
    public static String decrypt(String plain) {
        String rs = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(SplashActivity.sysbindf(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(plain, Base64.NO_WRAP));
            if (decryptedBytes == null) return rs;
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            rs = new String(decryptedBytes);
        } catch (Exception e) {
        }

        return rs;
    }

    public static long getAdsType(Context context) {
        // Defaults to 2, which makes AdManager try Facebook first, when the key was never written.
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getLong("setAdsType", 2);
    }

    public static void setAdsType(Context context, long type) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putLong("setAdsType", type);
        // commit writes synchronously and blocks the calling thread until the value is stored;
        // every setter in this class does the same.
        prefsEditor.commit();
    }

    public static int getAlert(Context context) {
        // Defaults to 1 when unset.
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getInt("setAlert", 1);
    }

    public static void setAlert(Context context, int type) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt("setAlert", type);
        prefsEditor.commit();
    }

    /**
     * Same as decrypt, except the key comes from SplashActivity.sysbindo(context) and the input is
     * trimmed first. Because the trim happens before the try block, a null input throws a
     * NullPointerException.
     */
    public static String decryptWithContext(Context context, String plain) {
        plain = plain.trim();
        String rs = "";
        try {
            SecretKeySpec key = new SecretKeySpec(SplashActivity.sysbindo(context), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(plain, Base64.NO_WRAP));
            if (decryptedBytes == null) return rs;
            rs = new String(decryptedBytes);
        } catch (Exception e) {
        }

        return rs;
    }

    /**
     * Trims surrounding whitespace, such as a trailing newline, before decrypting; a null input
     * throws a NullPointerException.
     */
    public static String decryptTrimmed(String plain) {
        return decrypt(plain.trim());
    }


    public static String getFavoriteApps(Context context) {
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getString("setFavoriteApps", "");
    }

    public static void setAdsInter(Context context, String adsInterId) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("setAdsInter", adsInterId);
        prefsEditor.commit();
    }

    public static void setFbAdsInter(Context context, String adsInterId) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("setFBAdsInter", adsInterId);
        prefsEditor.commit();
    }


    public static String getYt(Context context) {
        // Falls back to a built-in encrypted value when setYt was never written; the result is
        // decrypted before it is returned.
        String ytId = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getString("setYt", "y786v4iUF2m7z/O2b+GMaVmYaHC5/UMe8mKg5w7MlxlwHQpGRTrDqKgWWI6X613J");
        return new String(decrypt(ytId.trim()));
    }

    public static void setYt(Context context, String ytId) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("setYt", ytId);
        prefsEditor.commit();
    }

    public static int getGuiTheme(Context context) {
        // The setGiaoDien key holds the theme index and reads as 0 when unset.
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getInt("setGiaoDien", 0);
    }

    public static void setGuiTheme(Context context, int theme) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt("setGiaoDien", theme);
        prefsEditor.commit();
    }

    public static boolean isAdsBlocked(Context context) {
        return false;
    }

    public static boolean isVpnActive(Context context) {
        // getActiveNetwork requires API 23 or later. With no active network,
        // getNetworkCapabilities returns null, which counts as no VPN.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static void setHomeNotify(Context context, int notifyUptime) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt("setHomeNotify", notifyUptime);
        prefsEditor.commit();
    }

    public static int getHomeNotify(Context context) {
        // Defaults to 1 when unset.
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getInt("setHomeNotify", 1);
    }

    /**
     * Turns a past timestamp into a phrase built from string resources. Null input, a time later
     * than now, or a non-positive epoch value returns null.
     */
    public static String formatRelativeTime(DateTime dateTime, Context context) {
        if (dateTime == null) return null;
        long timeDelta = dateTime.getValue();

        // kiểm tra nếu chỉ sau current time
        if (timeDelta > Calendar.getInstance().getTime().getTime() || timeDelta <= 0)
            return null;
        // The elapsed milliseconds are integer-divided down to whole minutes before rounding, so
        // 119999 ms counts as 1 minute.
        int minutesDelta = Math.round(
                Math.abs(Calendar.getInstance().getTime().getTime() - timeDelta) / 1000 / 60);

        StringBuilder builder = new StringBuilder();
        // Thresholds pick the bucket: under one minute, exactly one, 2 to 44 counted minutes, 45
        // to 89 about an hour, 90 to 1439 about N hours, up to 2519 one day, then days, months
        // (43200 minutes is 30 days), and years (525600 minutes is 365 days).
        if (minutesDelta == 0) {
            builder.append(context.getResources().getString(R.string.date_util_term_less)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_term_a)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_minute));
        } else if (minutesDelta == 1) {
            // returned without the suffix
            return "1 " + context.getResources().getString(R.string.date_util_unit_minute);
        } else if (minutesDelta >= 2 && minutesDelta <= 44) {
            builder.append(minutesDelta).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_minutes));
        } else if (minutesDelta >= 45 && minutesDelta <= 89) {
            builder.append(context.getResources().getString(R.string.date_util_prefix_about)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_term_an)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_hour));
        } else if (minutesDelta >= 90 && minutesDelta <= 1439) {
            builder.append(context.getResources().getString(R.string.date_util_prefix_about)).append(" ");
            // Integer division happens before Math.round, so 150 minutes gives 2 hours, not 3.
            builder.append(Math.round(minutesDelta / 60)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_hours));
        } else if (minutesDelta >= 1440 && minutesDelta <= 2519) {
            builder.append("1 ").append(context.getResources().getString(R.string.date_util_unit_day));
        } else if (minutesDelta >= 2520 && minutesDelta <= 43199) {
            // For example, 10000 minutes / 1440 truncates 6.94 to 6 days.
            builder.append(Math.round(minutesDelta / 1440)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_days));
        } else if (minutesDelta >= 43200 && minutesDelta <= 86399) {
            builder.append(context.getResources().getString(R.string.date_util_prefix_about)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_term_a)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_month));
        } else if (minutesDelta >= 86400 && minutesDelta <= 525599) {
            // For example, 100000 minutes / 43200 gives 2 months.
            builder.append(Math.round(minutesDelta / 43200)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_months));
        } else if (minutesDelta >= 525600 && minutesDelta <= 655199) {
            builder.append(context.getResources().getString(R.string.date_util_prefix_about)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_term_a)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_year));
        } else if (minutesDelta >= 655200 && minutesDelta <= 914399) {
            builder.append(context.getResources().getString(R.string.date_util_prefix_over)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_term_a)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_year));
        } else if (minutesDelta >= 914400 && minutesDelta <= 1051199) {
            // This range starts at 914400 minutes, about 1.74 years, and stops just short of two
            // years.
            builder.append(context.getResources().getString(R.string.date_util_prefix_almost)).append(" 2 ");
            builder.append(context.getResources().getString(R.string.date_util_unit_years));
        } else {
            builder.append(context.getResources().getString(R.string.date_util_prefix_about)).append(" ");
            // From 1051200 minutes on, whole years are counted by truncation; for example, 1600000
            // minutes gives 3.
            builder.append(Math.round(minutesDelta / 525600)).append(" ");
            builder.append(context.getResources().getString(R.string.date_util_unit_years));
        }
        // Every branch except the single-minute one reaches this line and ends with the suffix
        // resource.
        builder.append(" ").append(context.getResources().getString(R.string.date_util_suffix));
        return builder.toString();
    }

    /**
     * AdManager.init reads this back as adInterval.
     */
    public static void setAdCount(Context context, int count) {
        SharedPreferences settings = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt("setAdCount", count);
        prefsEditor.commit();
    }

    public static String getFbAdsInter(Context context) {
        // The default is a built-in encrypted unit id. decryptTrimmed trims it and returns an
        // empty string if decryption fails.
        String data = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getString("setFBAdsInter", "3+C7SiEZxxGTxVD9/RWiYXbjwyo1LuhrW2peO+Dg2AY=");
        return new String(decryptTrimmed(data.trim()));
    }

    /**
     * Stores an already-encoded channel list as a single string; getListIptvCurrent returns an
     * empty string when none has been saved.
     */
    public static void setListIptvCurrent(Context context, String encodedList) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("setListIPTVCurrent", encodedList);
        prefsEditor.commit();
    }

    public static String getListIptvCurrent(Context context) {
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getString("setListIPTVCurrent", "");
    }

}
