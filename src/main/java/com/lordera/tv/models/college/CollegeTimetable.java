/*
 * Holds one day's college events in three per-language lists, Russian, English and German, and
 * implements Serializable. Callers fill it with the addEvent methods or replace whole lists
 * through the setters. getEvents picks the list that matches a LanguageCode.
 */
package com.lordera.tv.models.college;

import com.lordera.tv.models.LanguageCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollegeTimetable implements Serializable {
    private Date date;
    private List<CollegeEvent> eventsRu;
    private List<CollegeEvent> eventsEn;
    private List<CollegeEvent> eventsDe;

    /**
     * Starts all three lists empty so the addEvent methods work without null checks; date stays
     * null until setDate is called.
     */
    public CollegeTimetable() {
        eventsRu = new ArrayList<>();
        eventsEn = new ArrayList<>();
        eventsDe = new ArrayList<>();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<CollegeEvent> getEventsRu() {
        return eventsRu;
    }

    public void setEventsRu(List<CollegeEvent> eventsRu) {
        this.eventsRu = eventsRu;
    }

    public List<CollegeEvent> getEventsEn() {
        return eventsEn;
    }

    public void setEventsEn(List<CollegeEvent> eventsEn) {
        this.eventsEn = eventsEn;
    }

    public List<CollegeEvent> getEventsDe() {
        return eventsDe;
    }

    public void setEventsDe(List<CollegeEvent> eventsDe) {
        this.eventsDe = eventsDe;
    }

    /**
     * Any code other than EN or DE falls through to the Russian list, and a null languageCode
     * throws NullPointerException at the switch.
     */
    public List<CollegeEvent> getEvents(LanguageCode languageCode) {
        switch (languageCode) {
            case EN:
                return eventsEn;
            case DE:
                return eventsDe;
            case RU:
            default:
                return eventsRu;
        }
    }

    public void addEventRu(CollegeEvent event) {
        eventsRu.add(event);
    }

    public void addEventEn(CollegeEvent event) {
        eventsEn.add(event);
    }
    public void addEventDe(CollegeEvent event) {
        eventsDe.add(event);
    }
}
