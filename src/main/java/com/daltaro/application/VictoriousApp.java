package com.daltaro.application;

import android.app.Application;
import android.content.pm.PackageManager;

import com.daltaro.model.Model;
import com.daltaro.model.TemplateDataLoadingHelper;
import com.daltaro.preferences.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: starts Fresco and loads the template, from the cache when it has one, else from
 * the server. Once a template has been handled the install is no longer new.
 */
public class VictoriousApp extends Application implements Model.ModelListener {
    private static VictoriousApp instance;

    public static VictoriousApp getInstance() {
        return instance;
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        Model.getInstance().addListener(this, Model.Event.INIT);
        if (!TemplateDataLoadingHelper.isAbleToLoadCachedData()) {
            TemplateDataLoadingHelper.loadRemoteInitData();
        }
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object param) {
        AppPreferences.getInstance().setNewInstall(false);
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable throwable) {
        // The screens that need the template listen for its failure themselves.
    }
}
