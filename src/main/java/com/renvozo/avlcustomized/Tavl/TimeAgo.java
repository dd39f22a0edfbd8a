/*
 * Turns a timestamp string in ServiceStatistics.DateStandardFormat into short "time ago" text,
 * using the largest unit, from years down to seconds, that fits at least once into the elapsed
 * time. Unit labels come from the R.array.time string array, read through a Context stored in a
 * static field by the constructor. A TimeAgo must therefore be constructed before the static
 * toDuration is called.
 */
package com.renvozo.avlcustomized.Tavl;

import android.content.Context;

import com.renvozo.avlcustomized.R;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeAgo {
    /**
     * Units run from largest to smallest, with a year as 365 days and a month as 30 days.
     * R.array.time must list its labels in the same order, because index i here picks label i.
     */
    public final static List<Long> times = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1) );
    public static List<String> timesString = null;
    static Context contexts;

    public TimeAgo(Context context) {
        this.contexts = context;
    }

    public static String toDuration(String timeStamp) {
        timesString = Arrays.asList(contexts.getResources().getStringArray(R.array.time));

        SimpleDateFormat myFormat = new SimpleDateFormat(ServiceStatistics.DateStandardFormat, Locale.ENGLISH);
        Date eventDate = null;
        long difference = 0;
        try {
            eventDate = myFormat.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input leaves eventDate null and throws here.
        long eventMillis = eventDate.getTime();

        String DEFAULT_FORMAT = ServiceStatistics.DateStandardFormat;
        DateFormat df = new SimpleDateFormat(DEFAULT_FORMAT);
        // Formatting the current time and parsing it back drops any precision the pattern does not
        // carry. The current time is then compared at the same resolution as the event time.
        String currentDate = df.format(Calendar.getInstance().getTime());
        Date now = null;
        try {
            now = df.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A future timestamp gives a negative difference. Every count is then at most 0, and the
        // result is "0 sec".
        difference = now.getTime() - eventMillis;


        final StringBuffer txt = new StringBuffer();
        for (int i = 0; i < TimeAgo.times.size(); i++) {
            final Long current = TimeAgo.times.get(i);
            // Example: a difference of 7,200,000 ms gives 0 for years, months and days and 2 for
            // hours. The result is "2 " plus the hour label, and the loop stops at the first unit
            // with a count above zero.
            final long count = difference / current;
            if ( count > 0 ) {
                // The "'s" plural suffix is added only when the default locale's display language
                // name contains "english". Other languages get the bare label.
                if (Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english")){
                    txt.append(count).append(" ").append( TimeAgo.timesString.get(i) ).append(( count > 1 ) ? "'s" : "");
                }
                else {
                    txt.append(count).append(" ").append( TimeAgo.timesString.get(i) );
                }

                break;
            }
        }
        // Used when the difference is under one second. This text is fixed here rather than taken
        // from resources.
        if ("".equals(txt.toString())) return "0 sec";
        else return txt.toString();
    }
}
