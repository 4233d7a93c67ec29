// Stand-in for the converter of the parceling library: gives back the model a Parcelable carries.
package lib.parceling;

import android.os.Parcelable;

import lib.parcelable.ParcelableModel;

public class ParcelConverter {

    public static ParcelableModel fromParcelable(Parcelable parcelable) {
        return (ParcelableModel) parcelable;
    }
}
