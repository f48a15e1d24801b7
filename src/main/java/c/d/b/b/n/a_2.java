package c.d.b.b.n;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import b.e.h;

public class a_2 extends b.j.a.a_2 {
    public final h<String, Bundle> d;

    public a_2(Parcelable superState) {
        super(superState);
        this.d = new h<>();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("ExtendableSavedState{");
        // The identity hash is written in hex, e.g. ExtendableSavedState{1b6d3586 states=...}.
        s.append(Integer.toHexString(System.identityHashCode(this)));
        s.append(" states=").append(this.d);
        s.append("}");
        return s.toString();
    }

    // Scrive lo stato padre, poi il numero di voci, le chiavi e i Bundle associati.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private constructor: parent state, count, keys, then
        // bundles. Key i pairs with bundle i.
        dest.writeParcelable(this.b_4, flags);
        int size = this.d.d;
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];

        for(int i = 0; i < size; ++i) {
            keys[i] = this.d.h(i);
            states[i] = this.d.j(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.ClassLoaderCreator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new a_2(parcel, classLoader);
        }

        @Override
        public a_2[] newArray(int i) {
            return new a_2[i];
        }

        @Override
        public a_2 createFromParcel(Parcel parcel) {
            // Without a class loader, null is passed on to the parent constructor.
            return new a_2(parcel, null);
        }
    };

    private a_2(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The count read here sizes both arrays, so it must come before the keys in the parcel.
        int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.d = new h<>(size);

        for(int i = 0; i < size; ++i) {
            this.d.put(keys[i], states[i]);
        }

    }
}
