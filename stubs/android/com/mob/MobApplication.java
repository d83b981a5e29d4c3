/*
 * Stand-in for MobSDK's MobApplication (not served by any registry here): a plain Application
 * that the app's App extends; the SDK start-up it stands for is not rebuilt.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
