/*
 * Supplies Datum.CREATOR: it rebuilds each Datum through Datum's Parcel constructor and makes
 * typed arrays of a given size.
 */
package com.jalvaza.launcher3d.themes.theme.newCardStyle;

import android.os.Parcel;
import android.os.Parcelable;

final class DatumCreator implements Parcelable.Creator<Datum>{
    @Override
    public Datum[] newArray(int size) {
        return new Datum[size];
    }

    @Override
    public Datum createFromParcel(Parcel in) {
        return new Datum(in);
    }
}
