/*
 * Postal or relay-point address attached to an order, filled by Jackson and turned into a
 * multi-line display string by toString. Most getters are private: toString reads them, and their
 * @JsonProperty annotations make them visible to Jackson. Only Country and Instructions have
 * public getters, while every field has a public setter.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import cdiscount.mobile.utils.StringUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderAddress
{
    private String ApartmentNumber;
    private String Building;
    private String City;
    private String Civility;
    private String CompanyName;
    private String Country;
    private String FirstName;
    private String Instructions;
    /**
     * Boxed Boolean; toString treats null the same as false.
     */
    private Boolean IsRelay;
    private String LastName;
    private String PlaceName;
    private String RelayName;
    private String Street;
    private String ZipCode;

    public OrderAddress()
    {
    }

    @JsonProperty("ApartmentNumber")
    private String getApartmentNumber()
    {
        return ApartmentNumber;
    }

    public void setApartmentNumber(String ApartmentNumber)
    {
        this.ApartmentNumber = ApartmentNumber;
    }

    @JsonProperty("Building")
    private String getBuilding()
    {
        return Building;
    }

    public void setBuilding(String Building)
    {
        this.Building = Building;
    }

    @JsonProperty("City")
    private String getCity()
    {
        return City;
    }

    public void setCity(String City)
    {
        this.City = City;
    }

    @JsonProperty("Civility")
    private String getCivility()
    {
        return Civility;
    }

    public void setCivility(String Civility)
    {
        this.Civility = Civility;
    }

    @JsonProperty("CompanyName")
    private String getCompanyName()
    {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName)
    {
        this.CompanyName = CompanyName;
    }

    @JsonProperty("Country")
    public String getCountry()
    {
        return Country;
    }

    public void setCountry(String Country)
    {
        this.Country = Country;
    }

    @JsonProperty("FirstName")
    private String getFirstName()
    {
        return FirstName;
    }

    public void setFirstName(String FirstName)
    {
        this.FirstName = FirstName;
    }

    @JsonProperty("Instructions")
    public String getInstructions()
    {
        return Instructions;
    }

    public void setInstructions(String Instructions)
    {
        this.Instructions = Instructions;
    }

    @JsonProperty("IsRelay")
    private Boolean getIsRelay()
    {
        return IsRelay;
    }

    public void setIsRelay(Boolean IsRelay)
    {
        this.IsRelay = IsRelay;
    }

    @JsonProperty("LastName")
    private String getLastName()
    {
        return LastName;
    }

    public void setLastName(String LastName)
    {
        this.LastName = LastName;
    }

    @JsonProperty("PlaceName")
    private String getPlaceName()
    {
        return PlaceName;
    }

    public void setPlaceName(String PlaceName)
    {
        this.PlaceName = PlaceName;
    }

    @JsonProperty("RelayName")
    private String getRelayName()
    {
        return RelayName;
    }

    public void setRelayName(String RelayName)
    {
        this.RelayName = RelayName;
    }

    @JsonProperty("Street")
    private String getStreet()
    {
        return Street;
    }

    public void setStreet(String Street)
    {
        this.Street = Street;
    }

    @JsonProperty("ZipCode")
    private String getZipCode()
    {
        return ZipCode;
    }

    public void setZipCode(String ZipCode)
    {
        this.ZipCode = ZipCode;
    }

    /**
     * Builds up to five lines: an optional company name, the recipient, an optional
     * apartment/building/place line, the street, then zip code and city. Example: Civility Mr,
     * FirstName Ann, LastName Lee, Building B, Street 1 Main St, ZipCode 75001, City Paris, with
     * all other fields empty, gives four lines: Mr Ann Lee, then B followed by a space, then 1
     * Main St, then 75001 Paris.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // Nom :
        if (!StringUtils.isNullOrEmpty(getCompanyName()))
        {
            sb.append(getCompanyName());
            sb.append("\n");
        }

        // Boolean.TRUE.equals avoids unboxing a null IsRelay. For a relay address, only RelayName
        // is printed, with no civility or names.
        if (Boolean.TRUE.equals(getIsRelay()))
        {
            sb.append(getRelayName());
        }
        else
        {
            // Unlike the optional parts, these are appended without an empty check, so a null
            // value prints as the text null and empty values still leave the two spaces.
            sb.append(getCivility());
            sb.append(" ");
            sb.append(getFirstName());
            sb.append(" ");
            sb.append(getLastName());
        }

        // The recipient line always ends here, even when the relay name or the person's names are
        // empty.
        sb.append("\n");

        // Adresse
        if (!StringUtils.isNullOrEmpty(getApartmentNumber()))
        {
            sb.append(getApartmentNumber());
            sb.append(" ");
        }

        if (!StringUtils.isNullOrEmpty(getBuilding()))
        {
            sb.append(getBuilding());
            sb.append(" ");
        }

        if (!StringUtils.isNullOrEmpty(getPlaceName()))
        {
            // PlaceName is the last item on this line, so no space follows it.
            sb.append(getPlaceName());
        }

        // Re-checks the same three fields so the line break is added only when at least one of
        // them was printed; with all three empty, no blank line appears.
        if(!StringUtils.isNullOrEmpty(getPlaceName()) || !StringUtils.isNullOrEmpty(getBuilding()) || !StringUtils.isNullOrEmpty(getApartmentNumber()))
        {
            sb.append("\n");
        }

        // Street, ZipCode and City are also appended unchecked, so a null one prints as null.
        sb.append(getStreet());

        sb.append("\n");

        // Ville
        sb.append(getZipCode());
        sb.append(" ");
        sb.append(getCity());

        return sb.toString();
    }
}
