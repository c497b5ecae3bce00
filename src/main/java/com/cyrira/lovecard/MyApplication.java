/*
 * Application based on MultiDexApplication, whose onCreate adds nothing to the superclass.
 */
package com.cyrira.lovecard;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
