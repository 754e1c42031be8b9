package ir.brirono.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JDFTest {

    @Test
    public void turnsGregorianDatesIntoPersianOnes() {
        assertEquals("1400/1/1", new JDF(2021, 3, 21).getIranianDate());
        // 1403 is a leap year: its last month has 30 days, and Nowruz 1404 falls on 21 March 2025.
        assertEquals("1403/12/30", new JDF(2025, 3, 20).getIranianDate());
        assertEquals("1404/1/1", new JDF(2025, 3, 21).getIranianDate());
        // January and February count the Gregorian leap day of the year before.
        assertEquals("1378/10/11", new JDF(2000, 1, 1).getIranianDate());
        assertEquals("1394/12/10", new JDF(2016, 2, 29).getIranianDate());
    }
}
