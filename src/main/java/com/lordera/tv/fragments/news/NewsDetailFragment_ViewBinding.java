/*
 * Binds NewsDetailFragment's ten view fields by id from the inflated root, wires the take-part
 * button to takePart, and undoes both in unbind. The button is looked up once and cast separately.
 * That view is kept in btnTakePartView so unbind can remove its listener after the fragment's
 * field is cleared. unbind may be called only once.
 */
package com.lordera.tv.fragments.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. Set to null by unbind, which is how a second call is detected.
     */
    private NewsDetailFragment target;

    /**
     * Kept only so unbind can remove the click listener after target.btnTakePart has been nulled.
     */
    private View btnTakePartView;

    public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
        this.target = target;

        target.vSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'vSwitcher'", ViewSwitcher.class);
        target.newsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'newsDate'", TextView.class);
        target.newsDescription = Utils.findRequiredViewAsType(source, R.id.news_description, "field 'newsDescription'", TextView.class);
        target.fulltext = Utils.findRequiredViewAsType(source, R.id.fulltext, "field 'fulltext'", TextView.class);
        target.fulltextWebView = Utils.findRequiredViewAsType(source, R.id.fulltextWebView, "field 'fulltextWebView'", WebView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'frameLayout'", FrameLayout.class);
        target.layoutCharity = Utils.findRequiredViewAsType(source, R.id.layout_charity, "field 'layoutCharity'", LinearLayout.class);
        target.charityText = Utils.findRequiredViewAsType(source, R.id.text_view_charity, "field 'charityText'", TextView.class);

        View view;
        // One lookup serves both the field and the click handler, so the error text names both if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.btnTakePart, "field 'btnTakePart' and method 'takePart'");
        target.btnTakePart = Utils.castView(view, R.id.btnTakePart, "field 'btnTakePart'", Button.class);
        btnTakePartView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // calls takePart once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.takePart();
            }
        });
        // The same normal_layout id is what switchToNormalLayout compares against in the
        // fragment's view switcher.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        NewsDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so a second unbind throws instead of running again.
        this.target = null;

        target.vSwitcher = null;
        target.newsDate = null;
        target.newsDescription = null;
        target.fulltext = null;
        target.fulltextWebView = null;
        target.frameLayout = null;
        target.layoutCharity = null;
        target.charityText = null;
        target.btnTakePart = null;
        target.nestedScrollView = null;

        // Removing the listener stops the button from reaching the fragment through the listener
        // after unbinding.
        btnTakePartView.setOnClickListener(null);
        btnTakePartView = null;
    }
}
