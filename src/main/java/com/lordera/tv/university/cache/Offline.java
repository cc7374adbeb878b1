/*
 * Persists offline copies of app data as JSON files in an offline_university folder inside the
 * Downloader cache, using Gson in both directions. Every path constant starts with a slash because
 * Downloader.readFileAsString appends it directly to the cache path. Music keeps one list of
 * tracks and, on save, carries over the local download state of tracks that were already saved.
 * QuizResult and Content store a ContentList under whatever file name the caller passes.
 */
package com.lordera.tv.university.cache;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.clw.model.music.MusicItem;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Offline {

    /**
     * The leading slash is needed for string-joined reads, and the trailing one lets the file
     * names append cleanly.
     */
    public static final String offlineDir = "/offline_university/";
    public static final String fileNameUniversityInfo = offlineDir + "universityInfo.json";
    public static final String fileNameFeed = offlineDir + "feed.json";
    public static final String fileNameMediaGroups = offlineDir + "mediaGroups.json";
    public static final String fileNameFavouriteVideoUniversity = offlineDir + "favouriteVideoUniversity.json";
    public static final String fileNameUniversityVideoLessons = offlineDir + "universityVideoLessons.json";
    public static final String fileNameFavouriteTextUniversity = offlineDir + "favouriteTextUniversity.json";
    public static final String fileNameUniversityTextLessons = offlineDir + "universityTextLessons.json";
    public static final String fileNameMusic = offlineDir + "music.json";

    /**
     * Removes the files inside the folder but leaves the folder itself. If the folder was never
     * created, nothing happens.
     */
    public static void clearCache() {
        File dir = new File(Downloader.getCacheDir(App.getInstance()), offlineDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static class Music {

        /**
         * A missing or unreadable file and a JSON parse failure both return an empty list, so a
         * first launch and a corrupt cache look the same to callers.
         */
        public static ArrayList<BaseMusicItem> getMusic() {
            String response;
            try {
                response = Downloader.readFileAsString(fileNameMusic);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            ArrayList<BaseMusicItem> content;
            try {
                Type listType = new TypeToken<ArrayList<BaseMusicItem>>() {
                }.getType();
                content = gson.fromJson(response, listType);
            } catch (Exception ex) {
                content = new ArrayList<>();
            }
            return content;
        }

        /**
         * Rewrites music.json from the given list after copying saved download state onto it,
         * which changes the passed items. Only saved items in the LOCAL state are considered;
         * items saved in any other state leave the incoming item as it was.
         */
        public static void saveMusic(List<BaseMusicItem> music) {
            List<BaseMusicItem> itemListFromFile = getMusic();
            if (!itemListFromFile.isEmpty()) {
                for (BaseMusicItem item : music) {
                    for (BaseMusicItem itemFromFile : itemListFromFile) {
                        // Items are paired by id, and the inner loop stops at the first match.
                        // Example: a saved id 7 in LOCAL with file Intro.mp3 makes the new id 7
                        // LOCAL with Intro.mp3 if that file is still in the Music folder;
                        // otherwise it becomes CLOUD with no local file.
                        if (item.getId() == itemFromFile.getId()) {
                            if (itemFromFile.getDownloadState() == DownloadState.LOCAL) {
                                if (itemFromFile.getLocalFile() != null) {
                                    File file = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                                            itemFromFile.getLocalFile());
                                    if (file.exists()) {
                                        item.setDownloadState(DownloadState.LOCAL);
                                        item.setLocalFile(itemFromFile.getLocalFile());
                                    } else {
                                        item.setDownloadState(DownloadState.CLOUD);
                                        item.setLocalFile(null);
                                    }
                                } else {
                                    item.setDownloadState(DownloadState.CLOUD);
                                    item.setLocalFile(null);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            Gson gson = new Gson();
            // The list is written with element type MusicItem, while getMusic reads it back as
            // BaseMusicItem.
            Type listType = new TypeToken<List<MusicItem>>() {
            }.getType();
            String content = gson.toJson(music, listType);
            Downloader.writeFileAsString(fileNameMusic, content);
        }

    }


    public static class QuizResult {

        /**
         * Same JSON round trip as Content. The caller chooses the file name, and the file is
         * written under the cache folder.
         */
        public static void saveContent(ContentList content, String fileName) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ContentList>() {
            }.getType();
            String s = gson.toJson(content, listType);
            Downloader.writeFileAsString(fileName, s);
        }

        /**
         * Returns null when the file cannot be read. Only IOException is caught, so a Gson parse
         * error reaches the caller.
         */
        public static ContentList getContent(String fileName) {
            try {
                String response = Downloader.readFileAsString(fileName);
                Gson gson = new Gson();
                Type listType = new TypeToken<ContentList>() {
                }.getType();
                ContentList content = gson.fromJson(response, listType);
                return content;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class Content {

        public static void saveContent(ContentList content, String fileName) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ContentList>() {
            }.getType();
            String s = gson.toJson(content, listType);
            Downloader.writeFileAsString(fileName, s);
        }

        /**
         * Null means the file was missing or unreadable, for example before the first saveContent
         * for this name.
         */
        public static ContentList getContent(String fileName) {
            try {
                String response = Downloader.readFileAsString(fileName);
                Gson gson = new Gson();
                Type listType = new TypeToken<ContentList>() {
                }.getType();
                ContentList content = gson.fromJson(response, listType);
                return content;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
