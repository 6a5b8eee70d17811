/*
 * Gets the app's init data either from a remote template request or from a JSON copy cached in a
 * SQLite table, and hands it to Model through InitCallback. Both paths end in the same callback,
 * which stores the data on the Model singleton and notifies listeners with Event.INIT. When the
 * install is new, the callback also sends the install tracking ping at most once per Model. The
 * cached read runs on the calling thread, so isAbleToLoadCachedData delivers the cached data
 * before it returns.
 */
package com.daltaro.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.daltaro.application.VictoriousApp;
import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.net.ApiResponse;
import com.daltaro.net.Requests;
import com.daltaro.parsers.AutoParser;
import com.daltaro.preferences.AppPreferences;
import com.daltaro.utils.CacheDatabaseHelper;
import com.sileria.util.AsyncObserver;
import com.sileria.util.ParseException;

@SuppressWarnings("PMD.UseUtilityClass")
public class TemplateDataLoadingHelper {

    private static final String TAG = TemplateDataLoadingHelper.class.getSimpleName();

    /**
     * Returns at once; the result arrives later in a new InitCallback, not as a return value.
     */
    public static void loadRemoteInitData() {
        Requests.getTemplateInitData(new InitCallback());
    }

    /**
     * Returns false when nothing usable is cached, and true after the cached data has already been
     * pushed into Model through onSuccess. If the cache held JSON that would not parse,
     * getInitDataFromDb has already started a remote request by the time this returns false.
     */
    public static boolean isAbleToLoadCachedData() {
        AsyncObserver<InitData, ApiError> initCallback = new InitCallback();
        InitData initData = getInitDataFromDb();
        if (initData == null) {
            return false;
        } else {
            initCallback.onSuccess(initData);
        }
        return true;
    }

    @Nullable
    public static InitData getInitDataFromDb() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        InitData initData = null;
        CacheDatabaseHelper dbHelper = new CacheDatabaseHelper(VictoriousApp.getInstance());
        try {
            db = dbHelper.getReadableDatabase();
            cursor = CacheDatabaseHelper.queryInitData(db);
            // An empty table yields null; only the first row's data column is read, even when more
            // rows exist.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                String jsonConfiguration = cursor.getString(cursor.getColumnIndex("data"));
                initData = parseInitData(jsonConfiguration);
            }
        } catch (ParseException parseException) {
            Log.e(TAG, "parseException while parsing through InitData from " + "database. Sending template request.");
            // Falls back to the network so that a cache which fails to parse still ends in a Model
            // update, while this method itself returns null.
            Requests.getTemplateInitData(new InitCallback());
        } finally {
            // Closes them only when both the cursor and the database were obtained.
            if (!(cursor == null || db == null)) {
                closeDB(cursor, db);
            }
        }
        return initData;
    }


    private static void closeDB(final Cursor cursor, final SQLiteDatabase db) {
        cursor.close();
        db.close();
    }

    @Nullable
    static InitData parseInitData(final String jsonConfiguration) throws ParseException {
        ApiResponse<InitData> apiResponse
                = new AutoParser<>(InitData.class).parse(jsonConfiguration);

        // A null response from the parser becomes null init data, which isAbleToLoadCachedData
        // reports as nothing cached.
        return apiResponse != null ? apiResponse.getData() : null;
    }

    @VisibleForTesting
    private static class InitCallback implements AsyncCallback<InitData> {

        private Model model = Model.getInstance();
        private AppPreferences prefs = AppPreferences.getInstance();
        private boolean mIsNewInstall;

        public InitCallback() {
            // Reads the new-install flag once, at construction, so the ping decision uses the
            // value from when the load began.
            mIsNewInstall = prefs.isNewInstall();
        }

        @Override
        public void onSuccess(InitData data) {
            model.initData = data;
            model.notifyChange(Model.Event.INIT, model.initData);
            // The sentInstallPing flag on the shared Model stops a second success, cached or
            // remote, from sending the install ping again.
            if (!model.sentInstallPing && mIsNewInstall) {
                model.sentInstallPing = true;
                Requests.sendTrackingPing(model.initData.getTracking().getInstall());
            }
        }

        @Override
        public void onFailure(ApiError error) {
            model.notifyError(Model.Event.INIT, error);
        }
    }
}
