/*
 * Static bridge between the native game and Android services: native code calls these static
 * methods for scores, store rating, sharing, ads and purchases, and the billing manager calls the
 * native methods back to report results. config must run first with the activity, because rateApp
 * and shareApp read the stored activity. Ad and billing calls only forward to the shared manager
 * singletons.
 */
package com.dorrolor.jni;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dorrolor.google.utils.AdmobManager;
import com.dorrolor.google.utils.GoogleApiHelper;
import com.dorrolor.google.utils.IabManager;
import com.dorrolor.pandajump.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.cocos2dx.cpp.AppActivity;

import timber.log.Timber;

public class JniMethod {
    /**
     * Set only by config; until then it is null and rateApp or shareApp would throw.
     */
    private static AppActivity mContext;
    public static void config(AppActivity context){
        mContext = context;
    }
    public static void submitScore(int score) {
        Timber.d("JNI-submitScore: %d", score);
        GoogleApiHelper.getInstance().submitScore(score);
    }
    public static void showLeaderboard() {
        GoogleApiHelper.getInstance().showLeaderboards();
    }

    public static void rateApp(){
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }
    public static void shareApp(int score)
    {
        try {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            // Written to the app's private files directory and overwritten on each share.
            File file = new File(mContext.getApplicationContext().getFilesDir(), "panda_icon.jpg");

            try {
                OutputStream out = new FileOutputStream(file);
                icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                // A failed write is only printed; sharing still goes on with whatever file exists.
                e.printStackTrace();
            }

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI built below.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider set up for the app, or this throws and the
            // outer catch drops the share.
            Uri photoURI = FileProvider.getUriForFile(mContext, "com.dorrolor.pandajump.fileprovider", file);
            share.putExtra(Intent.EXTRA_STREAM,photoURI);
            share.setType("image/jpeg");

            String applink="https://play.google.com/store/apps/details?id=com.dorrolor.pandajump";//游戏商店中的应用地址

            String str="\nI got high score "+score+" in #PandaJump! Come and play to challenge me!\n\n";
            String text=str+applink+" \n\n";
            share.putExtra(Intent.EXTRA_SUBJECT, "Panda Jump");

            share.putExtra(Intent.EXTRA_TEXT, text);

            //设置分享内容的类型
            share.setType("image/*");
            //创建分享的Dialog
            Intent chooser = Intent.createChooser(share,"Share with");

            mContext.startActivity(chooser);

        } catch (Exception ex) {
            // sharing failures are ignored
        }
    }

    /* native methods implemented by the game */
    public static native void showRewardPopup(int goldGained);
    public static native void hideRewardBtn();
    /**
     * Called by the billing manager with COIN_INC[index] after a coin purchase is consumed.
     */
    public static native void winReward(int goldGained);
    /**
     * Set after each inventory query and after a NoAds purchase.
     */
    public static native void setNoadsPurchased(boolean isSet);
    public static native void setRewardAdLoaded(boolean isSet);

    public static void showBannerAd() {AdmobManager.getInstance().showBannerAd();}
    public static void hideBannerAd(){AdmobManager.getInstance().hideBannerAd();}
    public static void showInterstitialAd(){AdmobManager.getInstance().showInterstitialAd();}
    public static void showRewardAd(){
        AdmobManager.getInstance().showRewardAd();
    }

    public static void preloadRewardAd(){AdmobManager.getInstance().uiLoadRewardAd();}

    /**
     * Starts the purchase flow; the outcome comes back only through the native callbacks above.
     */
    public static void buyNoAds(){IabManager.getInstance().buyNoAds();}
    public static void buyCoinItem(int itemIndex){ IabManager.getInstance().buyCoinItem(itemIndex);}
}
