/*
 * Jackson deserializer that turns a date string into a Date, trying several formats in turn. Text
 * containing a date( marker is read as epoch milliseconds. Other text is tried against the WCF
 * format from SettingsHelper, then the simple date format, then as raw milliseconds. Each parse
 * failure is logged and yields null instead of an exception.
 */
package cdiscount.mobile.utils.jacksonutils;

import android.text.TextUtils;

import cdiscount.mobile.helpers.SettingsHelper;
import cdiscount.mobile.utils.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonWCFDateDeserializer extends JsonDeserializer<Date> {

    private static final String TAG = JsonWCFDateDeserializer.class.getSimpleName();

    public JsonWCFDateDeserializer() {
        super();
    }

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        Date result = null;
        // Lower-casing lets the contains check below match Date( as well as date(.
        String dateStr = parser.getText().toLowerCase();

        if (TextUtils.isEmpty(dateStr)) {
            result = null;
        } else if (dateStr.contains("date(")) {
            // Keep only the milliseconds between the "/date(" prefix and the offset suffix
            int end = dateStr.indexOf(')', 6);
            if (end < 0) {
                end = dateStr.length();
            }
            int offset = Math.max(dateStr.lastIndexOf('+', end), dateStr.lastIndexOf('-', end));
            // Requiring a position past 6 keeps a minus sign right after date( as part of negative
            // milliseconds: /date(-5000)/ yields -5000 rather than an empty string.
            if (offset > 6) {
                end = offset;
            }
            dateStr = dateStr.substring(6, end);
            // "/date(1500000000000+0200)/" is cut to "1500000000000": 6 characters off the front,
            // and everything from the offset sign (or the closing ")" when there is no offset).
            try {
                result = new Date(Long.valueOf(dateStr));
            } catch (Exception e) {
                Log.d(TAG, "Failed to parse as date : " + dateStr);
            }
        } else {
            DateFormat formatter = new SimpleDateFormat(SettingsHelper.getWCFDateFormatString());
            try {
                // The text was lower-cased above, so it is upper-cased again before matching the
                // WCF pattern; the two fallbacks below use the lower-cased text.
                result = formatter.parse(dateStr.toUpperCase());
            } catch (ParseException ex1) {
                try {
                    formatter = new SimpleDateFormat(SettingsHelper.getSimpleDateFormatString());
                    result = formatter.parse(dateStr);
                } catch (Exception ex2) {
                    try {
                        result = new Date(Long.valueOf(dateStr));
                    } catch (Exception ex3) {
                        Log.d(TAG, "Failed to parse as date : " + dateStr);
                    }
                }
            }
        }
        return result;
    }
}
