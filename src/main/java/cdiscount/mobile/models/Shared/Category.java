/*
 * A facet value read from JSON that can also be passed between Android components as a Parcelable.
 * writeToParcel writes path, displayName and resultCount in that order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order. A change on one side
 * therefore needs the same change on the other.
 */
package cdiscount.mobile.models.Shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One filter value of a CategoryGroup. Its path is sent back as CategoryFilter.CategoryPath.
 */
public class Category implements Parcelable {

    private String path;
    private String displayName;
    private int resultCount;

    @JsonProperty("Path")
    public String getPath() {
        return path;
    }

    @JsonProperty("DisplayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("ResultCount")
    public int getResultCount() {
        return resultCount;
    }

    /**
     * Required for JSON reading, because declaring the private Parcel constructor removes the
     * implicit default one.
     */
    public Category() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.displayName);
        dest.writeInt(this.resultCount);
    }

    private Category(Parcel in) {
        this.path = in.readString();
        this.displayName = in.readString();
        this.resultCount = in.readInt();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    // endregion
}
