/*
 * Connects a search field to suggestion requests, search requests and a history list, and tells a
 * SearchListener which view to show. The field comes from the listener at construction and feeds
 * text changes, keyboard actions and list item clicks into this class. Text of three or more
 * characters asks the server for suggestions, and a submitted text starts a search through the
 * activity's SpiceManager. A search either opens the product list or reports "not found" to the
 * listener. mCurrentAdapter decides what a list click means, mSearchStarted blocks view switches
 * while a request is pending, and mQuerySearchRunning makes suggestion answers that arrive during
 * a search be ignored.
 */
package cdiscount.mobile.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import cdiscount.mobile.activity.base.ICDiscountBaseActivity;
import cdiscount.mobile.activity.search.TakePictureActivity;
import cdiscount.mobile.adapter.AutoSuggestAdapter;
import cdiscount.mobile.adapter.SearchHistoryAdapter;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.catalog.productlist.BaseProductListFragment;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response.Suggestion;
import cdiscount.mobile.models.Services.SearchEngine.Response.AutoSuggestResponse;
import cdiscount.mobile.models.Services.SearchEngine.Response.SearchResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.SearchEngine.AutoSuggestSpiceRequest;
import cdiscount.mobile.network.Services.SearchEngine.SearchSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.vision.BarcodeCaptureActivity;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;

public class SearchHelper implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private static final String TAG = SearchHelper.class.getSimpleName();

    /**
     * Request code given to startActivityForResult when barcode capture is launched; the activity
     * receives it back with the result.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    private static final int ZBAR_SCANNER_REQUEST = 1337;

    /**
     * Taken from the listener in initEditText; every text read and write in this class goes
     * through this field, not through the views passed to callbacks.
     */
    private EditText mEtSearch;

    private Activity mActivity;
    /**
     * Same object as mActivity seen through its other type; the constructor casts it, so the base
     * activity passed in must also be an Activity.
     */
    private ICDiscountBaseActivity mBaseActivity;

    /**
     * Null until the first suggestion answer with three or more characters in the field; after
     * that the same instance is cleared and refilled.
     */
    private AutoSuggestAdapter mSuggestionsAdapter;
    /**
     * Set only by the switchTo methods and compared by identity with the history adapter to decide
     * whether a click is a history row or a suggestion.
     */
    private Adapter mCurrentAdapter;

    /**
     * While true, switchToHistoryView and switchToSuggestionsView do nothing; querySearch and
     * querySuggestions set it, and their request answers clear it.
     */
    private boolean mSearchStarted;

    /**
     * True from the start of a search until its answer or the next suggestion request. Suggestion
     * answers arriving then are ignored.
     */
    private boolean mQuerySearchRunning;

    /**
     * Created on the first suggestion request and reused afterwards with only its keyword
     * replaced.
     */
    private AutoSuggestSpiceRequest mAutoSuggestSpiceRequest;
    private SearchHistoryAdapter mHistoryAdapter;

    //Filter/order parameters
    private FilterOrderBy mFilterOrderBy = FilterOrderBy.Relevance;
    /**
     * The sort order and these category filters are passed into each search request built by
     * querySearch.
     */
    private ArrayList<CategoryFilter> mCategoryFilter = new ArrayList<CategoryFilter>();

    //Listener
    private SearchListener mSearchListener;

    /* ************************************************************************************************************************************
     *
     * Initialize Search Helper implement all listeners and helpers to manage Auto suggestion and history
     *
     *************************************************************************************************************************************/

    public SearchHelper(ICDiscountBaseActivity baseActivity, SearchListener listener) {
        // The listener must be stored before init(), because initEditText asks it for the search
        // field.
        this.mSearchListener = listener;
        this.mBaseActivity = baseActivity;
        // Throws ClassCastException if the base activity is not an Activity.
        this.mActivity = (Activity) baseActivity;
        init();
    }

    /* ************************************************************************************************************************************
     *
     * Properties
     *
     *************************************************************************************************************************************/

    public Adapter getCurrentAdapter() {
        return mCurrentAdapter;
    }

    public SearchHistoryAdapter getHistoryAdapter() {
        return mHistoryAdapter;
    }

    public AutoSuggestAdapter getSuggestionsAdapter() {
        return mSuggestionsAdapter;
    }

    private SearchListener getSearchListener() {
        return mSearchListener;
    }

    private boolean isSearchStarted() {
        return mSearchStarted;
    }

    /*
     *  TODO
     *  Review this setter/ flag
     */
    public void setSearchStarted(boolean searchStarted) {
        this.mSearchStarted = searchStarted;
    }

    /* ************************************************************************************************************************************
     *
     * Initialization
     *
     *************************************************************************************************************************************/

    private void init() {
        // Field listeners are registered before the history adapter exists, so a text change fired
        // in between would reach code that uses a null history adapter.
        initEditText();

        initHistoryAdapter();
    }

    private void initHistoryAdapter() {

        SearchHistoryList searchList = SearchHistoryList.getSearchHistoryList();

        // Reverses the order of the returned list before it is given to the adapter.
        Collections.reverse(searchList);
        // Passing this makes the adapter's buttons report clicks to onClick.
        mHistoryAdapter = new SearchHistoryAdapter(mActivity, searchList, this);
    }

    private void initEditText() {
        mEtSearch = getSearchListener().getEditTextSearch();
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);

        // Item clicks are only wired for an AutoCompleteTextView; a plain EditText gets text and
        // keyboard handling only.
        if (mEtSearch instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) mEtSearch).setOnItemClickListener(mOnItemClickListener);
        }
    }



    /* ************************************************************************************************************************************
     *
     * View.OnClickListener
     *
     * Listener for the clicks on the buttons in the history list view.
     *
     *************************************************************************************************************************************/
    @Override
    public void onClick(View v) {
        //The history items needs to be removable. The clicks on the delete button of each item are captured here.
        //The position of the item can be retrieve using tag of the item.

        if (v.getTag() != null && v.getTag() instanceof Integer) {
            // The adapters store the row position as an Integer tag on the clicked view.
            int position = (int) v.getTag();
            if (mCurrentAdapter == getHistoryAdapter()) {
                // Rows of view type 0 are action rows, handled only on smartphones: position 0
                // opens barcode capture, and position 1 opens the picture screen if that library
                // is enabled in config. Other rows are history entries whose delete button lands
                // here.
                if (getHistoryAdapter().getItemViewType(position) == 0) {
                    if(UIUtils.isSmartPhone( mActivity )) {
                        if (position == 0) {
                            Log.i(TAG, "Start ZBarScannerActivity");

                            // launch barcode activity.
                            Intent intent = new Intent(mActivity, BarcodeCaptureActivity.class);
                            mActivity.startActivityForResult(intent, RC_BARCODE_CAPTURE);
                        } else if (position == 1) {
                            if (ConfigHelper.isLibraryEnabled(Library.Camfind)) {
                                Intent intent = new Intent(mActivity, TakePictureActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // Converts the list position into the index inside the history list before
                    // removing, then saves and refreshes in that order.
                    position = getHistoryAdapter().getRowRealPosition(position);
                    getHistoryAdapter().getSearchHistoryList().remove(position);
                    getHistoryAdapter().getSearchHistoryList().saveToPreferences();
                    getHistoryAdapter().notifyDataSetChanged();
                }
            } else if (getSuggestionsAdapter().getCount() > position) {

                // Only fills the field; setText fires afterTextChanged, which with three or more
                // characters requests suggestions for the new text instead of searching.
                mEtSearch.setText(getSuggestionsAdapter().getItem(position).getValue());
                mEtSearch.setSelection(mEtSearch.getText().length());
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Branches by length: "ab" shows the small view, "abc" requests suggestions, and an empty
        // field goes back to history. The Editable argument is ignored and the field is read
        // instead.
        if (!TextUtils.isEmpty(mEtSearch.getText()) && mEtSearch.getText().length() < 3) {
            getSearchListener().switchToSmallSearchView();

        } else if (mEtSearch.getText() != null && mEtSearch.getText().length() > 2) {
            querySuggestions( mEtSearch.getText().toString() );
        } else {
            switchToHistoryView();
        }
    }

    /* ************************************************************************************************************************************
     *
     * TextView.OnEditorActionListener
     *
     * Listener called when a keyboard button is clicked.
     *
     *************************************************************************************************************************************/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        // && binds tighter than ||, so a key event counts only as Enter key-down, while the search
        // and done IME actions count whatever the event is.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (v.getText() != null) {
                // An empty text still reaches querySearch, which then only hides the keyboard.
                this.querySearch(v.getText().toString(), false);
            }
            // Returning true consumes the action so the default editor handling does not run.
            handled = true;
        }
        return handled;
    }

    /* ************************************************************************************************************************************
     *
     * Methods
     *
     *************************************************************************************************************************************/

    /*
     * Try to do the search and open the product list when results are found.
     * The user can do the search by clicking a suggestion in the list (auto completion),
     * or by the history that he did. The search can also be done by pressing the Search button
     * in the keyboard.
     */
    public void querySearch(final String searchString, final boolean isVisualSearch) {

        //Close keyboard
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the empty check, so it closes even when nothing is
        // searched.
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

        if (searchString != null && !searchString.isEmpty()) {

            setSearchStarted(true);
            // Set before the request starts so any suggestion answer arriving in the meantime is
            // dropped.
            mQuerySearchRunning = true;

            if (null != getSearchListener()) {
                getSearchListener().onStartQuerySearch();
            }


            if (!isVisualSearch) {
                //history search should only contains text search
                getHistoryAdapter().getSearchHistoryList().add(searchString);
                getHistoryAdapter().getSearchHistoryList().saveToPreferences();
            }

            // Builds the request with the current sort order, sort field and category filters.
            final SearchSpiceRequest searchSpiceRequest = new SearchSpiceRequest(searchString, BaseProductListFragment.ITEM_PER_PAGE, 0, mFilterOrderBy.getSortOrder(), mFilterOrderBy.getSortField(), true, mCategoryFilter, isVisualSearch);


            // RoboSpice may answer from its cache for one minute under the request's cache key, so
            // repeating the same search inside that window can skip the network.
            mBaseActivity.getSpiceManager().execute(searchSpiceRequest, searchSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<SearchResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    super.onRequestFailure(spiceException);
                    mBaseActivity.hideProgressDialog();
                    // Both flags are cleared so views can switch again after a failed search.
                    mQuerySearchRunning = false;
                    setSearchStarted(false);

                    if (null != getSearchListener()) {
                        getSearchListener().onProductNotFound(searchString, isVisualSearch);
                    }
                }

                @Override
                public void onRequestSuccess(SearchResponse searchResponse) {

                    mBaseActivity.hideProgressDialog();

                    // Uses the server's search word when the answer has a non-empty one, otherwise
                    // the string the user submitted; this value is what the listener or the
                    // product list receives.
                    final String usedSearch;
                    if (searchResponse != null && searchResponse.getSearchAnswer() != null
                            && !TextUtils.isEmpty(searchResponse.getSearchAnswer().getSearchWord())) {
                        usedSearch = searchResponse.getSearchAnswer().getSearchWord();
                    } else {
                        usedSearch = searchString;
                    }

                    mQuerySearchRunning = false;
                    setSearchStarted(false);

                    if (searchResponse != null && searchResponse.getSearchAnswer() != null) {
                        // For a visual search, the server's word is the first text that can go
                        // into history, so it is added, saved and shown here.
                        if (isVisualSearch && !TextUtils.isEmpty(searchResponse.getSearchAnswer().getSearchWord())) {
                            getHistoryAdapter().getSearchHistoryList().add(searchResponse.getSearchAnswer().getSearchWord());
                            getHistoryAdapter().getSearchHistoryList().saveToPreferences();
                            getHistoryAdapter().notifyDataSetChanged();
                        }

                        // A null or empty result list counts as "not found"; otherwise the catalog
                        // navigation opens the product list for usedSearch.
                        if (searchResponse.getSearchAnswer().getSearchResultList() == null || searchResponse.getSearchAnswer().getSearchResultList().size() == 0) {
                            if (null != getSearchListener()) {
                                getSearchListener().onProductNotFound(usedSearch, isVisualSearch);
                            }
                        } else {
                            CatalogNavigationContext.getInstance().navigateToProductList(mActivity, usedSearch, isVisualSearch);

                        }
                    } else {
                        setSearchStarted(false);
                        if (null != getSearchListener()) {
                            getSearchListener().onProductNotFound(usedSearch, isVisualSearch);
                        }
                    }
                }
            });

        }
    }

    private void querySuggestions(final String s) {
        // The first call creates the request; later calls replace its keyword.
        if (null == mAutoSuggestSpiceRequest) {
            mAutoSuggestSpiceRequest = new AutoSuggestSpiceRequest(s);
        } else {
            mAutoSuggestSpiceRequest.setKeyword(s);
        }

        // Blocks view switches until this request answers. A suggestion asked for after a search
        // started is answered again, so a search left unanswered (screen stopped) blocks nothing.
        setSearchStarted(true);
        mQuerySearchRunning = false;
        mBaseActivity.getSpiceManager().execute(mAutoSuggestSpiceRequest, mAutoSuggestSpiceRequest.getCacheKey(), -1L, new RequestListener<AutoSuggestResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A search started after this request, so the answer is dropped and the flags and
                // views stay as the search set them.
                if (mQuerySearchRunning) {
                    return;
                }
                // A failed suggestion request only unblocks view switches; the shown view does not
                // change.
                setSearchStarted(false);
            }

            @Override
            public void onRequestSuccess(AutoSuggestResponse autoSuggestResponse) {
                if (mQuerySearchRunning) {
                    return;
                }
                setSearchStarted(false);
                // Checks the field as it is now rather than the keyword sent, so text shortened
                // while the request was pending leads to the small view or history instead of
                // stale suggestions.
                if (mEtSearch.getText() != null && (mEtSearch.getText().length() > 0) && mEtSearch.getText().length() < 3) {
                    getSearchListener().switchToSmallSearchView();
                } else if (mEtSearch.getText() != null && mEtSearch.getText().length() > 2) {

                    // On the first answer the adapter is created; later answers clear and refill
                    // the same instance, so mCurrentAdapter keeps pointing at the live adapter.
                    if (getSuggestionsAdapter() == null) {
                        // init adapter
                        mSuggestionsAdapter = new AutoSuggestAdapter(mActivity, autoSuggestResponse.getSuggestionResults(), SearchHelper.this);
                    } else {
                        // update adapter
                        getSuggestionsAdapter().clear();

                        // ArrayAdapter.addAll exists only from API 11, so older devices add items
                        // one at a time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            getSuggestionsAdapter().addAll(autoSuggestResponse.getSuggestionResults());
                        } else {
                            for (Suggestion s : autoSuggestResponse.getSuggestionResults()) {
                                getSuggestionsAdapter().add(s);
                            }
                        }
                    }
                    switchToSuggestionsView();
                } else {
                    switchToHistoryView();

                }
            }
        });
    }

    public void switchToHistoryView() {
        // Skips the switch during a pending request and when history is already shown, so the
        // listener is not told again.
        if (!isSearchStarted() && getCurrentAdapter() != getHistoryAdapter()) {
            mCurrentAdapter = getHistoryAdapter();
            getSearchListener().switchToHistoryView();
        }
    }

    private void switchToSuggestionsView() {
        // Has no check for the current adapter, so each accepted suggestion answer notifies the
        // listener again.
        if (!isSearchStarted() ) {
            mCurrentAdapter = getSuggestionsAdapter();
            getSearchListener().switchToSuggestionsView();
        }
    }


    /* ************************************************************************************************************************************
    *
    * Listeners
    *
    *************************************************************************************************************************************/

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A history pick fills the field and searches at once. setText triggers a
                // suggestion request, but querySearch runs right after and sets
                // mQuerySearchRunning, so that suggestion answer is dropped.
                if (mCurrentAdapter == getHistoryAdapter()) {
                    mEtSearch.setText(getHistoryAdapter().getItem(getHistoryAdapter().getRowRealPosition(position)));
                    mEtSearch.setSelection(mEtSearch.getText().length());
                    querySearch(mEtSearch.getText().toString(), false);
                } else {
                    // Ignores a position beyond the current suggestion count.
                    if (getSuggestionsAdapter().getCount() > position) {
                        mEtSearch.setText(getSuggestionsAdapter().getItem(position).getValue());
                        mEtSearch.setSelection(mEtSearch.getText().length());
                        querySearch(mEtSearch.getText().toString(), false);
                    }
                }
        }
    };

    /*  Interface
     *
     * Callbacks used by the search helper to drive the search screen
     * (edit text, history, suggestions and search results).
     */
    public interface SearchListener {
        void onStartQuerySearch();
        /**
         * Receives the search word actually used: the server's word when it gave one, otherwise
         * the typed text.
         */
        void onProductNotFound(String searchString, boolean isVisualSearch);
        void switchToHistoryView();
        void switchToSuggestionsView();
        void switchToSmallSearchView();
        /**
         * Called once, from the constructor; its result is used without a null check.
         */
        EditText getEditTextSearch();
    }
}
