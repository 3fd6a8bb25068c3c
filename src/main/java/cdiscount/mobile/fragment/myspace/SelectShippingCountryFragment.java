/*
 * Shows the available shipping countries with the one stored in preferences marked, and when a row
 * is tapped it stores that country's code as the user's shipping country and posts a
 * CountryCodeUpdated event on the application event bus. The tapped position is used as an index
 * into ConfigHelper's available-country list, so the adapter rows and that list must be in the
 * same order. An optional header, built only when the arguments set KEY_SHOW_HEADER to true, has a
 * back arrow that posts a back event rather than navigating by itself.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.adapter.SelectShippingCountryAdapter;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Country;

import java.util.List;

public class SelectShippingCountryFragment extends CDiscountBaseFragment {

    public static final String TAG = SelectShippingCountryFragment.class.getSimpleName();

    public static final String KEY_SHOW_HEADER = "key_show_header";

    /**
     * Position of the last tapped row; it is 0 before any tap and only the item click listener
     * writes it.
     */
    private int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_shipping_country, container, false);

        // Build the header only when requested by the arguments
        if(getArguments() != null)
        {
            // A missing key reads as false, so the header is built only when a caller asks for it
            // explicitly.
            boolean showHeader = getArguments().getBoolean(KEY_SHOW_HEADER, false);
            if(showHeader) {
                initHeader(v);
            }
        }

        final ListView mLvCountries = (ListView) v.findViewById(R.id.fragment_select_shipping_country_listview);
        // The adapter gets the currently stored country code so it can mark the current choice
        // when the list first appears.
        final SelectShippingCountryAdapter adapter = new SelectShippingCountryAdapter(getActivity(), R.layout.listitem_selectable_country, PreferenceHelper.getUserShippingCountryCode());
        mLvCountries.setAdapter(adapter);

        mLvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;

                // Notify adapter change
                adapter.updateSelection(selectedIndex, mLvCountries.getFirstVisiblePosition(), mLvCountries.getLastVisiblePosition());

                // Set the preference
                List<Country> countries = ConfigHelper.getCdiscountConfig().getAvailableCountries();
                // The position maps straight to the config list: tapping the third row gives
                // position 2, so countries.get(2).getCode() becomes the new preference.
                String countryCode = countries.get(selectedIndex).getCode();
                // The preference is written before the event is posted, so subscribers that read
                // it on CountryCodeUpdated see the new code.
                PreferenceHelper.setUserShippingCountryCode(countryCode);

                // Post the action done
                CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated));
            }
        });

        return v;
    }

    /**
     * Makes the header visible and wires its arrow and title; it is called from onCreateView only
     * when KEY_SHOW_HEADER is true.
     */
    private void initHeader(View v)
    {

        View header = v.findViewById(R.id.fragment_select_shipping_country_header);
        header.setVisibility(View.VISIBLE);
        // Setting left view
        View leftArrow = header.findViewById(R.id.ivIcon);
        leftArrow.setBackgroundResource(R.color.bright_gray);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            // Only posts BackSelectShippingCountryCode; the fragment does not pop itself, so
            // whoever handles the event must do the navigation.
            @Override
            public void onClick(View v) {
                //Back
                CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.BackSelectShippingCountryCode));
            }
        });

        // Setting center view
        TextView title = (TextView) header.findViewById(R.id.tvTitle);
        title.setText(R.string.fragment_select_shipping_country_title);
        title.setTextColor(getResources().getColor(android.R.color.black));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
