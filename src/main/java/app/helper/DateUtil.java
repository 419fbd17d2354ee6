package app.helper;

/**
 * Calendar rules of the date picker.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * Days of a month numbered 1 to 12.
     */
    public static int getDaysOfMonth(boolean leapYear, int month) {
        switch (month) {
            case 2:
                return leapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
