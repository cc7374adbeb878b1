/*
 * Stores app data as JSON files under an "/offline/" path and reads them back, so screens can show
 * content without the network. Each nested class covers one kind of data: a save serializes with
 * Gson and passes the string to Downloader.writeFileAsString, and a load reads through
 * Downloader.readFileAsString and deserializes. When that read throws IOException, a load returns
 * null, an empty list or a new empty object, depending on the method. Music and audiobook chapter
 * saves first load the stored copy so that download state carries over to the new list. Pop-up
 * images are streamed into a subfolder and recorded in a DataSource.
 */
package com.lordera.tv.clw.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.lordera.tv.clw.model.PopUpImagesResponse;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.billing.UserPurchaseList;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.model.music.MusicItem;
import com.lordera.tv.clw.model.partnersbook.CommentsList;
import com.lordera.tv.clw.model.partnersbook.PopUpImage;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.PlayerState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class Offline {
    /**
     * Leading and trailing slashes let each constant below be formed by plain concatenation,
     * giving for example "/offline/feed.json".
     */
    public static final String offlineDir = "/offline/";
    public static final String fileNameFeed = offlineDir + "feed.json";
    public static final String fileNamePopUp = offlineDir + "popUp.json";
    public static final String fileNameMusic = offlineDir + "music.json";
    public static final String fileNameUserNeeds = offlineDir + "userNeeds.json";
    public static final String fileNameAllNeeds = offlineDir + "allNeeds.json";
    public static final String fileNameUserInfo = offlineDir + "userInfo.json";
    public static final String fileNameUserThanks = offlineDir + "userThanks.json";
    public static final String fileNameAllThanks = offlineDir + "allThanks.json";
    public static final String fileNameVideoLessons = offlineDir + "videoLessons.json";
    public static final String fileNameTextLessons = offlineDir + "textLessons.json";
    public static final String fileNameUserPurchases = offlineDir + "userPurchases.json";
    public static final String fileNameMediaGroups = offlineDir + "mediaGroups.json";
    public static final String fileNameVideoArchive = offlineDir + "videoArchive.json";
    public static final String fileNameFavouriteTextLessons = offlineDir + "favouriteTextLessons.json";
    public static final String fileNameFavouriteVideoLessons = offlineDir + "favouriteVideoLessons.json";
    public static final String fileNameComments = offlineDir + "comments.json";

    /**
     * Builds the directory from the same cache root and offlineDir that the other helpers use.
     * File.delete removes a directory only when it is empty, so this deletes the files directly
     * inside and the empty subfolders.
     */
    public static void clearCache() {
        File dir = new File(Downloader.getCacheDir(App.getInstance()), offlineDir);
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * The caller chooses the file name, so one pair of methods serves several group lists, such as
     * fileNameMediaGroups or fileNameVideoArchive.
     */
    public static class Media {
        public static void saveGroups(GroupTypeEntity entities, String fileName) {
            Gson gson = new Gson();
            String json = gson.toJson(entities, new TypeToken<GroupTypeEntity>() {
            }.getType());
            Downloader.writeFileAsString(fileName, json);
        }

        /**
         * Returns null when the read throws IOException, so callers must handle a missing cache.
         */
        public static GroupTypeEntity loadGroups(String fileName) {
            String json = null;
            try {
                json = Downloader.readFileAsString(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Gson gson = new Gson();
            return gson.fromJson(json, GroupTypeEntity.class);
        }
    }

    /**
     * Holds a single participant record in its own file, separate from the constants at the top of
     * Offline.
     */
    public static class Participant {
        public final static String fileName = Offline.offlineDir + "collegeparticipant.json";

        public static void save(ParticipantInfo participant) {
            // Pretty printing changes only whitespace, so the plain Gson in load reads this output
            // unchanged.
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting().create();
            String json = gson.toJson(participant);
            Downloader.writeFileAsString(Participant.fileName, json);
        }

        public static ParticipantInfo load() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Participant.fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Gson gson = new Gson();
            return gson.fromJson(json, ParticipantInfo.class);
        }

        /**
         * Takes a Context instead of App.getInstance(). Because fileName already starts with "/",
         * the joined path contains a double slash, as in
         * ".../cache//offline/collegeparticipant.json". java.io.File collapses repeated
         * separators, so the path still resolves.
         */
        public static void clear(Context context) {
            File collegeparticipant = new File(Downloader.getCacheDir(context) + "/" + Offline.Participant.fileName);
            if (collegeparticipant.exists())
                collegeparticipant.delete();
        }
    }

    /**
     * Keeps the signed-in user and that user's purchase list in two fixed files.
     */
    public static class SavedUser {
        /**
         * saveUser and getUser are synchronized on SavedUser.class, so one thread cannot read the
         * user file while another is writing it. The purchase methods below have no such lock.
         */
        public synchronized static void saveUser(User user) {
            Gson gson = new Gson();
            String json = gson.toJson(user, new TypeToken<User>() {
            }.getType());
            Downloader.writeFileAsString(fileNameUserInfo, json);
        }

        public synchronized static User getUser() {
            String json = null;
            try {
                json = Downloader.readFileAsString(fileNameUserInfo);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Gson gson = new Gson();
            return gson.fromJson(json, User.class);
        }

        public static void savePurchases(UserPurchaseList purchaseList) {
            Gson gson = new Gson();
            String json = gson.toJson(purchaseList, new TypeToken<UserPurchaseList>() {
            }.getType());
            Downloader.writeFileAsString(fileNameUserPurchases, json);
        }


        /**
         * Unlike getUser, this returns an empty UserPurchaseList on IOException, so callers
         * receive an object instead of null in that case.
         */
        public static UserPurchaseList getUserPurchases() {
            String json = null;
            try {
                json = Downloader.readFileAsString(fileNameUserPurchases);
            } catch (IOException e) {
                e.printStackTrace();
                return new UserPurchaseList();
            }

            Gson gson = new Gson();
            return gson.fromJson(json, UserPurchaseList.class);
        }
    }

    /**
     * The response JSON goes in the fixed fileNamePopUp file, and each image's bytes go in a
     * separate file under popUps/.
     */
    public static class PopUpImages {

        public final static String fileNamePopUpDir = offlineDir + "popUps/";

        public static void saveResponse(PopUpImagesResponse response) {
            Gson gson = new Gson();
            String json = null;
            json = gson.toJson(response, new TypeToken<PopUpImagesResponse>() {
            }.getType());
            Downloader.writeFileAsString(Offline.fileNamePopUp, json);
        }

        public static PopUpImagesResponse loadResponse() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Offline.fileNamePopUp);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Gson gson = new Gson();
            return gson.fromJson(json, PopUpImagesResponse.class);
        }


        /**
         * Downloads one pop-up image into the popUps folder and keeps the DataSource record in
         * line with the file. The record is inserted only after the whole body has been copied. On
         * any IOException the record is deleted, so the database does not list an image whose file
         * is partial.
         */
        public static void saveImage(ResponseBody body, PopUpImage image, DataSource dataSource) {
            try {
                File popUpsDir = new File(Downloader.getCacheDir(App.getInstance()), fileNamePopUpDir);
                if (!popUpsDir.exists()) {
                    // mkdir creates only the last level, so the offline directory itself must
                    // already exist for this to succeed.
                    popUpsDir.mkdir();
                }
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // The file is named by the image id with no extension. Image 42, for example, is
                // stored as "/offline/popUps/42" under the cache root.
                File file = new File(Downloader.getCacheDir(App.getInstance()), fileNamePopUpDir + image.getId());
                // The old file and its record are removed first, so a re-download starts empty and
                // the record comes back only through the insert after the copy.
                if (file.exists()) {
                    file.delete();
                    dataSource.deleteImage(image);
                }
                try {
                    file.createNewFile();
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(file);
                    int res;

                    // Copies one byte per read() call until read() returns -1 at the end of the
                    // stream.
                    while ((res = inputStream.read()) != -1) {
                        outputStream.write(res);
                    }
                    dataSource.insertImageDownloaded(image);
                } catch (IOException e) {
                    dataSource.deleteImage(image);
                    Log.d("DownloadImage", e.toString());
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                dataSource.deleteImage(image);
                Log.d("DownloadImage", e.toString());
            }
        }
    }

    public static class Music {

        /**
         * Returns an empty list on IOException or on any exception thrown during parsing.
         * Otherwise it returns whatever Gson produces from the stored JSON.
         */
        public static ArrayList<BaseMusicItem> getMusic() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Offline.fileNameMusic);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<BaseMusicItem>();
            }

            Gson gson = new Gson();
            ArrayList<BaseMusicItem> item;
            try {
                Type type = new TypeToken<ArrayList<BaseMusicItem>>() {
                }.getType();

                item = gson.fromJson(json, type);
            }catch (Exception e) {
                item = new ArrayList<BaseMusicItem>();
            }

            return item;
        }

        /**
         * Before overwriting the stored list, copies the download state from each stored entry
         * onto the incoming item with the same id. Example: an incoming item with id 7 arrives,
         * and the stored item 7 is LOCAL with file "a.mp3". If "a.mp3" exists in the Music folder,
         * item 7 becomes LOCAL with that file. If the file is gone, item 7 becomes CLOUD with no
         * file. A stored entry that is not LOCAL leaves the incoming item's state as it arrived.
         */
        public static void saveMusic(List<BaseMusicItem> items) {

            List<BaseMusicItem> savedMusicItems = getMusic();
            if (!savedMusicItems.isEmpty()) {
                for (BaseMusicItem item : items) {
                    for (BaseMusicItem savedItem : savedMusicItems) {
                        if (item.getId() == savedItem.getId()) {
                            if (savedItem.getDownloadState() == DownloadState.LOCAL) {
                                if (savedItem.getLocalFile() != null) {
                                    // localFile is a name relative to the app's external Music
                                    // directory, not an absolute path.
                                    File musicFile = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), savedItem.getLocalFile());
                                    if (musicFile.exists()) {
                                        item.setDownloadState(DownloadState.LOCAL);
                                        item.setLocalFile(savedItem.getLocalFile());
                                        break;
                                    } else {
                                        item.setDownloadState(DownloadState.CLOUD);
                                        item.setLocalFile(null);
                                        break;
                                    }
                                } else {
                                    item.setDownloadState(DownloadState.CLOUD);
                                    item.setLocalFile(null);
                                    break;
                                }
                            }
                            // Stops at the first stored entry with a matching id, so any later
                            // duplicates of that id are never consulted.
                            break;
                        }
                    }
                }
            }

            // Only the incoming list is written, so stored items absent from it are dropped from
            // the file.
            Gson gson = new Gson();
            String json = gson.toJson(items, new TypeToken<List<MusicItem>>() {
            }.getType());
            Downloader.writeFileAsString(Offline.fileNameMusic, json);
        }
    }

    public static class Books {
        /**
         * audioBooks.json and bookMarks.json are stored without a directory and are prefixed where
         * they are used. audioBooks.json goes directly under offlineDir, while bookMarks.json goes
         * inside the audioBooks/ folder.
         */
        public static final String fileNameAudioBooksDir = offlineDir + "audioBooks/";
        public static final String fileName = offlineDir + "books.json";
        public static final String fileNameAudioBooksJson = "audioBooks.json";
        public static final String fileNameBookMarksJson = "bookMarks.json";

        public static void save(List<Book> books) {
            Gson gson = new Gson();
            String json = gson.toJson(books, new TypeToken<List<Book>>() {
            }.getType());
            Downloader.writeFileAsString(Books.fileName, json);
        }

        /**
         * Returns an empty list on IOException. Otherwise it returns the stored list as Gson
         * parses it.
         */
        public static List<Book> load() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Books.fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<Book>>() {
            }.getType());
        }

        public static void saveAudioBooks(List<AudioBook> books) {

            Gson gson = new Gson();
            String json = gson.toJson(books, new TypeToken<List<AudioBook>>() {
            }.getType());
            Downloader.writeFileAsString(Offline.offlineDir + Books.fileNameAudioBooksJson, json);
        }

        public static List<AudioBook> loadAudioBooks() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Offline.offlineDir + Books.fileNameAudioBooksJson);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<AudioBook>>() {
            }.getType());
        }

        /**
         * Reads the whole audiobook list and scans it for the first book whose id matches. A new
         * empty AudioBook stands in for both a failed read and a missing id, so callers cannot
         * tell those two cases apart.
         */
        public static AudioBook loadAudioBookById(int id) {
            String json = null;
            try {
                json = Downloader.readFileAsString(Offline.offlineDir + Books.fileNameAudioBooksJson);
            } catch (IOException e) {
                e.printStackTrace();
                return new AudioBook();
            }

            Gson gson = new Gson();
            List<AudioBook> audioBooks = gson.fromJson(json, new TypeToken<List<AudioBook>>() {
            }.getType());
            for (AudioBook book : audioBooks) {
                if (book.getId() == id) {
                    return book;
                }
            }
            return new AudioBook();
        }


        /**
         * Each book and translation pair has its own chapter file. bookId 12 with translationId 3,
         * for example, reads "/offline/audioBooks/audiobook_12_3.json".
         */
        public static List<BaseMusicItem> loadAudioBookChaptersById(int bookId, int translationId) {
            String json = null;


            try {
                json = Downloader.readFileAsString(Books.fileNameAudioBooksDir + String.format("audiobook_%d_%d%s", bookId, translationId, ".json"));
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            Gson gson = new Gson();
           List<BaseMusicItem> chapters =  gson.fromJson(json, new TypeToken<List<BaseMusicItem>>() {
            }.getType());
            // Every loaded chapter is reset to PS_IDLE, so a player state saved during playback is
            // not restored as active.
            for (BaseMusicItem music : chapters) {
                music.setPlayerState(PlayerState.PS_IDLE);
            }
            return chapters;
        }

        /**
         * Applies the same download-state carry-over as Music.saveMusic, using the stored chapters
         * of the same book and translation. It then writes the incoming chapters over that file.
         */
        public static void saveAudioBookChapters(List<BaseMusicItem> chapters, int bookId, int translationId) {

            List<BaseMusicItem> savedChapters = loadAudioBookChaptersById(bookId, translationId);
            if (!savedChapters.isEmpty()) {
                for (BaseMusicItem item : chapters) {
                    for (BaseMusicItem savedItem : savedChapters) {
                        if (item.getId() == savedItem.getId()) {
                            if (savedItem.getDownloadState() == DownloadState.LOCAL) {
                                if (savedItem.getLocalFile() != null) {
                                    File musicFile = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), savedItem.getLocalFile());
                                    if (musicFile.exists()) {
                                        item.setDownloadState(DownloadState.LOCAL);
                                        item.setLocalFile(savedItem.getLocalFile());
                                        break;
                                    } else {
                                        item.setDownloadState(DownloadState.CLOUD);
                                        item.setLocalFile(null);
                                        break;
                                    }
                                } else {
                                    item.setDownloadState(DownloadState.CLOUD);
                                    item.setLocalFile(null);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                savedChapters.addAll(chapters);
            }

            Gson gson = new Gson();
            String json = gson.toJson(chapters, new TypeToken<List<BaseMusicItem>>() {
            }.getType());
            Downloader.writeFileAsString(Books.fileNameAudioBooksDir + String.format("audiobook_%d_%d%s", bookId, translationId, ".json"), json);
        }

        /**
         * Returns an empty list on IOException. All bookmarks for every book share this one file.
         */
        public static List<BookMark> loadBookMarks() {
            String json = null;
            try {
                json = Downloader.readFileAsString(Books.fileNameAudioBooksDir + Books.fileNameBookMarksJson);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<BookMark>>() {}.getType());
        }

        /**
         * Despite the parameter name, this matches on translation id, because bookmarks are keyed
         * by translation. It returns null on a read failure or when no bookmark matches.
         */
        public static BookMark loadBookMarkById(int translationId) {
            String json = null;
            try {
                json = Downloader.readFileAsString(Books.fileNameAudioBooksDir + Books.fileNameBookMarksJson);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Gson gson = new Gson();
            List<BookMark> bookMarks = gson.fromJson(json, new TypeToken<List<BookMark>>() {}.getType());
            for (BookMark book : bookMarks) {
                if (book.getTranslationId() == translationId) {
                    return book;
                }
            }
            return null;
        }

        /**
         * Adds or updates a bookmark keyed by translation id. A matching entry has its progress,
         * track duration, track index and track progress replaced in place, and otherwise the
         * bookmark is appended. Example: if the stored list holds translation 5, saving
         * translation 5 updates that entry, while saving translation 9 appends a second entry.
         */
        public static void saveBookMark(BookMark bookMark) {
            List<BookMark> bookMarks = Books.loadBookMarks();
            if (bookMarks.isEmpty()) {
                bookMarks.add(bookMark);
            } else {
                boolean isAdded = false;
                for (BookMark bm : bookMarks) {
                    if (bookMark.getTranslationId() == bm.getTranslationId()) {
                        isAdded = true;
                        bm.setProgress(bookMark.getProgress());
                        bm.setTranslationId(bookMark.getTranslationId());
                        bm.setTrackDuration(bookMark.getTrackDuration());
                        bm.setTrackIndex(bookMark.getTrackIndex());
                        bm.setTrackProgress(bookMark.getTrackProgress());
                        break;
                    }
                }
                if (!isAdded) {
                    bookMarks.add(bookMark);
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(bookMarks, new TypeToken<List<AudioBook>>() {
            }.getType());
            // The whole list, including any untouched entries, is written back to the shared
            // bookmarks file.
            Downloader.writeFileAsString(Books.fileNameAudioBooksDir + Books.fileNameBookMarksJson, json);
        }
    }


    public static class Content {

        /**
         * The caller passes the file name, so feeds and lesson lists can each use their own
         * constant from the top of Offline, such as fileNameFeed or fileNameTextLessons.
         */
        public static void saveContent(ContentList contentList, String fileName) {
            Gson gson = new Gson();
            String json = gson.toJson(contentList, new TypeToken<ContentList>() {
            }.getType());
            Downloader.writeFileAsString(fileName, json);
        }

        /**
         * Returns null when the read throws IOException. The Gson call is inside the same try, but
         * only IOException is caught.
         */
        public static ContentList getContent(String fileName) {
            try {
                String json = Downloader.readFileAsString(fileName);
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<ContentList>() {
                }.getType());

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }

        /**
         * Comments are kept in one fixed file, so each save replaces the previously stored list.
         */
        public static void saveComments(CommentsList needsCommentsList) {
            Gson gson = new Gson();
            String json = gson.toJson(needsCommentsList, new TypeToken<CommentsList>() {
            }.getType());
            Downloader.writeFileAsString(Offline.fileNameComments, json);
        }

        public static CommentsList getComments() {
            try {
                String json = Downloader.readFileAsString(Offline.fileNameComments);
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<CommentsList>() {
                }.getType());

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }
    }
}
