package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerLevel;

public final class PlayerLevelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = i2.a_2.z(parcel);
        int levelNumber = 0;
        long firstValue = 0;
        long secondValue = 0;
        // Fields may arrive in any order and unknown ids are skipped. A missing field keeps its 0
        // default, and ids 2 and 3 fill the two long values in that order.
        while (parcel.dataPosition() < end) {
            int header = i2.a_2.s(parcel);
            int fieldId = i2.a_2.m(header);
            if (fieldId == 1) {
                levelNumber = i2.a_2.u(parcel, header);
            } else if (fieldId == 2) {
                firstValue = i2.a_2.v(parcel, header);
            } else if (fieldId != 3) {
                i2.a_2.y(parcel, header);
            } else {
                secondValue = i2.a_2.v(parcel, header);
            }
        }
        i2.a_2.l(parcel, end);
        return new PlayerLevel(levelNumber, firstValue, secondValue);
    }
}
