/*
 * Wraps the Customer returned by a create-customer call, read from the JSON key CustomerWorkflow,
 * and makes it Parcelable so it can travel in an Android Bundle or Intent. writeToParcel and the
 * private Parcel constructor carry that one field in the same form.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateCustomerResponse implements Parcelable
{
    private Customer Customer;

    /**
     * The JSON key differs from the field name, so changing this annotation changes which key
     * fills the field.
     */
    @JsonProperty("CustomerWorkflow")
    public Customer getCustomer()
    {
        return Customer;
    }

    public void setCustomer(Customer Customer)
    {
        this.Customer = Customer;
    }

    public static Parcelable.Creator<CreateCustomerResponse> CREATOR = new Parcelable.Creator<CreateCustomerResponse>()
    {
        public CreateCustomerResponse createFromParcel(Parcel source)
        {
            return new CreateCustomerResponse(source);
        }

        public CreateCustomerResponse[] newArray(int size)
        {
            return new CreateCustomerResponse[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeParcelable only accepts a Parcelable, so Customer must be one; a null Customer is
        // written as a null marker and read back as null.
        dest.writeParcelable(Customer, flags);
    }

    public CreateCustomerResponse()
    {
    }

    private CreateCustomerResponse(Parcel in)
    {
        Customer = in.readParcelable(Customer.class.getClassLoader());
    }
}
