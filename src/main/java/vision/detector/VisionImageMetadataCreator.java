/*
 * Parcelable creator that rebuilds a VisionImageMetadataParcel from a field-tagged parcel. It
 * reads headers until the end position taken from SafeParcelReader.s, routes each by field id into
 * width, height, id, timestamp or rotation, and passes them to the constructor.
 */
package vision.detector;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int width = 0;

        final int end = SafeParcelReader.s(parcel);

        int height = 0;

        int id = 0;
        int rotation = 0;
        long timestamp = 0L;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();

            // The char cast keeps the header's low 16 bits as the field id; ids other than 1 to 5
            // go to SafeParcelReader.r, absent fields stay 0, and a repeated id keeps its last
            // value.
            switch ((char)header) {
                default: {
                    SafeParcelReader.r(parcel, header);
                    break;
                }
                case 1: {
                    width = SafeParcelReader.n(parcel, header);
                    break;
                }
                case 2: {
                    height = SafeParcelReader.n(parcel, header);
                    break;
                }
                case 3: {
                    id = SafeParcelReader.n(parcel, header);
                    break;
                }
                case 4: {
                    timestamp = SafeParcelReader.o(parcel, header);
                    break;
                }
                case 5: {
                    rotation = SafeParcelReader.n(parcel, header);
                    break;
                }
            }
        }

        SafeParcelReader.j(parcel, end);
        return new VisionImageMetadataParcel(width, height, id, timestamp, rotation);
    }
    @Override
    public final Object[] newArray(final int size) {
        // Only allocates the array; every slot stays null until filled.
        return new VisionImageMetadataParcel[size];
    }
}
