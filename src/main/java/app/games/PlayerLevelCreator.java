/*
 * Rebuilds a PlayerLevel from a safe-parcel stream. It reads the header to get the end offset,
 * then loops over tagged fields: field 1 is an int, fields 2 and 3 are longs. It finally checks
 * that reading stopped exactly at the end.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.games.PlayerLevel;

public final class PlayerLevelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these zero defaults.
        int levelNumber = 0;
        long firstValue = 0;
        long secondValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                levelNumber = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                firstValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondValue = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PlayerLevel(levelNumber, firstValue, secondValue);
    }
}
