/*
 * Lifecycle hooks that Sdk forwards one to one from its same-named methods to the single callback
 * set by setActivityCallback. Nothing is forwarded while none is set.
 */
package com.zensavia.sdk.core.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's activity lifecycle, as the channel receives it from Sdk.
 */
public interface DkActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
