/*
 * A plain value type whose constructor accepts any numbers, unlike Play Games, whose PlayerLevel
 * rejects a negative first value or a second value not above the first.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.games.PlayerLevelCreator;

/**
 * Stand-in for Play Games' PlayerLevel (no registry serves Play Games): a level number and two long
 * values, written as fields 1 to 3 of a safe parcel and read back by PlayerLevelCreator.
 */
public final class PlayerLevel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PlayerLevel> CREATOR = new PlayerLevelCreator();
    private final int levelNumber;
    private final long firstValue;
    private final long secondValue;

    public PlayerLevel(int levelNumber, long firstValue, long secondValue) {
        this.levelNumber = levelNumber;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, levelNumber);
        SafeParcelWriter.writeLong(parcel, 2, firstValue);
        SafeParcelWriter.writeLong(parcel, 3, secondValue);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlayerLevel)) {
            return false;
        }
        PlayerLevel other = (PlayerLevel) obj;
        return levelNumber == other.levelNumber && firstValue == other.firstValue && secondValue == other.secondValue;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(levelNumber, firstValue, secondValue);
    }
}
