/*
 * Converts a Parcelable to bytes and back through a pooled Parcel. The one-argument unmarshall
 * returns a Parcel rewound to the start, which the caller must recycle; the Creator overload
 * builds the object and recycles the Parcel itself. Missing bytes or a missing Parcel are logged
 * and yield null.
 */
package io.dalberia.funrooster.Utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class ParcelableUtil {

    public static byte[] marshall(Parcelable parceable) {
        Parcel parcel = Parcel.obtain();
        if (parcel != null) {

            try {
                // A NullPointerException raised while writing, such as from a null argument, is
                // caught and turned into a null return after the Parcel is recycled.
                parceable.writeToParcel(parcel, 0);
                byte[] bytes = parcel.marshall();
                parcel.recycle();
                return bytes;
            }
            catch (NullPointerException e) {
                Log.d("",""+e.toString());
                parcel.recycle();
                return null;
            }

        }
        else{
            Log.d("-->null parcel", "null");
            return null;
        }
    }

    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        if (parcel != null) {


            if (bytes != null) {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0); // rewind so the data can be read from the start

            } else {
                Log.d("---->parcel", "null");
                parcel.recycle();
                // The Parcel is recycled before nulling so the pooled object goes back even though
                // the caller gets nothing.
                parcel = null;

            }


        }



        else{
            Log.d("---->parcel", "null");

        }
        return parcel;
    }




    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = unmarshall(bytes);
        if (parcel != null) {
            T result = creator.createFromParcel(parcel);
            parcel.recycle();
            return result;
        }
        else{
            Log.d("---->parcel un" , "null");
            return null;
        }
    }
}
