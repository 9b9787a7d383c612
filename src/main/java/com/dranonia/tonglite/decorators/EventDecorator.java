/*
 * Marks calendar days with a coloured dot. The constructor copies the given days into a HashSet,
 * and shouldDecorate looks each day up there. decorate adds a MyDoteSpan of radius 10, drawn 14
 * units below the bottom of the day's text line.
 */
package com.dranonia.tonglite.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Decorate several days with a dot
 */
public class EventDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;
    private CalendarDay today;

    public EventDecorator(Date today, int color, Collection<CalendarDay> dates) {

        this.today = CalendarDay.from(today);
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        view.addSpan(new MyDoteSpan(10, color, 14));
    }
}
