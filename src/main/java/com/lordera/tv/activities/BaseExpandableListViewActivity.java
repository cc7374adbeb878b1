/*
 * Shows grouped video content in an ExpandableListView and tracks the download progress of each
 * item. On each resume, and whenever the database-change broadcast arrives, UpdateDownloads
 * reloads the video table from the content provider into downloadsMap, keyed by video_id, then
 * calls the subclass's setAdapterData. After a reload that finishes while the activity is resumed,
 * updater polls the system DownloadManager every 3 s for items not yet marked downloaded and
 * passes per-download progress to the adapter. keepPolling is static and so shared by every
 * instance of every subclass. onPause clears keepPolling and removes any pending updater posts.
 */
package com.lordera.tv.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;

import com.lordera.tv.R;
import com.lordera.tv.adapters.ExpandableListAdapter;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.db.DatabaseManager;
import com.lordera.tv.db.SQLiteHelper;
import com.lordera.tv.models.ProgressData;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseExpandableListViewActivity extends BaseBillingActivity implements ContentConstant {

    protected ActionBar ab;
    protected ExpandableListAdapter adapter;
    protected ExpandableListView elv;
    /**
     * Stays -1 unless the launching intent carries a GROUP_ID extra.
     */
    protected int groupId = -1;
    /**
     * Touched only on the main thread: it is cleared in onPreExecute and refilled in
     * onPostExecute, and the updater runs on the same thread through handler, so the updater never
     * sees a half-built map.
     */
    protected Map<Integer, GroupItem> downloadsMap = new HashMap<>();
    protected static boolean keepPolling = true;
    protected ArrayList<GroupContentList> videoGroups = new ArrayList<>();

    private DownloadManager dm;
    private Handler handler = new Handler();
    /**
     * Checked in onPostExecute, so a reload that finishes after onPause does not restart polling.
     */
    private boolean resumed = false;
    /**
     * Poll on the main-thread handler. Each run queries only items not marked downloaded and
     * reposts itself every 3 s while keepPolling is true.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            List<Long> downloadIds = new ArrayList<>();
            HashMap<Long, ProgressData> progress = new HashMap<>();
            Cursor c = null;
            // поиск тех файлов которые не загружены, чтобы обновлять только их прогресс
            for (Map.Entry<Integer, GroupItem> entry : downloadsMap.entrySet()) {
                GroupItem groupItem = downloadsMap.get(entry.getKey());
                if (groupItem.getDownloaded() != 1) {
                    downloadIds.add(groupItem.getDownload_manager_id());
                }
            }

            // Returning here skips the repost below, so polling stays stopped until the next
            // UpdateDownloads starts it.
            if (downloadIds.size() == 0) {
                // если не один файл не загружался выйти трекера
                return;
            }

            // setFilterById takes primitive longs, so the boxed ids are copied into an array.
            long[] downloadIdsArr = new long[downloadIds.size()];
            for (int i = 0; i < downloadIds.size(); i++) {
                downloadIdsArr[i] = downloadIds.get(i);
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadIdsArr);

            try {
                c = dm.query(query);
                if (c.moveToFirst()) {
                    ProgressData pd;
                    do {
                        pd = new ProgressData(BaseExpandableListViewActivity.this);
                        pd.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        pd.reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int downloadedIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        long size = c.getLong(sizeIndex);
                        long downloaded = c.getLong(downloadedIndex);
                        double percent = 0.0;
                        // DownloadManager reports -1 while the total size is unknown, and percent
                        // then stays 0. Example: 25 of 100 bytes gives 25.0, and 99.9 is cast down
                        // to 99.
                        if (size != -1) {
                            percent = downloaded * 100.0 / size;
                        }
                        pd.percent = (int) percent;

                        // Progress is keyed by the DownloadManager id, not by the video_id used in
                        // downloadsMap.
                        progress.put(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)), pd);

                    } while (c.moveToNext());
                }

                // Called even when the cursor had no rows, in which case the adapter gets an empty
                // map. Any exception, including one from a null cursor, is swallowed, and the
                // repost below still runs.
                adapter.setProgress(progress);
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Once keepPolling is false the chain ends, and only a new UpdateDownloads starts it
            // again.
            if (keepPolling) {

                handler.postDelayed(updater, 3000);
            }
        }
    };

    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, GroupItem>> {

        @Override
        protected void onPreExecute() {
            // While the background query runs the map is empty, so an updater that fires in that
            // gap finds no pending ids and stops.
            downloadsMap.clear();
            // Stops a running chain from reposting; onPostExecute turns polling back on only if
            // the activity is still resumed.
            keepPolling = false;
        }

        @Override
        protected Map<Integer, GroupItem> doInBackground(Void... params) {
            Map<Integer, GroupItem> map = new HashMap<>();

            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = getContentResolver().query(ContentConstant.VIDEO_URI, null, null, null, null);
            DatabaseManager.getInstance().closeDatabase();

            if (cursor == null) {
                Log.d("MY_TAG_LOG", "onReceive: table cursor == null");
            } else if (cursor.getCount() < 1) {
                Log.d("MY_TAG_LOG", "onReceive: search was unsuccessful");
            } else {
                // If several rows share a video_id, getAllDownloads keeps only the last one.
                map = getAllDownloads(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }

            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, GroupItem> map) {
            super.onPostExecute(map);
            // If two reloads overlap, both clears happen first, and both results are then merged
            // here.
            downloadsMap.putAll(map);
            if (resumed) {
                keepPolling = true;
                // Removing pending posts first keeps a single chain; otherwise a reload during
                // active polling would leave two updaters reposting. The first poll comes 1 s
                // after the reload.
                handler.removeCallbacks(updater);
                handler.postDelayed(updater, 1000);
            }
            // Runs even after pause, so subclasses rebuild their list whenever a reload finishes.
            setAdapterData();
        }
    }

    private BroadcastReceiver receiverClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list_view);

        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("GROUP_ID")) {
                    groupId = bundle.getInt("GROUP_ID");
                }
            }
        }

        if ((ab = getSupportActionBar()) != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Any broadcast with the database-change action triggers a full reload.
        receiverClient = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welrivia.fourth.dimension.changes_in_database")) {
                    new UpdateDownloads().execute();
                }
            }
        };

        DatabaseManager.getInstance().openDatabase();
        DatabaseManager.initializeInstance(new SQLiteHelper(this));
        DatabaseManager.getInstance().closeDatabase();

        elv = findViewById(R.id.elv_favourites);
        elv.setClickable(true);
        // dm is only read by the updater, which first runs after the reload started in onResume,
        // so setting it last in onCreate is early enough.
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the two calls stay paired. Polling
        // starts here and stops in onPause, where pending updater posts are removed.
        registerReceiver(receiverClient, new IntentFilter("com.welrivia.fourth.dimension.changes_in_database"));
        resumed = true;
        keepPolling = true;
        new UpdateDownloads().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiverClient);
        resumed = false;
        keepPolling = false;
        handler.removeCallbacks(updater);
    }

    /**
     * For each row, the key comes from the video_id column and the value from
     * SQLiteHelper.getVideoFromCursor on the same row. An empty cursor gives an empty map.
     */
    private Map<Integer, GroupItem> getAllDownloads(Cursor cursor) {
        Map<Integer, GroupItem> map = new HashMap<>();
        if (cursor.getCount() == 0) {
            return map;
        } else {
            if (cursor.moveToFirst()) {
                do {
                    map.put(cursor.getInt(cursor.getColumnIndex("video_id")),
                            SQLiteHelper.getVideoFromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        return map;
    }

    /**
     * Called on the main thread after every reload, once downloadsMap holds the fresh rows.
     */
    protected abstract void setAdapterData();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The superclass result is ignored: only the home item is handled, as a back press, and
        // every other item returns false.
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default: {
                return false;
            }
        }
    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.normal_layout);
    }
}
