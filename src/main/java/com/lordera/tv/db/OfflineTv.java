/*
 * Keeps offline copies of app data as JSON text files, one nested class per kind of data. Each
 * class pairs a save that serialises with Gson and passes the text to Downloader.writeFileAsString
 * with a load that reads it back through Downloader.readFileAsString. Each save overwrites the
 * whole file. The record-level updates (consumed books, audiobook chapters, bookmarks, tokens)
 * therefore load the full file, change it in memory and write all of it back. VideoGroups alone
 * keeps shared static state, and its downloadImages needs save or load to have run first.
 */
package com.lordera.tv.db;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.clw.model.media.Satellite;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.UnconsumedBook;
import com.lordera.tv.models.college.AboutCollege;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.models.college.CollegeTimetable;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.partnership.CommentsList;
import com.lordera.tv.models.tvguide.TVGuidesGroup;
import com.lordera.tv.models.weather.WeatherResponse;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.receiver.ImageDownloader;
import com.lordera.tv.retrofit2.BibleHelper;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.PlayerState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineTv {

    /**
     * Prefix of the cache file names in this class; the names are passed as they are to
     * Downloader, which decides the base directory they live under.
     */
    public final static String offlineDir = "/offline/";

    /**
     * Category groups cached both in memory and on disk: list holds the groups last saved or
     * loaded, and data maps each group id to its title; both are static and shared by every
     * caller.
     */
    public static class VideoGroups {
        /**
         * Id-to-title lookup that only save rebuilds; load does not refill it, so it stays empty
         * after a fresh start until save runs.
         */
        public static Map<Integer, String> data = new HashMap<>();
        /**
         * Null until save or load has run, and downloadImages iterates it directly, so one of them
         * must come first.
         */
        public static List<Group> list;
        public static final String fileName = offlineDir + "categories.json";
        public static final String rootDirName = "/offline";
        /**
         * Image folder sits beside the JSON and is joined to the cache directory by string
         * concatenation, not through offlineDir.
         */
        public static final String imageDirName = rootDirName + "/categories";

        public static void save(List<Group> groups) {
            list = groups;
            Downloader.writeFileAsString(fileName, new Gson().toJson(list, new TypeToken<List<Group>>() {
            }.getType()));

            // Cleared before refilling so titles of groups missing from the new list do not
            // linger; a repeated id keeps the title of its last occurrence.
            data.clear();
            for (Group obj : groups)
                data.put(obj.getId(), obj.getTitle());
        }

        /**
         * On any read or parse failure, list becomes an empty list and the caller gets a separate
         * empty list, so a later downloadImages starts no downloads.
         */
        public static List<Group> load() {
            try {
                String cached = Downloader.readFileAsString(fileName);
                list = new Gson().fromJson(cached, new TypeToken<List<Group>>() {
                }.getType());
            } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                e.printStackTrace();
                list = new ArrayList<>();
                return new ArrayList<>();
            }
            return list;
        }

        /**
         * Example: with cache directory /c and group id 7 the path is /c/offline/categories/7.jpg;
         * downloadImages checks this same path before fetching.
         */
        public static String getFileName(Context context, Group group) {
            return Downloader.getCacheDir(context) + imageDirName + "/" + group.getId() + ".jpg";
        }

        /**
         * Starts one download per group whose image file is missing, and only when online is true;
         * when offline it only makes sure the folder exists.
         */
        public static void downloadImages(Context context, boolean online) {
            String targetFolder = Downloader.getCacheDir(context) + imageDirName;
            if (targetFolder == null) return;
            File imageDir = new File(targetFolder);
            // mkdir creates only the last folder of the path, so its parent must already exist for
            // the images to be stored there.
            if (!imageDir.exists()) imageDir.mkdir();

            for (Group g : list) {
                // A fresh ImageDownloader per group, given the image URL and the target path as
                // its two parameters.
                ImageDownloader downloader = new ImageDownloader();
                String[] params = new String[]{g.getImage(), getFileName(context, g)};
                File file = new File(params[1]);
                if (online && !file.exists())
                    downloader.execute(params);
            }
        }
    }

    public static class News {
        public static final String fileNameNews = offlineDir + "news.json";

        public static void saveNews(List<FeedItem> items) {
            Downloader.writeFileAsString(fileNameNews, new Gson().toJson(items, new TypeToken<List<FeedItem>>() {
            }.getType()));
        }

        /**
         * Only an IOException falls back to an empty list here and in the other list loaders that
         * catch just IOException; malformed JSON throws to the caller.
         */
        public static ArrayList<FeedItem> loadNews() {
            try {
                String cached = Downloader.readFileAsString(fileNameNews);
                return new Gson().fromJson(cached, new TypeToken<List<FeedItem>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
    }

    public static class Books {
        public static final String fileNameBooks = offlineDir + "books.json";

        public static void save(List<Book> books) {
            Downloader.writeFileAsString(fileNameBooks, new Gson().toJson(books, new TypeToken<List<Book>>() {
            }.getType()));
        }

        public static List<Book> load() {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileNameBooks);
                return new Gson().fromJson(cached, new TypeToken<List<Book>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * Pending purchases of all users share this one file; loadUnconsumed filters it per user.
         */
        public static final String unconsumedFileName = offlineDir + "unconsumedbooks.json";

        /**
         * Replaces the whole file, so callers must pass the entries of every user, not just the
         * ones they changed.
         */
        public static void saveAllUnconsumed(ArrayList<UnconsumedBook> list) {
            Downloader.writeFileAsString(unconsumedFileName, new Gson().toJson(list, new TypeToken<ArrayList<UnconsumedBook>>() {
            }.getType()));
        }

        /**
         * Returns the entries of all users; onBookConsumed edits this list and saves it back.
         */
        public static ArrayList<UnconsumedBook> loadAllUnconsumed() {
            String cached;
            try {
                cached = Downloader.readFileAsString(unconsumedFileName);
                return new Gson().fromJson(cached, new TypeToken<ArrayList<UnconsumedBook>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * A null or empty email returns an empty list without reading the file; otherwise only
         * entries whose email is exactly equal, including case, are kept.
         */
        public static ArrayList<UnconsumedBook> loadUnconsumed(String userEmail) {
            if (userEmail == null || userEmail.isEmpty())
                return new ArrayList<>();

            String cached;
            ArrayList<UnconsumedBook> unconsumedBooks;
            try {
                cached = Downloader.readFileAsString(unconsumedFileName);
                unconsumedBooks = new Gson().fromJson(cached, new TypeToken<ArrayList<UnconsumedBook>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            ArrayList<UnconsumedBook> result = new ArrayList<>();
            for (UnconsumedBook book : unconsumedBooks) {
                if (book.getUserEmail().equals(userEmail))
                    result.add(book);
            }
            return result;
        }

        /**
         * Removes every stored entry with the same book id, purchase SKU and user email, so
         * duplicates of one purchase go together, then rewrites the file with all remaining
         * entries of every user.
         */
        public static void onBookConsumed(UnconsumedBook book) {
            ArrayList<UnconsumedBook> all = loadAllUnconsumed();
            Iterator<UnconsumedBook> iterator = all.iterator();
            while (iterator.hasNext()) {
                UnconsumedBook unconsumedBook = iterator.next();
                if (unconsumedBook.getBookId() == book.getBookId()
                        && unconsumedBook.getPurchase().getSku().equals(book.getPurchase().getSku())
                        && unconsumedBook.getUserEmail().equals(book.getUserEmail())
                        ) {
                    iterator.remove();
                }
            }
            saveAllUnconsumed(all);
        }

        /**
         * Chapter lists and bookmarks live in this subfolder, while the audiobook list itself is
         * written directly under offlineDir.
         */
        public static final String fileNameAudioBooksDir = offlineDir + "audioBooks/";
        public static final String fileNameAudioBooksJson = "audioBooks.json";
        public static final String fileNameBookMarksJson = "bookMarks.json";

        /**
         * Written to offlineDir plus audioBooks.json, outside fileNameAudioBooksDir;
         * loadAudioBooks and loadAudioBookById read that same path.
         */
        public static void saveAudioBooks(List<AudioBook> books) {
            String json = new Gson().toJson(books, new TypeToken<List<AudioBook>>() {
            }.getType());
            Downloader.writeFileAsString(offlineDir + fileNameAudioBooksJson, json);
        }

        static public List<AudioBook> loadAudioBooks() {
            String cached;
            try {
                cached = Downloader.readFileAsString(offlineDir + fileNameAudioBooksJson);
                return new Gson().fromJson(cached, new TypeToken<List<AudioBook>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * Returns the first book with a matching id, or a new empty AudioBook when none matches or
         * the file cannot be read; it never returns null, so callers must detect absence from the
         * returned fields.
         */
        public static AudioBook loadAudioBookById(int id) {
            String cached;
            try {
                cached = Downloader.readFileAsString(offlineDir + fileNameAudioBooksJson);
                List<AudioBook> books = new Gson().fromJson(cached, new TypeToken<List<AudioBook>>() {
                }.getType());
                for (AudioBook book : books) {
                    if (book.getId() == id)
                        return book;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new AudioBook();
            }
            return new AudioBook();
        }

        /**
         * The file name is built from both ids. For example, audioBookId 12 and translationId 3
         * read audiobook_12_3.json inside fileNameAudioBooksDir.
         */
        static public List<BaseMusicItem> loadAudioBookChaptersById(int audioBookId, int translationId) {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileNameAudioBooksDir +
                        String.format("audiobook_%d_%d%s", audioBookId, translationId, ".json"));
                List<BaseMusicItem> list = new Gson().fromJson(cached, new TypeToken<List<BaseMusicItem>>() {
                }.getType());
                // Every chapter is reset to PS_IDLE so that a playing or paused state saved
                // earlier does not appear live after a reload.
                for (BaseMusicItem musicItem : list) {
                    musicItem.setPlayerState(PlayerState.PS_IDLE);
                }

                return list;
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * save chapters info persisting local files as they are
         */
        public static void saveAudioBookChapters(List<BaseMusicItem> list, int audioBookId, int translationId) {
            // The stored chapter file supplies the download states to carry over; when it is empty
            // or unreadable, the incoming list is written as it arrived.
            List<BaseMusicItem> existList = loadAudioBookChaptersById(audioBookId, translationId);

            if (!existList.isEmpty()) {
                // Items are matched by id, first match only. An incoming item with no stored
                // counterpart, or whose stored counterpart is not LOCAL, keeps the state it
                // arrived with.
                for (BaseMusicItem item : list) {
                    for (BaseMusicItem existItem : existList) {
                        if (item.getId() == existItem.getId()) {
                            if (existItem.getDownloadState() == DownloadState.LOCAL) {
                                if (existItem.getLocalFile() != null) {
                                    // LOCAL survives only if the named file still exists in the
                                    // app's external music folder. Otherwise the item drops to
                                    // CLOUD with no local file, for example after the stored audio
                                    // was deleted.
                                    if (new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), existItem.getLocalFile()).exists()) {
                                        item.setDownloadState(DownloadState.LOCAL);
                                        item.setLocalFile(existItem.getLocalFile());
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
            } else {
                existList.addAll(list);
            }

            // Writes the incoming list, which was changed in place, so the caller's own objects
            // also carry the merged download states.
            String json = new Gson().toJson(list, new TypeToken<List<BaseMusicItem>>() {
            }.getType());
            Downloader.writeFileAsString(fileNameAudioBooksDir +
                    String.format("audiobook_%d_%d%s", audioBookId, translationId, ".json"), json);
        }

        /**
         * Bookmarks of every audiobook share one file in the audiobook folder; loadBookMarkById
         * and saveBookMark both read it in full.
         */
        public static List<BookMark> loadBookMarks() {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileNameAudioBooksDir + fileNameBookMarksJson);
                return new Gson().fromJson(cached, new TypeToken<List<BookMark>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * Looks up by translation id, not by a bookmark id; returns null when nothing matches or
         * the file cannot be read.
         */
        public static BookMark loadBookMarkById(int id) {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileNameAudioBooksDir + fileNameBookMarksJson);
                List<BookMark> books = new Gson().fromJson(cached, new TypeToken<List<BookMark>>() {
                }.getType());
                for (BookMark book : books) {
                    if (book.getTranslationId() == id)
                        return book;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        /**
         * Upsert keyed by translation id. A stored bookmark with the same translation id gets the
         * new progress and track fields copied onto it; otherwise the new bookmark is appended.
         * The whole list is then rewritten.
         */
        public static void saveBookMark(BookMark bookMark) {
            List<BookMark> list = loadBookMarks();
            if (!list.isEmpty()) {
                boolean found = false;
                for (BookMark book : list) {
                    if (bookMark.getTranslationId() == book.getTranslationId()) {
                        found = true;
                        book.setProgress(bookMark.getProgress());
                        book.setTranslationId(bookMark.getTranslationId());
                        book.setTrackDuration(bookMark.getTrackDuration());
                        book.setTrackIndex(bookMark.getTrackIndex());
                        book.setTrackProgress(bookMark.getTrackProgress());
                        break;
                    }
                }
                if (!found) {
                    list.add(bookMark);
                }
            } else {
                list.add(bookMark);
            }

            String json = new Gson().toJson(list, new TypeToken<List<AudioBook>>() {
            }.getType());
            Downloader.writeFileAsString(fileNameAudioBooksDir + fileNameBookMarksJson, json);
        }
    }

    public static class Ads {
        public static final String fileName = offlineDir + "ads.json";

        /**
         * Overwrites the cached ads with the full list given; load also accepts a file holding a
         * single advertisement.
         */
        public static void save(List<Advertisement> ads) {
            Downloader.writeFileAsString(fileName, new Gson().toJson(ads, new TypeToken<List<com.lordera.tv.models.ads.Advertisement>>() {
            }.getType()));
        }

        /**
         * Reads and parses in two stages so the two failures fall back differently: an unreadable
         * file gives an empty list, while text that does not parse as a list is retried as one
         * Advertisement.
         */
        public static List<Advertisement> load() {
            String cached;

            try {
                cached = Downloader.readFileAsString(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

            Gson gson = new Gson();
            List<Advertisement> ads = new ArrayList<>();
            try {
                ads = gson.fromJson(cached, new TypeToken<List<Advertisement>>() {
                }.getType());
            } catch (JsonParseException error) {
                // the cache may hold a single advertisement instead of a list
                try {
                    // ads is still the empty list created above, because the failed list parse
                    // never assigned it; if this parse fails as well, that empty list is returned.
                    ads.add(gson.fromJson(cached, Advertisement.class));
                } catch (JsonParseException ignored) {
                }
            }
            return ads;
        }
    }

    public static class Bible {

        /**
         * Deletes the files directly inside the Bible book folder in the cache and leaves a
         * missing folder, or a plain file at that path, alone. It does not recurse, and
         * File.delete removes a subfolder only when it is empty.
         */
        public static void clearCache() {
            File bibleDir = new File(Downloader.getCacheDir(App.getInstance()), BibleHelper.bookPath + "/");
            if (!bibleDir.exists() || !bibleDir.isDirectory()) return;
            File[] files = bibleDir.listFiles();
            for (File f : files)
                f.delete();
        }
    }

    public static class CollegeAboutInfo {
        public static final String fileName = offlineDir + "aboutcollege.json";

        /**
         * Pretty printing only changes the layout of the text, so the plain Gson used by load can
         * read the file back.
         */
        public static void save(AboutCollege aboutCollege) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(aboutCollege));
        }

        /**
         * Returns null, not an empty object, when the file cannot be read, so callers must check
         * for it; the other single-object loaders below behave the same way.
         */
        public static AboutCollege load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, AboutCollege.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class CollegeTimeTable {
        public static final String fileName = offlineDir + "collegetimetable.json";

        public static void save(List<CollegeTimetable> tables) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(tables));
        }

        /**
         * Unlike the list loaders of Books and Events, a read failure here gives null rather than
         * an empty list.
         */
        public static List<CollegeTimetable> load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, new TypeToken<List<CollegeTimetable>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class SatelliteList {
        public static final String fileName = offlineDir + "satellite.json";

        public static void save(List<Satellite> list) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(list));
        }

        /**
         * Like CollegeTimeTable, a read failure yields null, so callers must check before
         * iterating.
         */
        public static List<Satellite> load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, new TypeToken<List<Satellite>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class CollegeParticipant {
        public static final String fileName = offlineDir + "collegeparticipant.json";

        public static void save(CollegeParticipantInfo participant) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(participant));
        }

        public static CollegeParticipantInfo load() {
            try {
                String cached = Downloader.readFileAsString(fileName);
                return new Gson().fromJson(cached, CollegeParticipantInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Resolves fileName against Downloader's cache directory for the App instance and deletes
         * that file if it exists.
         */
        public static void clear() {
            File f = new File(Downloader.getCacheDir(App.getInstance()), fileName);
            if (f.exists()) f.delete();
        }
    }

    public static class EventTickets {
        public static final String fileName = offlineDir + "eventtickets.json";

        /**
         * Stored as a list with default Gson, while CollegeParticipant holds one participant in
         * its own file.
         */
        public static void save(List<CollegeParticipantInfo> participants) {
            Downloader.writeFileAsString(fileName, new Gson().toJson(participants, new TypeToken<List<CollegeParticipantInfo>>() {
            }.getType()));
        }

        public static List<CollegeParticipantInfo> load() {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileName);
                return new Gson().fromJson(cached, new TypeToken<List<CollegeParticipantInfo>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
    }

    public static class Events {
        public static final String fileName = offlineDir + "events.json";

        public static void save(List<com.lordera.tv.models.college.Events> list) {
            Downloader.writeFileAsString(fileName, new Gson().toJson(list, new TypeToken<List<com.lordera.tv.models.college.Events>>() {
            }.getType()));
        }

        public static List<com.lordera.tv.models.college.Events> load() {
            String cached;
            try {
                cached = Downloader.readFileAsString(fileName);
                return new Gson().fromJson(cached, new TypeToken<List<com.lordera.tv.models.college.Events>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();

                return new ArrayList<>();
            }
        }
    }

    public static class TVGuide {
        public static final String fileName = offlineDir + "tvguide.json";

        /**
         * Complex map key serialisation changes the output only for keys that serialise to objects
         * or arrays; these keys are strings, so the map is written as an ordinary JSON object.
         */
        public static void save(Map<String, ArrayList<TVGuidesGroup>> tvGuides) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(tvGuides));
        }

        /**
         * A read failure gives an empty map instead of null, so callers can iterate the result
         * without a check.
         */
        public static Map<String, ArrayList<TVGuidesGroup>> load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, new TypeToken<Map<String, ArrayList<TVGuidesGroup>>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
                return new HashMap<>();
            }
        }
    }

    public static class PartnershipComments {
        public static final String fileName = offlineDir + "comments.json";

        public static void save(CommentsList participants) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(participants));
        }

        public static CommentsList load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, CommentsList.class);
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    public static class Weather {
        public static final String fileName = offlineDir + "weather.json";

        public static void save(WeatherResponse weather) {
            Downloader.writeFileAsString(fileName, new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create().toJson(weather));
        }

        public static WeatherResponse load() {
            try {
                String cached = Downloader.readFileAsString(fileName);

                return new Gson().fromJson(cached, WeatherResponse.class);
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    public static class TokenLogging {
        public static final String fileNameTokens = offlineDir + "tokens.txt";

        /**
         * Appends the token and a newline to the log, and starts the log afresh with just this
         * token if the file cannot be read. Every call rewrites the whole file, and a repeated
         * token is appended again.
         */
        public static void saveToken(String token) {
            String tokensToSave;
            try {
                tokensToSave = Downloader.readFileAsString(fileNameTokens);
            } catch (IOException e) {
                tokensToSave = "";
            }
            tokensToSave += token + "\n";
            Downloader.writeFileAsString(fileNameTokens, tokensToSave);
        }
    }
}
