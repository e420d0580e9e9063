package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;

public final class PlayerLevelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevelInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i2.a_2.z(parcel);
        long firstValue = 0;
        long secondValue = 0;
        PlayerLevel playerLevel = null;
        PlayerLevel playerLevel2 = null;
        // Fields may arrive in any order and unknown ids are skipped. Ids 1 and 2 are longs, and
        // ids 3 and 4 are nested PlayerLevels read with PlayerLevel.CREATOR. A level that is
        // absent stays null.
        while (parcel.dataPosition() < end) {
            int header = i2.a_2.s(parcel);
            int fieldId = i2.a_2.m(header);
            if (fieldId == 1) {
                firstValue = i2.a_2.v(parcel, header);
            } else if (fieldId == 2) {
                secondValue = i2.a_2.v(parcel, header);
            } else if (fieldId == 3) {
                playerLevel = (PlayerLevel) i2.a_2.f(parcel, header, PlayerLevel.CREATOR);
            } else if (fieldId != 4) {
                i2.a_2.y(parcel, header);
            } else {
                playerLevel2 = (PlayerLevel) i2.a_2.f(parcel, header, PlayerLevel.CREATOR);
            }
        }
        i2.a_2.l(parcel, end);
        return new PlayerLevelInfo(firstValue, secondValue, playerLevel, playerLevel2);
    }
}
