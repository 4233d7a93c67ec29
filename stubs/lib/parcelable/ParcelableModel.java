// Stand-in for the model type of the parceling library the code was written against: a model that
// travels in a Parcel as itself.
package lib.parcelable;

import android.os.Parcelable;

public interface ParcelableModel extends Parcelable {
}
