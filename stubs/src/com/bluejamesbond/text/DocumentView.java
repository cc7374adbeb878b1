// Stand-in for TextJustify's DocumentView (com.bluejamesbond:textjustify-android), because it is not
// served: a TextView that shows its text, without the justified layout.
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {
    private final DocumentLayoutParams params = new DocumentLayoutParams();

    public DocumentView(Context context) {
        super(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentLayoutParams getDocumentLayoutParams() {
        return params;
    }

    public class DocumentLayoutParams {
        public void setTextTypeface(Typeface typeface) {
            setTypeface(typeface);
        }
    }
}
