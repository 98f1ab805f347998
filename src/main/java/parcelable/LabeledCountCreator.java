/*
 * Rebuilds a LabeledCount from a Parcel by walking tagged fields up to the object's end offset, so
 * the order of fields does not matter.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class LabeledCountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int count = 0;
        String str = null;
        // Each header names a field id: 1 is the label, 2 the count, and any other id is skipped.
        // A missing field leaves null or 0, and a repeated one keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    count = ParcelReader.readInt(parcel, header);
                }
            } else {
                str = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LabeledCount(str, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LabeledCount[size];
    }
}
