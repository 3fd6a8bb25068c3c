/*
 * Describes one product variation axis: a label, the units it offers, and the items that link a
 * product id to a unit. Jackson fills it from Units, Items and Label. Parceling writes the unit
 * list, then the item list, then the label, and the private constructor reads them back in the
 * same order. Because each VarianceItem can hold its own Variance, writing nests recursively.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Variance implements Parcelable {
    //region Champs
    private List<VarianceUnit> units;
    private List<VarianceItem> items;
    private String label;
    //endregion

    //region Actions
    @JsonProperty("Units")
    public List<VarianceUnit> getUnits() {
        return units;
    }

    public void setUnits(List<VarianceUnit> units) {
        this.units = units;
    }

    @JsonProperty("Items")
    public List<VarianceItem> getItems() {
        return items;
    }

    public void setItems(List<VarianceItem> items) {
        this.items = items;
    }

    @JsonProperty("Label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    //endregion

    //region Parcelable
    public static final Creator<Variance> CREATOR = new Creator<Variance>() {
        @Override
        public Variance createFromParcel(Parcel source) {
            return new Variance(source);
        }

        @Override
        public Variance[] newArray(int size) {
            return new Variance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.units);
        dest.writeTypedList(this.items);
        dest.writeString(this.label);
    }

    public Variance() {
    }

    private Variance(Parcel in) {
        // Both lists are created here because readTypedList only fills a list it is given, so
        // units and items are non-null after unparceling.
        this.units = new ArrayList<>();
        in.readTypedList(this.units, VarianceUnit.CREATOR);
        this.items = new ArrayList<>();
        in.readTypedList(this.items, VarianceItem.CREATOR);
        this.label = in.readString();
    }
    //endregion
}
