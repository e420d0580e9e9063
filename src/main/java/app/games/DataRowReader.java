package app.games;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;

/**
 * Base for readers bound to a single row of a DataHolder. Subclasses read columns through the
 * null-tolerant helpers below.
 */
public abstract class DataRowReader extends DataBufferRef {
    public DataRowReader(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    // Column value when the column exists and is not null, otherwise the fallback
    protected final int getIntegerOrDefault(String column, int defaultValue) {
        return (!hasColumn(column) || hasNull(column)) ? defaultValue : getInteger(column);
    }

    // Column value when the column exists and is not null, otherwise null
    protected final String getStringOrNull(String column, String defaultValue) {
        return (!hasColumn(column) || hasNull(column)) ? null : getString(column);
    }
}
