/*
 * A facet read from JSON, holding its values as Category objects and an optional Template saying
 * whether several may be selected; it can also be passed between components as a Parcelable. The
 * parcel holds the id, the display name, the typed list of categories, then one int for the
 * template. The private constructor reads them in that order and rebuilds each category through
 * Category.CREATOR.
 */
package cdiscount.mobile.models.Shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A filter of a product list (a facet): its values and whether several may be chosen.
 */
public class CategoryGroup implements Parcelable {

    private String groupId;
    private String groupDisplayName;
    private ArrayList<Category> categoryList;
    private Template template;

    @JsonProperty("GroupId")
    public String getGroupId() {
        return groupId;
    }

    @JsonProperty("GroupDisplayName")
    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    @JsonProperty("CategoryList")
    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    @JsonProperty("Template")
    public Template getTemplate() {
        return template;
    }

    /**
     * Kept explicit for JSON reading, since the private Parcel constructor removes the implicit
     * default one.
     */
    public CategoryGroup() {
    }

    /**
     * How the values of a group are chosen.
     */
    public static class Template {

        private boolean multipleSelection;

        @JsonProperty("IsMultipleSelection")
        public boolean isMultipleSelection() {
            return multipleSelection;
        }
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupDisplayName);
        dest.writeTypedList(this.categoryList);
        // -1 stands for a null template.
        dest.writeInt(this.template == null ? -1 : (this.template.multipleSelection ? 1 : 0));
    }

    private CategoryGroup(Parcel in) {
        this.groupId = in.readString();
        this.groupDisplayName = in.readString();
        // Starting from a new empty list means categoryList is never null after unparcelling.
        this.categoryList = new ArrayList<Category>();
        in.readTypedList(this.categoryList, Category.CREATOR);
        // Example: a template allowing several values is written as 1 and comes back with
        // multipleSelection true, 0 gives false, and -1 leaves template null.
        int tmpTemplate = in.readInt();
        if (tmpTemplate != -1) {
            this.template = new Template();
            this.template.multipleSelection = tmpTemplate == 1;
        }
    }

    public static final Parcelable.Creator<CategoryGroup> CREATOR = new Parcelable.Creator<CategoryGroup>() {
        @Override
        public CategoryGroup createFromParcel(Parcel source) {
            return new CategoryGroup(source);
        }

        @Override
        public CategoryGroup[] newArray(int size) {
            return new CategoryGroup[size];
        }
    };
    // endregion
}
