/*
 * Rebuilds a StringPair from a Parcel by reading tagged fields until the object's end offset, so
 * the writer's field order is not relied on.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Id 1 fills the first string and id 2 the second. Unknown ids are skipped, absent
            // ones stay null, and a repeated id keeps its last value.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    str2 = ParcelReader.readString(parcel, header);
                }
            } else {
                str = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StringPair(str, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }
}
