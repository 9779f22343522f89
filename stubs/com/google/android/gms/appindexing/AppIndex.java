// Stand-in for Google app indexing, which no registry here serves and no Google service here
// takes: start and end need a connected client, as the real ones do, and only log the action.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {

    public static final Object API = "AppIndex.API";

    public static class AppIndexApi {

        /**
         * These calls are static and return nothing here, while the library reaches AppIndexApi
         * through an instance and its start returns a PendingResult.
         */
        public static void start(GoogleApiClient client, Action action) {
            record(client, "start", action);
        }

        public static void end(GoogleApiClient client, Action action) {
            record(client, "end", action);
        }

        private static void record(GoogleApiClient client, String call, Action action) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            Log.i("AppIndex", call + " " + action);
        }
    }
}
