/*
 * A plain value type whose constructor accepts null levels, unlike Play Games, whose
 * PlayerLevelInfo requires both levels to be non-null.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.games.PlayerLevelInfoCreator;

/**
 * Stand-in for Play Games' PlayerLevelInfo (no registry serves Play Games): two long values and two
 * PlayerLevels, written as fields 1 to 4 of a safe parcel and read back by PlayerLevelInfoCreator.
 */
public final class PlayerLevelInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new PlayerLevelInfoCreator();
    private final long firstValue;
    private final long secondValue;
    private final PlayerLevel firstLevel;
    private final PlayerLevel secondLevel;

    public PlayerLevelInfo(long firstValue, long secondValue, PlayerLevel firstLevel, PlayerLevel secondLevel) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstLevel = firstLevel;
        this.secondLevel = secondLevel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, firstValue);
        SafeParcelWriter.writeLong(parcel, 2, secondValue);
        SafeParcelWriter.writeParcelable(parcel, 3, firstLevel, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, secondLevel, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlayerLevelInfo)) {
            return false;
        }
        PlayerLevelInfo other = (PlayerLevelInfo) obj;
        return firstValue == other.firstValue && secondValue == other.secondValue && Objects.equal(firstLevel, other.firstLevel) && Objects.equal(secondLevel, other.secondLevel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(firstValue, secondValue, firstLevel, secondLevel);
    }
}
