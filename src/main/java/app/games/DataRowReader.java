package app.games;

import com.google.android.gms.common.data.DataHolder;

/**
 * Base for readers bound to a single row of a DataHolder. Subclasses read columns through the
 * null-tolerant helpers below.
 */
public abstract class DataRowReader extends g2.d_2 {
    public DataRowReader(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    // Column value when the column exists and is not null, otherwise the fallback
    protected final int getIntegerOrDefault(String column, int defaultValue) {
        return (!e(column) || f(column)) ? defaultValue : b(column);
    }

    // Column value when the column exists and is not null, otherwise null
    protected final String getStringOrNull(String column, String defaultValue) {
        return (!e(column) || f(column)) ? null : d(column);
    }
}
