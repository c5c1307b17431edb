package com.renvovan.cmviet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * The update time, in seconds since 1970, as the date text of a list row.
     */
    public static String formatDate(int time) {
        // Multiplying by 1000L widens to long first, so large second counts cannot overflow int.
        // For example, 86400 gives 02/01/1970 in UTC.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(time * 1000L));
    }
}
