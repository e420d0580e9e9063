/*
 * Rebuilds a PlayerLevelInfo from a safe-parcel stream. After reading the end offset from the
 * header, it loops over tagged fields: ids 1 and 2 are read as longs, and ids 3 and 4 as nested
 * PlayerLevel objects through PlayerLevel.CREATOR. Any other id is skipped, and the position must
 * land exactly on the end offset.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;

public final class PlayerLevelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevelInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long firstValue = 0;
        long secondValue = 0;
        // Nested levels stay null when their field is absent and are passed to the constructor as
        // null.
        PlayerLevel playerLevel = null;
        PlayerLevel playerLevel2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 2) {
                secondValue = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                playerLevel = (PlayerLevel) SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                playerLevel2 = (PlayerLevel) SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PlayerLevelInfo(firstValue, secondValue, playerLevel, playerLevel2);
    }
}
