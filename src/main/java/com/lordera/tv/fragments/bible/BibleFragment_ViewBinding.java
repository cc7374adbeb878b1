/*
 * Connects a BibleFragment to the views of its inflated layout and wires six clickable views to
 * the fragment's handler methods, then undoes all of it in unbind. The constructor looks up each
 * view by id in source and stores it in the matching fragment field. For each clickable view it
 * also keeps the view in a private View field, so unbind can later detach the listener. Between
 * the constructor and unbind, the fragment's fields point at the live views. unbind may run only
 * once, and a second call throws.
 */
package com.lordera.tv.fragments.bible;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is also how a repeated unbind is detected.
   */
  private BibleFragment target;

  /**
   * Each private View field holds a view that received a click listener, so unbind can remove it.
   * image_view_settings gets no field on the fragment, so view7f080067 is the only reference to it
   * here.
   */
  private View view7f08007d;

  private View view7f08007e;

  private View view7f08007f;

  private View view7f080098;

  private View view7f080097;

  private View view7f080067;

  /**
   * Every lookup is required. ButterKnife's Utils throws IllegalStateException, naming the quoted
   * field or method, if the id is absent from source. castView and findRequiredViewAsType also
   * throw if the view is not of the given class. So a layout change that drops or retypes one of
   * these ids fails at bind time.
   */
  public BibleFragment_ViewBinding(final BibleFragment target, View source) {
    this.target = target;

    View view;
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.bible_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.chapteBookTranslationItems = Utils.findRequiredViewAsType(source, R.id.chapter_book_translations_items, "field 'chapteBookTranslationItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnChooseBook, "field 'btnChooseBook' and method 'chooseBook'");
    target.btnChooseBook = Utils.castView(view, R.id.btnChooseBook, "field 'btnChooseBook'", TextView.class);
    view7f08007e = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs chooseBook only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChooseChapter, "field 'btnChooseChapter' and method 'chooseChapter'");
    target.btnChooseChapter = Utils.castView(view, R.id.btnChooseChapter, "field 'btnChooseChapter'", TextView.class);
    view7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseChapter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChooseTranslation, "field 'btnChooseTranslation' and method 'chooseTranslation'");
    target.btnChooseTranslation = Utils.castView(view, R.id.btnChooseTranslation, "field 'btnChooseTranslation'", TextView.class);
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTranslation();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rvChapterContent, "field 'rv'", RecyclerView.class);
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.recycler_view_fonts, "field 'rvFonts'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_item, "field 'searchView'", SearchView.class);
    // This field is looked up without a type check, so any View class is accepted for this id.
    target.changeFontBackgroundLayout = Utils.findRequiredView(source, R.id.layout_change_font_background, "field 'changeFontBackgroundLayout'");
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_font, "field 'seekbar'", SeekBar.class);
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.text_view_font_size, "field 'tvFontSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_black_bkgr, "field 'btnBlackBackground' and method 'setBlackBackground'");
    target.btnBlackBackground = Utils.castView(view, R.id.button_black_bkgr, "field 'btnBlackBackground'", Button.class);
    view7f080098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBlackBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_white_bkgr, "field 'btnWhiteBackground' and method 'setWhiteBackground'");
    target.btnWhiteBackground = Utils.castView(view, R.id.button_white_bkgr, "field 'btnWhiteBackground'", Button.class);
    view7f080097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWhiteBackground();
      }
    });
    // Only a listener is bound for this id, so unbind has no fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.image_view_settings, "method 'openSettings'");
    view7f080067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
  }

  @Override
  public void unbind() {
    BibleFragment target = this.target;
    // Clearing this.target first makes any later call fail with this same exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds references to views from the destroyed layout. Any
    // use of these fields after unbind meets null.
    target.viewSwitcher = null;
    target.chapteBookTranslationItems = null;
    target.btnChooseBook = null;
    target.btnChooseChapter = null;
    target.btnChooseTranslation = null;
    target.rv = null;
    target.rvFonts = null;
    target.searchView = null;
    target.changeFontBackgroundLayout = null;
    target.seekbar = null;
    target.tvFontSize = null;
    target.btnBlackBackground = null;
    target.btnWhiteBackground = null;

    // Each anonymous listener holds the fragment. Detaching the listeners means these views can no
    // longer call into it.
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
    view7f080097.setOnClickListener(null);
    view7f080097 = null;
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
  }
}
