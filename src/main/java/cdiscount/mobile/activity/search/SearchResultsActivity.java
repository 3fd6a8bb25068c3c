/*
 * Provides the search screen, where the user types a query and picks from a list that shows either
 * past searches or live suggestions. It can also start a barcode scan or a search passed in by
 * intent. A SearchHelper built with this activity as its listener does the querying and calls back
 * here. Through getEditTextSearch it reads the field, through switchToHistoryView,
 * switchToSuggestionsView and switchToSmallSearchView it swaps or hides the list, and through
 * onStartQuerySearch it shows progress. When nothing matches, onProductNotFound opens the
 * not-found screen. A successful scan comes back through onActivityResult and opens the product
 * screen with the scanned code.
 */
package cdiscount.mobile.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.helpers.SearchHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.vision.BarcodeCaptureActivity;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

public class SearchResultsActivity extends CDiscountNoActionBarBaseActivity
        implements AdapterView.OnItemClickListener, SearchHelper.SearchListener,View.OnClickListener, ZBarConstants {

    /**
     * Intent extra key for a boolean saying whether the incoming search text came from a visual
     * search. onCreate passes it straight to querySearch and defaults it to false.
     */
    public static final String SUCCESS_VISUAL_SEARCH = "SuccessVisualSearch";
    /**
     * Intent extra key for text that onCreate searches for at once.
     */
    public static final String URLSCHEME_SEARCHTEXT = "UrlSchemeSearchText";

    private static final String TAG = "SearchResultsActivity";
    private SearchHelper mSearchHelper;
    private ListView mListView;
    private EditText mEtSearch;
    private static final int ZBAR_SCANNER_REQUEST = 1337;
    /**
     * Request code that onActivityResult uses to recognise the result of BarcodeCaptureActivity.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    private View mProgressView;
    private LinearLayout mSearchLayout;


    private View mVDeleteSearchContent;
    /**
     * Shows the clear button only while the field holds text: typing "a" makes it visible, and
     * deleting back to "" hides it again.
     */
    private TextWatcher onSearchContentChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String result = s.toString();
            mVDeleteSearchContent.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ImageButton mIbGoToHome = (ImageButton) findViewById(R.id.search_viewPager_btn_previous);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout_et);

        mProgressView = findViewById(R.id.progressContainer);
        mListView = (ListView) findViewById(R.id.search_list);
        mEtSearch = (EditText) findViewById(R.id.search_et_search);
        mEtSearch.addTextChangedListener(onSearchContentChangeListener);


        mVDeleteSearchContent = findViewById(R.id.search_btn_delete_search_content);
        mVDeleteSearchContent.setOnClickListener(this);
        // Starts hidden because the field starts empty and the watcher only reacts to later edits.
        mVDeleteSearchContent.setVisibility(View.GONE);


        mIbGoToHome.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultsActivity.this, CDiscountHomeActivity.class);
                intent.putExtra("extraSection", MenuElement.Home.getIndex());
                // With CLEAR_TOP, an existing home activity in the task is brought forward and the
                // activities above it are closed, rather than a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mProgressView.setVisibility(View.GONE);
        // The helper gets this activity as both context and listener. It must exist before
        // switchToHistoryView, querySearch and the item click handler use it.
        mSearchHelper = new SearchHelper(this, this);
        mSearchHelper.switchToHistoryView();
        mListView.setOnItemClickListener(this);

        String searchText = getIntent().getStringExtra(URLSCHEME_SEARCHTEXT);
        boolean isVisualSearch = getIntent().getBooleanExtra(SUCCESS_VISUAL_SEARCH, false);

        // Only non-empty text triggers a search. The progress dialog is shown before the query
        // starts.
        if (!StringUtils.isNullOrEmpty(searchText)) {
            showProgressDialog();
            mSearchHelper.querySearch(searchText,isVisualSearch);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSearchLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        // Undoes what onStartQuerySearch hid and clears the helper's started flag, so the list is
        // usable again after returning from a result screen.
        mSearchHelper.setSearchStarted(false);
        Ad4PushTags.sendView(getA4S(), "screen_autocomplete");

    }

    /**
     * Launch search on item of the list based on his type.
     * @param parent Get parent of item
     * @param view Get view of item
     * @param position Get position of item
     * @param id Get id of item
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The suggestions branch needs suggestions to be the current adapter and the position to
        // be within its count. With 3 suggestions, position 3 falls through to the history branch.
        if (mSearchHelper.getCurrentAdapter() == mSearchHelper.getSuggestionsAdapter()
                && mSearchHelper.getSuggestionsAdapter().getCount() > position) {
            CDiscountUtils.hideKeyboard(this);
            mEtSearch.setText(mSearchHelper.getSuggestionsAdapter().getItem(position).getValue());
            mEtSearch.setSelection(mEtSearch.getText().length());


            mSearchHelper.querySearch(mSearchHelper.getSuggestionsAdapter().getItem(position).getValue(),false);
        } else {
            String selectedText ;

            // In the history list on phones, row 0 opens the barcode scanner. On tablets, row 0
            // does nothing. Rows above 0 are mapped by getRowRealPosition to an index in the
            // stored history list before the lookup.
            if (position == 0 && !UIUtils.isTablet(this)) {
                // Launch the barcode activity
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                startActivityForResult(intent, RC_BARCODE_CAPTURE);

            } else if (position > 0) {
                int realPosition = mSearchHelper.getHistoryAdapter().getRowRealPosition(position);
                selectedText = mSearchHelper.getHistoryAdapter().getSearchHistoryList().get(realPosition);
                mEtSearch.setText(selectedText);
                mEtSearch.setSelection(mEtSearch.getText().length());
                CDiscountUtils.hideKeyboard(this);

                mSearchHelper.querySearch(selectedText,false);
            }

        }
    }

    @Override
    public void onStartQuerySearch() {
        mListView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductNotFound(String searchString,boolean isVisualSearch) {
        Intent intent = new Intent(this,
                ProductNotFoundActivity.class);
        intent.putExtra("searchTerm", searchString);
        intent.putExtra("isVisualSearch", isVisualSearch);
        startActivity(intent);
    }

    @Override
    public EditText getEditTextSearch() {
        return mEtSearch;
    }

    @Override
    public void switchToHistoryView() {
        mListView.setAdapter(mSearchHelper.getHistoryAdapter());
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToSuggestionsView() {
        mListView.setAdapter(mSearchHelper.getSuggestionsAdapter());
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToSmallSearchView() {
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled here. Setting the text to "" also fires the watcher,
        // which hides the button.
        switch (v.getId()){
            case R.id.search_btn_delete_search_content:
                mEtSearch.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only barcode capture results are handled here; every other request code goes to the
        // superclass.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // Reads the barcode parcelable under "Barcode". The product screen receives
                    // its raw value as SCAN_RESULT and its format as SCAN_RESULT_TYPE, with the
                    // search origin attached.
                    Barcode barcode = data.getParcelableExtra("Barcode");

                    Intent intent = new Intent(this, ProductActivity.class);
                    intent.putExtra("OmnitureOrigin",OmnitureOriginEnum.Search.toString());
                    intent.putExtra("SCAN_RESULT", barcode.rawValue);
                    intent.putExtra("SCAN_RESULT_TYPE", barcode.format);

                    // Records a scan search in analytics before the product screen starts.
                    NavigationOmnitureDataResolver.getInstance().searchScan();
                    startActivity(intent);

                    Log.d(TAG, "Barcode read: " + barcode.displayValue);
                } else {
                    Log.d(TAG, "No barcode captured, intent data is null");
                }
            } else {
                Log.d(TAG, "No barcode captured, intent data is null");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
