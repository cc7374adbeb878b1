/*
 * Receives a broadcast carrying a DownloadManager download id, looks that download up through the
 * system DownloadManager service, and reads the local URI from the first matching row before
 * closing the cursor. A separate helper turns the status and reason codes of a cursor row into a
 * message of one or two lines. It shows that message as a long toast through the context given to
 * the one-argument constructor, not the context passed to onReceive.
 */
package com.welrivia.player.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Set;

/**
 * Событие Окончания или продолжение загрузки
 */

public class DownloadedReceiver extends BroadcastReceiver {

    private Set<Long> setOfReferences;
    /**
     * Read only by the toast in checkStatus; onReceive uses its own context parameter instead. It
     * stays null when the no-argument constructor is used.
     */
    private Context context;

    public DownloadedReceiver(Context context) {
        this.context = context;
    }

    /**
     * The system needs a public no-argument constructor to create a receiver declared in the
     * manifest. This form leaves the context field unset.
     */
    public DownloadedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of -1 is returned when the intent carries no download id extra.
        long dwnloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering on a single id gives at most one row.
        query.setFilterById(dwnloadId);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(query);
        // moveToFirst is false when no download matches the id, so the column is read only from an
        // existing row. The cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            String imageUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        }
        cursor.close();

    }

    /**
     * The message is built at two levels: the status picks the first line, and for failed or
     * paused downloads the reason code adds a second line after a newline. For example,
     * STATUS_FAILED with ERROR_INSUFFICIENT_SPACE gives the failure line plus the
     * insufficient-space line, while a reason code not listed adds nothing. The cursor must
     * already be positioned on a row.
     */
    private void checkStatus(Cursor cursor) {
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

        String toastMsg = "";
        int column = cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                toastMsg = "Не удалось загрузить файл.";
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        toastMsg += "\n" + "Ошибка возобновления загрузки.";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        toastMsg += "\n" + "Устройство не найдено.";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        toastMsg += "\n" + "Файл уже существует.";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        toastMsg += "\n" + "Ошибка при операциях с файлом.";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        toastMsg += "\n" + "Ошибка передачи данных по HTTP.";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        toastMsg += "\n" + "Недостаточно свободного места.";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        toastMsg += "\n" + "Слишком много перенаправлений.";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        toastMsg += "\n" + "Ошибка HTTP.";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        toastMsg += "\n" + "Неизвестная ошибка.";
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                toastMsg = "Загрузка файла приостановлена.";
                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        toastMsg += "\n" + "Остановлена очередь для WiFi.";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        toastMsg += "\n" + "Причина неизвестна.";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        toastMsg += "\n" + "Ожинание на подключение к сети.";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        toastMsg += "\n" + "Ожидание на повтор.";
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                toastMsg = "Ожидание.";
                break;
            case DownloadManager.STATUS_RUNNING:
                toastMsg = "Файл загружается.";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                toastMsg = "Загрузка файла успешно завершена";
                break;
            // A status outside the five listed ones gives an empty message, which is still passed
            // to the toast.
            default:
                toastMsg = "";
        }

        // The local URI column can be null, so the URI is parsed only when present, and its path
        // is turned into an absolute file path.
        if (localUri != null) {
            String fileName = new File(Uri.parse(localUri).getPath()).getAbsolutePath();
        }

        Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_LONG);
        toast.show();
    }

}
