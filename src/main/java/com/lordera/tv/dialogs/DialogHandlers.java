/*
 * Holds callback interfaces for dialogs; BibleBookChooser receives the book picked as a
 * BookChildListItem.
 */
package com.lordera.tv.dialogs;

import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;

public interface DialogHandlers {

    interface BibleBookChooser {
        void onBibleBookChoosed(BookChildListItem book);
    }

}
