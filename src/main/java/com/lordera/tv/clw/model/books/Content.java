package com.lordera.tv.clw.model.books;

import com.lordera.tv.clw.AppLang;

import java.io.Serializable;

/**
 * One file of a book (its full version or its preview) in one language, with its download state.
 * Contents are the same when their translation ids are.
 */
public class Content implements Serializable {

    private int contentId;
    private int bookId;
    private String purchaseName;
    private String title;
    private String author;
    private String coverUri;
    private AppLang lang;
    private String bookUri;
    private BookType bookType;
    private StoreStatus storeStatus = StoreStatus.REMOTE;
    private long downloadManagerRef;
    private int lastOpenedPage;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public AppLang getLang() {
        return lang;
    }

    public void setLang(AppLang lang) {
        this.lang = lang;
    }

    public String getBookUri() {
        return bookUri;
    }

    public void setBookUri(String bookUri) {
        this.bookUri = bookUri;
    }

    public BookType getBookType() {
        return bookType;
    }

    public void setBookType(BookType bookType) {
        this.bookType = bookType;
    }

    public StoreStatus getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(StoreStatus storeStatus) {
        this.storeStatus = storeStatus;
    }

    public long getDownloadManagerRef() {
        return downloadManagerRef;
    }

    public void setDownloadManagerRef(long downloadManagerRef) {
        this.downloadManagerRef = downloadManagerRef;
    }

    public int getLastOpenedPage() {
        return lastOpenedPage;
    }

    public void setLastOpenedPage(int lastOpenedPage) {
        this.lastOpenedPage = lastOpenedPage;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Content && ((Content) o).contentId == contentId;
    }

    @Override
    public int hashCode() {
        return contentId;
    }
}
