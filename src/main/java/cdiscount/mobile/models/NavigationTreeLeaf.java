/*
 * Records a position in the navigation tree as a store id, rayon and sous-rayon indexes and a
 * store color. It is Parcelable so it can be passed between Android components.
 */
package cdiscount.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigationTreeLeaf implements Parcelable {

    private int storeId;
    private int rayonIndex;
    private int sousRayonIndex;
    private int storeColor;

    /**
     * All four ints stay 0 until set.
     */
    public NavigationTreeLeaf(){}

    public NavigationTreeLeaf(int storeId, int rayonIndex, int sousRayonIndex, int storeColor)
    {
        this.storeId = storeId;
        this.rayonIndex = rayonIndex;
        this.sousRayonIndex = sousRayonIndex;
        this.storeColor = storeColor;
    }
    /**
     * Parcelable methods
     */


    public static Creator<NavigationTreeLeaf> CREATOR = new Creator<NavigationTreeLeaf>() {
        @Override
        public NavigationTreeLeaf createFromParcel(Parcel source) {
            // Delegates to the private Parcel constructor, which reads the four ints back.
            return new NavigationTreeLeaf(source);
        }

        @Override
        public NavigationTreeLeaf[] newArray(int size) {
            return new NavigationTreeLeaf[size];
        }
    };

    private NavigationTreeLeaf(Parcel parcel)
    {
        // Fields are read in the order storeId, rayonIndex, sousRayonIndex, storeColor, which must
        // match writeToParcel. A new field has to go at the same position in both methods or every
        // later value shifts.
        this.storeId = parcel.readInt();
        this.rayonIndex = parcel.readInt();
        this.sousRayonIndex = parcel.readInt();
        this.storeColor = parcel.readInt();
    }



    @Override
    public int describeContents()
    {
        // Returns 0 because the Parcel holds only plain ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i)
    {
        dest.writeInt(this.storeId);
        dest.writeInt(this.rayonIndex);
        dest.writeInt(this.sousRayonIndex);
        dest.writeInt(this.storeColor);
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getRayonIndex() {
        return rayonIndex;
    }

    public void setRayonIndex(int rayonIndex) {
        this.rayonIndex = rayonIndex;
    }

    public int getStoreColor() {
        return storeColor;
    }

    public void setStoreColor(int storeColor) {
        this.storeColor = storeColor;
    }

    public int getSousRayonIndex() {
        return sousRayonIndex;
    }

    public void setSousRayonIndex(int sousRayonIndex) {
        this.sousRayonIndex = sousRayonIndex;
    }

}
