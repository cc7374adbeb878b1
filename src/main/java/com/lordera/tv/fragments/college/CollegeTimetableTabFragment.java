/*
 * Shows a day-by-day college timetable as pages, one day per page, with a title that names the
 * weekday and date of the current page and two arrow buttons to step between pages. When online,
 * it fetches raw events through Retrofit, groups them by calendar day, builds one timetable per
 * day with Russian, English and German event copies, sorts the days, saves them offline and
 * attaches them to the pager. When offline, or when the request fails, it loads the saved
 * timetable or switches to a no-internet layout. After data is attached, the pager jumps to today,
 * or to the nearest sensible day. A blocking progress dialog covers the load.
 */
package com.lordera.tv.fragments.college;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeTimetableAdapter;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.models.college.CollegeEvent;
import com.lordera.tv.models.college.CollegeEventRaw;
import com.lordera.tv.models.college.CollegeTimetable;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg;
import com.lordera.tv.utils.CustomTypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CollegeTimetableTabFragment extends FragmentWithUnbinder {

    @BindView(R.id.goToPrev)
    ImageView goToPrev;
    @BindView(R.id.goToNext)
    ImageView goToNext;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.view_switcher)
    ViewSwitcher vSwitcher;
    @BindView(R.id.timetable)
    ViewPager timetableViewPager;
    /**
     * Day pages in ascending date order. It is replaced as a whole, either by
     * convertRawEventsToTimetable or by the saved copy. The page listener, the arrow clicks and
     * the scroll helpers all read it, so it must be set before an adapter is attached.
     */
    private List<CollegeTimetable> timetable;
    private CollegeTimetableAdapter adapter;
    /**
     * Null means no dialog is open; hideProgressDialog sets it back to null, and
     * showProgressDialog rebuilds it on demand.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_college_timetable, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        // The dialog is prepared before downloadData can show it. The listeners are wired before
        // any adapter is set, so the first page callback already updates the title and arrows.
        prepareProgressDialog();
        configurateViewPager();
        downloadData();

        return view;
    }

    private void configurateViewPager() {
        timetableViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Populate title
                CollegeTimetable gCollegeTimetable = timetable.get(position);
                final String dayOfWeekName = getDayOfWeekName(gCollegeTimetable.getDate()).toUpperCase();
                String formattedDate = getFormattedDate(gCollegeTimetable.getDate());
                SpannableString s = new SpannableString(dayOfWeekName);
                // The weekday line is drawn at 16dp in the slab font, and the date line at 14dp in
                // the regular font, joined by a newline.
                s.setSpan(new AbsoluteSizeSpan(16, true), 0, dayOfWeekName.length(), 0);
                s.setSpan(new CustomTypefaceSpan("", App.getInstance().fontRobotoSlab), 0, dayOfWeekName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                SpannableString mDatePrefix = new SpannableString(formattedDate);
                mDatePrefix.setSpan(new AbsoluteSizeSpan(14, true), 0, formattedDate.length(), 0);
                mDatePrefix.setSpan(new CustomTypefaceSpan("", App.getInstance().fontRoboto), 0, formattedDate.length(), Spannable
                        .SPAN_EXCLUSIVE_INCLUSIVE);
                title.setText(TextUtils.concat(s, "\n", mDatePrefix));

                // The left arrow is greyed out on the first page and the right arrow on the last.
                // With a single day, both arrows are greyed.
                if (position == 0) {
                    goToPrev.setColorFilter(getActivity().getResources().getColor(R.color.disable_arrow));
                } else {
                    goToPrev.setColorFilter(getActivity().getResources().getColor(R.color.corporate_blue_medium));
                }

                if (position == timetable.size() - 1) {
                    goToNext.setColorFilter(getActivity().getResources().getColor(R.color.disable_arrow));
                } else {
                    goToNext.setColorFilter(getActivity().getResources().getColor(R.color.corporate_blue_medium));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored on the last page, so arrowScroll is only asked to move when
                // there is a page to move to.
                if (timetableViewPager.getCurrentItem() < timetable.size() - 1) {
                    timetableViewPager.arrowScroll(View.FOCUS_RIGHT);
                }
            }
        });

        goToPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timetableViewPager.getCurrentItem() > 0) {
                    timetableViewPager.arrowScroll(View.FOCUS_LEFT);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed together with the view, so it does not stay on screen after the
        // fragment's layout is gone.
        hideProgressDialog();
    }

    private String getDayOfWeekName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK always yields one of the seven constants, so the trailing return only
        // completes the method.
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return getString(R.string.monday);
            case Calendar.TUESDAY:
                return getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return getString(R.string.thursday);
            case Calendar.FRIDAY:
                return getString(R.string.friday);
            case Calendar.SATURDAY:
                return getString(R.string.saturday);
            case Calendar.SUNDAY:
                return getString(R.string.sunday);
        }
        return getString(R.string.monday);
    }

    private String getFormattedDate(Date date) {
        // Formats the date as two-digit day, month and year separated by dots, in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
        return sdf.format(date);
    }

    private void switchLayoutTo(int layoutToShow) {
        if (!isAdded()) {
            return;
        }
        // if layout is already shown => return
        View currentChild = vSwitcher.getCurrentView();
        // The switcher holds two children. If the requested one is not current, a single showNext
        // flips to the other, and a repeated call for the same layout does nothing.
        if (currentChild.getId() == layoutToShow) {
            return;
        }
        vSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        vSwitcher.showNext();
    }

    private void downloadData() {
        // The dialog is only shown while the fragment is attached, because building it needs the
        // activity.
        if (isAdded()) {
            showProgressDialog();
        }

        // try to load saved timetable and return
        if (!App.getInstance().isOnline()) {
            tryToShowSavedTimetable();
            hideProgressDialog();
            return;
        }

        Retrofit retrofit = RetrofitFactory.getInstanceJSON("https://api.example/");
        RetrofitServiceVoCrmOrg service = retrofit.create(RetrofitServiceVoCrmOrg.class);
        Call<List<CollegeEventRaw>> call = service.getCollegeTimetable();
        call.enqueue(new Callback<List<CollegeEventRaw>>() {
            @Override
            public void onResponse(Call<List<CollegeEventRaw>> call, Response<List<CollegeEventRaw>> response) {
                if (response.isSuccessful()) {
                    // The timetable is rebuilt and saved even if the fragment has since been
                    // detached. Only the pager update is skipped.
                    sortRawEvents(response.body());
                    // The callback can arrive after the view is destroyed, and unbinding sets the
                    // pager to null, so both checks guard the adapter swap.
                    if (isAdded() && timetableViewPager != null) {
                        adapter = new CollegeTimetableAdapter(getChildFragmentManager(), timetable);
                        timetableViewPager.setAdapter(adapter);
                        scrollTimetableToCurrentDay();
                    }
                } else {
                    // An unsuccessful HTTP status falls back to the saved copy, the same as a
                    // network failure.
                    tryToShowSavedTimetable();
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<List<CollegeEventRaw>> call, Throwable t) {
                tryToShowSavedTimetable();
                hideProgressDialog();
            }
        });
    }

    private void tryToShowSavedTimetable() {
        if (!isAdded() || timetableViewPager == null) {
            return;
        }
        List<CollegeTimetable> savedTimetable = OfflineTv.CollegeTimeTable.load();
        // A null result means nothing was saved, so the no-internet layout is shown and the
        // current timetable is left untouched.
        if (savedTimetable == null) {
            switchLayoutTo(R.id.no_internet_layout);
        } else {
            switchLayoutTo(R.id.normal_layout);
            timetable = savedTimetable;
            adapter = new CollegeTimetableAdapter(getChildFragmentManager(), timetable);
            timetableViewPager.setAdapter(adapter);
            scrollTimetableToCurrentDay();
        }
    }

    private void sortRawEvents(List<CollegeEventRaw> eventsRaw) {
        // Events are grouped first and then converted. The conversion assigns the timetable field
        // and saves it, so after this call the field is ready for the adapter.
        Map<Calendar, List<CollegeEventRaw>> timetableRaw = groupRawEventsByDate(eventsRaw);
        convertRawEventsToTimetable(timetableRaw);
    }

    private Map<Calendar, List<CollegeEventRaw>> groupRawEventsByDate(List<CollegeEventRaw> eventsRaw) {
        Map<Calendar, List<CollegeEventRaw>> timetableTemp = new HashMap<>();
        for (CollegeEventRaw eachEventRaw : eventsRaw) {
            // Each date parses to a midnight Calendar. Calendars for the same day compare equal
            // and share a hash code, so events on that day land in one list.
            Calendar gCal = getDateFromString(eachEventRaw.getDate());
            if (timetableTemp.get(gCal) != null) {
                timetableTemp.get(gCal).add(eachEventRaw);
            } else {
                List<CollegeEventRaw> rawEvents = new ArrayList<>();
                rawEvents.add(eachEventRaw);
                timetableTemp.put(gCal, rawEvents);
            }
        }
        return timetableTemp;
    }

    private void scrollTimetableToCurrentDay() {
        // An empty timetable has no page to select, and the index helpers below would read past
        // the list.
        if (timetable.size() == 0) {
            return;
        }
        final Date today = getTodayDateWithoutTime();
        // if there is timetable for today
        if (existsTimetableForDate(today)) {
            int todayTimetableId = getTodayTimetableId(today);
            timetableViewPager.setCurrentItem(todayTimetableId);
            return;
        }

        // scroll to last day
        if (collegeIsOver(today)) {
            timetableViewPager.setCurrentItem(timetable.size() - 1);
            return;
        }

        // scroll to first day
        if (collegeIsNotStarted(today)) {
            timetableViewPager.setCurrentItem(0);
            return;
        }

        // scroll to next ahead day
        int itemId = getNextDatTimetableId(today);
        timetableViewPager.setCurrentItem(itemId);
    }

    private boolean existsTimetableForDate(Date date) {
        for (CollegeTimetable eachTimetable : timetable) {
            Date tableDate = eachTimetable.getDate();
            if (tableDate.equals(date)) {
                return true;
            }
        }
        return false;
    }

    private int getTodayTimetableId(Date today) {
        int size = timetable.size();
        for (int i = 0; i < size; i++) {
            // This is only reached after existsTimetableForDate found a match, so the fallback 0
            // is not normally returned.
            if (timetable.get(i).getDate().equals(today)) {
                return i;
            }
        }
        return 0;
    }

    private int getNextDatTimetableId(Date today) {
        int size = timetable.size();
        for (int i = 0; i < size; i++) {
            Date tableDate = timetable.get(i).getDate();
            if (tableDate.after(today)) {
                return i;
            }
        }
        // If no day lies after today, the last page is chosen.
        return timetable.size() - 1;
    }

    private boolean collegeIsOver(Date today) {
        // The college is over when the last, latest day is before today; this holds because the
        // list is sorted.
        return timetable.get(timetable.size() - 1).getDate().before(today);
    }

    private boolean collegeIsNotStarted(Date today) {
        return timetable.get(0).getDate().after(today);
    }

    /**
     * Return date that represents today, but without time, i.e. :00:00:00:000
     */
    private Date getTodayDateWithoutTime() {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private void convertRawEventsToTimetable(Map<Calendar, List<CollegeEventRaw>> timetableRaw) {
        Set<Calendar> timetableRawKeys = timetableRaw.keySet();
        timetable = new ArrayList<>();
        for (Calendar eachCalendar : timetableRawKeys) {
            List<CollegeEventRaw> eventsRaw = timetableRaw.get(eachCalendar);
            CollegeTimetable collegeTimetable = new CollegeTimetable();
            // The day's date is read before the event loop because getEventDate moves this same
            // Calendar to each event's time. getTime returns a new Date, so the stored midnight
            // value does not change afterwards.
            collegeTimetable.setDate(eachCalendar.getTime());
            for (CollegeEventRaw eachEventRaw : eventsRaw) {
                Date actualDate = getEventDate(eachCalendar, eachEventRaw.getTime());

                // Each raw event yields three events with the same time and hide flag, one per
                // language, added to matching per-language lists.
                CollegeEvent eventRu = new CollegeEvent();
                eventRu.setDate(actualDate);
                eventRu.setName(eachEventRaw.getNameRu());
                eventRu.setAuthor(eachEventRaw.getAuthorRu());
                eventRu.setHideDate(eachEventRaw.isHideDate());
                collegeTimetable.addEventRu(eventRu);

                CollegeEvent eventEn = new CollegeEvent();
                eventEn.setDate(actualDate);
                eventEn.setName(eachEventRaw.getNameEn());
                eventEn.setAuthor(eachEventRaw.getAuthorEn());
                eventEn.setHideDate(eachEventRaw.isHideDate());
                collegeTimetable.addEventEn(eventEn);

                CollegeEvent eventDe = new CollegeEvent();
                eventDe.setDate(actualDate);
                eventDe.setName(eachEventRaw.getNameDe());
                eventDe.setAuthor(eachEventRaw.getAuthorDe());
                eventDe.setHideDate(eachEventRaw.isHideDate());
                collegeTimetable.addEventDe(eventDe);
            }
            timetable.add(collegeTimetable);
        }
        // HashMap key order is arbitrary, so the days are sorted by date here. The pager and the
        // scroll helpers depend on this order.
        Collections.sort(timetable, new Comparator<CollegeTimetable>() {
            @Override
            public int compare(CollegeTimetable t1, CollegeTimetable t2) {
                return t1.getDate().compareTo(t2.getDate());
            }
        });
        // The saved copy is what tryToShowSavedTimetable loads later when offline or when a
        // request fails.
        OfflineTv.CollegeTimeTable.save(timetable);
    }

    private Date getEventDate(Calendar eachCalendar, String timeRaw) {
        // Expects "hours:minutes:seconds". For example, "18:30:00" sets hour 18, minute 30 and
        // second 0. Milliseconds stay at the zero set by getDateFromString. Fewer than three parts
        // throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] timeArrRaw = timeRaw.split(":");
        eachCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeArrRaw[0]));
        eachCalendar.set(Calendar.MINUTE, Integer.valueOf(timeArrRaw[1]));
        eachCalendar.set(Calendar.SECOND, Integer.valueOf(timeArrRaw[2]));
        return eachCalendar.getTime();
    }

    private Calendar getDateFromString(String dateRaw) {
        Calendar cal = new GregorianCalendar();
        // Expects "year-month-day". The month is reduced by one because Calendar months count from
        // zero, so a month of 3 becomes Calendar.MARCH.
        String[] dateArrRaw = dateRaw.split("-");
        cal.set(Calendar.YEAR, Integer.valueOf(dateArrRaw[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(dateArrRaw[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateArrRaw[2]));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    // ****************** For progress dialog *******************************

    private void showProgressDialog() {
        if (progressDialog == null) {
            prepareProgressDialog();
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The dismissed dialog is dropped so the next showProgressDialog builds a fresh one
            // for the current activity.
            progressDialog = null;
        }
    }

    private void prepareProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog is not cancelable, so it stays up until hideProgressDialog runs in one of the
        // load paths.
        progressDialog.setCancelable(false);
    }
}
