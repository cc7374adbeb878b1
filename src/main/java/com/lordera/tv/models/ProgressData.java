/*
 * Turns a download's status and reason codes from Android's DownloadManager into a localized
 * message. Callers create it with a Context, fill the public status, reason and percent fields,
 * then call getStatus, which looks up each string through that Context.
 */
package com.lordera.tv.models;

import android.app.DownloadManager;
import android.content.Context;

import com.lordera.tv.R;

public class ProgressData {
    /**
     * Expected to hold one of the DownloadManager STATUS_ constants; any other value makes
     * getStatus return an empty string.
     */
    public int status;
    /**
     * Read only when status is paused or failed, where it is matched against the PAUSED_ or ERROR_
     * constants respectively.
     */
    public int reason;
    /**
     * Kept for callers; getStatus never reads it.
     */
    public int percent;
    /**
     * Used only to resolve string resources, so it must be non-null before getStatus runs.
     */
    private Context context;

    public ProgressData(Context context) {
        this.context = context;
    }

    /**
     * Builds the status text, then adds a colon and the reason text when a reason was matched; for
     * example, a failed download with insufficient space yields the error text, then ": ", then
     * the no-free-space text.
     */
    public String getStatus() {
        String reasonString = "";
        String statusString = "";

        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                statusString = context.getString(R.string.file_downloading_paused);
                // A reason code not listed here leaves the reason empty, so only the paused text
                // is returned.
                switch (reason) {
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        reasonString = context.getString(R.string.waiting_for_retry);
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        reasonString = context.getString(R.string.waiting_for_network_connect);
                        break;
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        reasonString = context.getString(R.string.wifi_line_stopped);
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        reasonString = context.getString(R.string.unknown_reason);
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                statusString = context.getString(R.string.waiting);
                break;
            case DownloadManager.STATUS_RUNNING:
                statusString = context.getString(R.string.file_downloading);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusString = context.getString(R.string.file_downloaded);
                break;
            case DownloadManager.STATUS_FAILED:
                statusString = context.getString(R.string.downloading_error);
                // Same pattern as the paused case: an error code not listed here yields the error
                // text alone.
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        reasonString = context.getString(R.string.resume_downloading_error);
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        reasonString = context.getString(R.string.no_device);
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        reasonString = context.getString(R.string.data_transfer_http_error);
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        reasonString = context.getString(R.string.no_free_space);
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        reasonString = context.getString(R.string.file_operations_error);
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        reasonString = context.getString(R.string.too_many_redirects);
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        reasonString = context.getString(R.string.file_already_exists);
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        reasonString = context.getString(R.string.http_error);
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        reasonString = context.getString(R.string.unknown_error);
                        break;
                }

                break;
        }

        // Pending, running and successful never set a reason, so they always take the first
        // branch.
        return reasonString.isEmpty() ? statusString : statusString + ": " + reasonString;
    }


}
