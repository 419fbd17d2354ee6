package app.helper;

public final class DateUtil {

    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private DateUtil() {
    }

    /** Gregorian rule: every 4th year, but not every 100th unless it is a 400th. */
    public static boolean isLeapYear(int year) {
        // 2000 and 2024 are leap years; 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** The number of days of month 1..12; February has 29 in a leap year. */
    public static int getDaysOfMonth(boolean leapYear, int month) {
        // A month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        return month == 2 && leapYear ? 29 : DAYS[month - 1];
    }
}
