/*
 * Immutable label and count pair that travels in a Parcel as a tagged object; LabeledCountCreator
 * reads it back.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class LabeledCount extends ParcelableBase {
    public static final Parcelable.Creator<LabeledCount> CREATOR = new LabeledCountCreator();
    private final int count;
    private final String label;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        // Field ids 1 and 2 must match the ids LabeledCountCreator dispatches on, or the value
        // comes back as null or 0.
        ParcelWriter.writeString(parcel, 1, this.label, false);
        ParcelWriter.writeInt(parcel, 2, this.count);
        ParcelWriter.endObject(parcel, start);
    }
}
