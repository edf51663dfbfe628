/*
 * Checks Commonclass's hashing and date/time helpers with the default time zone pinned to
 * America/Phoenix, so results do not depend on the machine. Set-up pins the zone and builds a
 * Commonclass on the Robolectric application. Tear-down puts back the zone captured when the test
 * instance was created, because TimeZone.setDefault is JVM-wide and would otherwise leak into
 * later tests.
 */
package com.nortatra.foretee.commonclass;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The rules of Commonclass that no job test would catch. */
@RunWith(RobolectricTestRunner.class)
public class CommonclassTest {
    /**
     * Captured at construction, before phoenixTime runs, so restoreTime can restore the machine's
     * own zone.
     */
    private final TimeZone before = TimeZone.getDefault();
    private Commonclass common;

    @Before
    public void phoenixTime() {
        // Because there is no daylight saving, a fixed 7-hour offset holds for every date these
        // tests use.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix")); // UTC-7 all year
        common = new Commonclass(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(before);
    }

    @Test
    public void hmacSha256IsLowerHexOfTheKnownDigest() {
        // The expected value is a fixed lowercase hex digest for this message and key. Any change
        // to the helper's byte encoding or letter case changes the string.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                common.generateHashWithHmac256("The quick brown fox jumps over the lazy dog", "key"));
    }

    @Test
    public void serverDatesShowInLocalTime() {
        String evening = "2024-12-26T03:30:00.000Z"; // 8:30 PM on the 25th in Phoenix
        assertEquals("25", common.convertdayMonth(evening, "dd"));
        assertEquals("December", common.convertdayMonth(evening, "MMMM"));
        // An empty second argument means no end time is involved.
        assertEquals("08:30 PM", common.convertUTCTime(evening, ""));
        assertEquals("Dec 25, 2024", common.convertDate(evening, ""));
        // Given an end date, convertDate joins start and end with " - ". The end, 18:00 UTC, is
        // 11:00 local, so it stays on January 2.
        assertEquals("Dec 25, 2024 - Jan 02, 2025", common.convertDate(evening, "2025-01-02T18:00:00.000Z"));
        // HH combined with the aaa marker gives a 24-hour hour followed by an AM/PM marker, which
        // is why 20:30 appears with PM.
        assertEquals("12-25-2024 20:30:00 PM", common.convertdayMonth(evening, "MM-dd-yyyy HH:mm:ss aaa"));
        // Input that cannot be parsed yields an empty string instead of an exception.
        assertEquals("", common.convertdayMonth("soon", "dd"));
    }

    @Test
    public void pickedTimesConvertBetweenClockFormsAndToServerDates() {
        // The input is day/month/year in local 12-hour time. 2:05 PM in Phoenix plus 7 hours is
        // 21:05 UTC, written in the server's ISO form with zero milliseconds.
        assertEquals("2024-12-25T21:05:00.000Z", common.convertUtc("25/12/2024 02:05 PM"));
        assertEquals("09:30 AM", common.convertTimeOnly("09:30:00"));
        // convertTimeOnly accepts 24-hour input with or without seconds.
        assertEquals("06:45 PM", common.convertTimeOnly("18:45"));
        assertEquals("02:05 PM", common.setTwelveHoursTime(14, 5));
        // Hour 0 shows as 12 AM, and hour 12 shows as 12 PM.
        assertEquals("12:00 AM", common.setTwelveHoursTime(0, 0));
        assertEquals("12:30 PM", common.setTwelveHoursTime(12, 30));
        assertEquals("14:05", common.convert24hrs("02:05 PM"));
        // 12:30 AM maps back to hour 00.
        assertEquals("00:30", common.convert24hrs("12:30 AM"));
        // Single digits are padded with a leading zero; two-digit values pass through unchanged.
        assertEquals("05", common.getcovering(5));
        assertEquals("12", common.getcovering(12));
    }
}
