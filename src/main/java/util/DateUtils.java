package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the server's times (2026-12-15T09:30:00) and shows them as 15-12-2026 09:30 AM.
 */
public final class DateUtils {

    public static Date parse(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time);
    }

    public static String format(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm aa").format(date);
    }

    private DateUtils() {
    }
}
