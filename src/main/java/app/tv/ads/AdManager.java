/*
 * Shared interstitial-ad controller that loads AdMob and Facebook Audience Network interstitials
 * and shows whichever is ready, preferring one network according to the stored ads type. init must
 * run first: it reads the type and interval from preferences, creates the AdMob ad with a
 * decrypted unit id, and starts loading. showInterstitial either shows a ready ad and parks the
 * caller's callback in closeCallback for the dismiss handler, or calls the callback at once when
 * nothing is ready. Each network retries a failed load once, guarded by its failure flag.
 */
package app.tv.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.orhanobut.logger.Logger;

public class AdManager {
    /**
     * Singleton, created lazily by getInstance.
     */
    public static AdManager instance;
    /**
     * Reset to 1 each time an interstitial is shown.
     */
    public static int showCount = 2;
    /**
     * Read from setAdCount in init, defaulting to 5; after a show, values of 1 or less are raised
     * to 4.
     */
    public static long adInterval;

    /**
     * 1 prefers AdMob and 2 prefers Facebook; showInterstitial shows no ad for any other value.
     */
    public long adsType;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;


    /**
     * Each flag allows one automatic reload after a load error; later errors do not reload while
     * the flag is set.
     */
    public boolean admobFailed = false;
    public boolean fbFailed = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public interface AdCloseCallback {
        void onDismissed();
    }
    /**
     * Callback of the ad now on screen; each network's dismiss handler calls it and then loads the
     * next ad.
     */
    public AdCloseCallback closeCallback;

    public void init(Context context) {
        adsType = AppConfig.getAdsType(context);
        // Uses the same preferences file that AppConfig writes through setAdCount.
        adInterval = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getInt("setAdCount", 5);

        // admob init
        admobInterstitial = new InterstitialAd(context);
        String admobAdsInterUnitId = context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).getString("setAdsInter", "");
        // The stored unit id is encrypted; decryption returns an empty string on any failure
        // instead of throwing.
        admobInterstitial.setAdUnitId(AppConfig.decryptTrimmed(admobAdsInterUnitId.trim()));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The caller is resumed before the next ad is preloaded.
                if (closeCallback != null) closeCallback.onDismissed();
                loadAdmobAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.t("admob").i("admob: fail to load");

                // Only the first failure retries, which prevents an endless reload loop; showing
                // an AdMob ad clears the flag again.
                if (!admobFailed) {
                    admobFailed = true;
                    loadAdmobAd();
                }
            }
        });
        loadAdmobAd();
    }

    public void loadFbAd() {
        // Does nothing while fbInterstitial is null or already holds a loaded ad.
        if (fbInterstitial != null && !fbInterstitial.isAdLoaded())
        {
            Logger.t("fb ads").i("fb load ads");
            fbInterstitial.loadAd(
                    fbInterstitial.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    if (closeCallback != null) closeCallback.onDismissed();
                                    loadFbAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Logger.t("fb ads").i("fb fail to load");

                                    // One retry per failure flag, as with AdMob.
                                    if (!fbFailed) {
                                        fbFailed = true;
                                        loadFbAd();
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            })
                            .build());
        }
    }

    public final void loadAdmobAd() {
        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // do not stack requests.
        if(admobInterstitial != null && !admobInterstitial.isLoading() && !admobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
        }
    }

    public void showInterstitial(AdCloseCallback callback) {
        // Type 1 tries AdMob first, then falls back to a loaded Facebook ad. If neither is ready,
        // it resumes the caller at once and starts loading Facebook.
        if (adsType == 1) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                // ưu tiên mở ở đây.
                admobFailed = false;
                closeCallback = callback;
                admobInterstitial.show();
                showCount = 1;
                // Values of 1 or less become 4; larger stored intervals stay as they are.
                if(adInterval <= 1)  adInterval = 4;
            } else {
                // nếu mà admob ko có quảng cáo để hiển thị thì ta sẽ reload nó lại và mở ra của fb luôn
                loadAdmobAd();
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    closeCallback = callback;
                    fbInterstitial.show();
                    showCount = 1;
                    if(adInterval <= 1)  adInterval = 4;
                } else {
                    // No ad is ready, so the callback runs immediately and the caller is never
                    // left waiting for a dismiss.
                    callback.onDismissed();
                    loadFbAd();
                }
            }
        } else if (adsType == 2) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                closeCallback = callback;
                fbInterstitial.show();
                showCount = 1;
                if(adInterval <= 1)  adInterval = 4;
            } else {
                loadFbAd();
                // ko có quảng cáo fb để hiển thị thì ta sẽ mở ra của admob
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    admobFailed = false;
                    closeCallback = callback;
                    admobInterstitial.show();
                    showCount = 1;
                    if(adInterval <= 1)  adInterval = 4;
                } else {
                    callback.onDismissed();
                    loadAdmobAd();
                }
            }
        } else {
            // Any other type skips ads entirely and resumes the caller straight away.
            callback.onDismissed();
        }
    }
}
