package cdiscount.mobile.fragment.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.R;

/**
 * Permet de simplifier la création d'une liste dans un Fragment.
 * 
 * Contient les méthodes de bases pour initialiser un ListView.
 */
public abstract class CDiscountBaseListFragment extends CDiscountBaseFragment {

    /**
     * ListView
     */
    protected ListView mListView;

    /**
     * Progress pour attendre l'affichage des articles.
     */
    protected LinearLayout mLltProgress;

    /**
     * TextView utilisé si vide.
     */
    protected TextView mTvEmpty;

    /**
     * Adaptateur pour le ListView.
     */
    protected ListAdapter mAdapter;

    /**
     * Performed when onCreateView is finished, but just before the End-User can access the View.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The layout must contain a ListView with id android.R.id.list; otherwise setDivider below
        // throws.
        super.onActivityCreated(savedInstanceState);

        // Enregistre le ListView
        mListView = (ListView) getView().findViewById(android.R.id.list);

        // Progress bar.
        mLltProgress = (LinearLayout) getView().findViewById(R.id.progressContainer);

        // Vérifie si une TextView est utilisé si aucun article.
        View v = getView().findViewById(android.R.id.empty);
        // The empty view is optional and is used only when it is a TextView.
        if (v instanceof TextView) {
            mTvEmpty = (TextView) v;
        }

        // Couleur de la bordure text.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_divider_color)));
        // Taille de la bordure text.
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.listview_divider_height));

        // The progress stays visible until setListAdapter is called.
        if (mLltProgress != null) {
            // Rendre l'icône de Chargement visible par défaut.
            mLltProgress.setVisibility(View.VISIBLE);
        }

        if (mTvEmpty != null) {
            // Le composant à Vide par défaut.
            mListView.setEmptyView(v);
        }
    }

    /**
     * Provide the text shown when the list is empty.
     * 
     * @param stringResID : int
     */
    protected void setEmptyText(int stringResID) {
        // No-op when the layout has no empty TextView. It must be called after onActivityCreated.
        if (mTvEmpty != null) {
            mTvEmpty.setText(stringResID);
        }
    }

    /**
     * Provide the adapter for the list view.
     * 
     * @param adapter : adapter
     */
    protected void setListAdapter(ListAdapter adapter) {

        // Progress is hidden even for a null adapter. The null is then stored, while the ListView
        // keeps its previous adapter.
        if (mLltProgress != null) {
            // Rendre l'icône de Chargement invisible car les articles ont été chargés.
            mLltProgress.setVisibility(View.INVISIBLE);
        }

        // Sauvegarde l'adaptateur.
        mAdapter = adapter;

        // N'assigne l'adaptateur au ListView que s'il n'est pas null.
        if (adapter != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Get the list view's adapter.
     */
    protected ListAdapter getListAdapter() {
        return mAdapter;
    }

    /**
     * Get the list view widget.
     */
    protected ListView getListView() {
        return mListView;
    }
}
