package cdiscount.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;

/**
 * Placeholder that shows the loading panel while a screen's content is fetched; the host replaces
 * it once the content is there.
 */
public class ProgressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loading_panel, container, false);
    }
}
