/*
 * Starts the game's Android services on create, in order: the native bridge via JniMethod.config,
 * billing (helper created, then set up and queried), ads, then Play Games. Activity results go to
 * IabManager first and reach the base class only when it returns false, and IabManager is torn
 * down before the base onDestroy.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.dorrolor.google.utils.*;
import com.dorrolor.jni.JniMethod;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniMethod.config(this);
        IabManager.getInstance().initIabHelper(this);
        IabManager.getInstance().setupAndQuery();
        AdmobManager.getInstance().initAds(this);
        GoogleApiHelper.getInstance().initClient(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!IabManager.getInstance().handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        IabManager.getInstance().destroy();
        super.onDestroy();
    }
}
