/*
 * Rebuilds a CertificateInfo from a parcel by reading fields in a loop until the parcel's position
 * reaches the bound i. The switch on L2.b_2.l(k) sends field 1 to the string, 2 to the int and 3
 * to the long, and any other field goes to L2.b_2.t. Absent fields keep null, 0 and -1.
 */
package app.cert;

import android.os.Parcel;
import android.os.Parcelable;

public final class CertificateCreator
implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int i = L2.b_2.u(parcel);
        int j = 0;
        long l = -1;
        while (parcel.dataPosition() < i) {
            int k = L2.b_2.o(parcel);
            switch (L2.b_2.l(k)) {
                case 2: {
                    j = L2.b_2.q(parcel, k);
                    break;
                }
                case 1: {
                    str = L2.b_2.f(parcel, k);
                    break;
                }
                case 3: {
                    l = L2.b_2.r(parcel, k);
                    break;
                }
                default: {
                    L2.b_2.t(parcel, k);
                    break;
                }
            }
        }
        L2.b_2.k(parcel, i);
        return new CertificateInfo(str, j, l);
    }

    public final Object[] newArray(int size) {
        return new CertificateInfo[size];
    }
}
