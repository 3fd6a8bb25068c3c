package cdiscount.mobile.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.activity.base.ICDiscountBaseActivity;
import cdiscount.mobile.activity.base.ICDiscountChildFragment;
import cdiscount.mobile.context.CDiscountActivityContext;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.UrlSchemeHelper;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;

import com.ad4screen.sdk.A4S;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Cette Fragment est la base pour tous les Fragments du projet.
 */
public abstract class CDiscountBaseFragment extends Fragment {

    /**
     * Nom de la classe pour les logs
     */
    public static String TAG = CDiscountBaseFragment.class.getSimpleName();

    /**
     * Contexte de l'application
     */
    private Context context = null;

    /**
     * Contient l'info pour masquer l'actionBar ou non.
     */
    private boolean hideActionBar = false;


    /**
     * Called when a fragment is first attached to its activity.
     * onCreate(Bundle) will be called after this.

     * @param activity : Activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Keeps the application context rather than the activity, so the stored reference can
        // outlive the activity; getApplicationContext() returns null until this has run.
        super.onAttach(activity);
        // Enregistre le contexte de l'application.
        context = activity.getApplicationContext();
    }


    /**
     * Called to do initial creation of a fragment.
     * 
     * @param savedInstanceState : Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enregistre le contexte de l'application (nécessaire lors d'une rotation, par exemple).
        if (getActivity() != null) {
            // Captures the context again when the fragment is recreated, as after a rotation; it
            // is skipped when no activity is attached.
            context = getActivity().getApplicationContext();
        }

    }


    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume() {
        // Registration here pairs with unregister in onPause, so bus events reach this fragment
        // only while it is resumed.
        super.onResume();

        // Enregistre l'instance de cette classe.
        CDiscountApplication.getEventBus().register(this);

        // Tracks and redirects only on tablets, only for fragments not marked
        // ICDiscountChildFragment, and only while a URL scheme is pending.
        if (UIUtils.isTablet(getActivity()) && !(this instanceof ICDiscountChildFragment) && !TextUtils.isEmpty(PreferenceHelper.getURLSchemeToProcess())) {
            // Track
            UrlSchemeHelper.trackAcquisitionOmniture(getActivity(), PreferenceHelper.getURLSchemeToProcess());
            // Redirect
            Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    // The pending scheme is read again when this runs one second later, so it may
                    // differ from the value tracked just before.
                    UrlSchemeHelper.redirectFromURLScheme(getActivity(), PreferenceHelper.getURLSchemeToProcess());
                }
            };
            // The Handler is bound to the looper of the calling thread, here the main thread, so
            // the redirect runs there after 1000 ms.
            new Handler().postDelayed(hideRunnable, 1000);
        }

        // Doit-on tracker Omniture?
        if (ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            // Récupère la classe courante via réflection.
            Class objClass = this.getClass();

            // Vérifie qu'elle est bien annotés avec l'annotation @Omniture.
            if (objClass != null && objClass.isAnnotationPresent(Omniture.class)) {
                // getClass() gives the runtime subclass, so the @Omniture annotation and its
                // pageID are read from the concrete fragment.
                Omniture omnitureAnnotation = (Omniture) objClass.getAnnotation(Omniture.class);

                // Récupère les paramètres à utiliser (si c'est un Fragment qui implémente l'interface IOmnitureDataHandler).
                Map<String, Object> data = Collections.EMPTY_MAP;
                if (this instanceof IOmnitureDataHandler) {
                    data = ((IOmnitureDataHandler) this).getData();
                }
                // Protection if the getData() method returns null.
                if (data == null) {
                    // Falls back to the empty map so trackPage never receives null, whether or not
                    // getData() was called.
                    data = Collections.EMPTY_MAP;
                }

                // Lance le tracking de la page.
                OmnitureWrapper.trackPage(omnitureAnnotation.pageID(), data, getApplicationContext());
            }
        }
    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        // Désenregistre l'instance de cette classe-ci.
        CDiscountApplication.getEventBus().unregister(this);
        super.onPause();
    }

    /**
     * Called when the Fragment is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();

        // The list belongs to the host activity, so stopping this fragment cancels and clears
        // every request stored there, including those started by other fragments. It is null when
        // the host does not implement ICDiscountBaseActivity.
        if (getmCancellableSpiceRequestList() != null && !getmCancellableSpiceRequestList().isEmpty()) {
            for (SpiceRequest req : getmCancellableSpiceRequestList()) {
                req.cancel();
                Log.d(getClass().getSimpleName(), "SpiceRequest CANCELLED : " + req.getResultType().getSimpleName());
            }
            getmCancellableSpiceRequestList().clear();
        }
    }

    /**
     * Receives the result of an activity started from this Fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Enregistre l'activité courante dans l'application.
        CDiscountApplication app = (CDiscountApplication) getApplicationContext();
        // Requires onAttach to have run, since the context captured there is cast to
        // CDiscountApplication. The current activity is set before super dispatches the result.
        app.setCurrentActivity(getActivity());

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permet de récupère le contexte applicatif de la dernière activité
     * 
     * @return
     */
    public CDiscountActivityContext getCDiscountActivityContext() {

        // Returns null when detached. Throws IllegalArgumentException when the host does not
        // implement ICDiscountBaseActivity.
        if (getActivity() == null) {
            return null;
        } else if (getActivity() instanceof ICDiscountBaseActivity) {
            return ((ICDiscountBaseActivity) getActivity()).getCDiscountActivityContext();
        } else {
            throw new IllegalArgumentException("You cannot get context from an Activity that does not implements ICDiscountBaseActivity");
        }
    }

    /**
     * Retourne le contexte de l'application.
     * 
     * @return Application Context
     */
    protected Context getApplicationContext() {
        return context;
    }

    /**
     * Retourne le SpiceManager du projet permettant de lancer des appels webservices en arrière-plan via Android SpiceService.
     * 
     * @return
     */
    protected SpiceManager getSpiceManager() {
        // Casts without an instanceof check, so a host that does not implement
        // ICDiscountBaseActivity raises ClassCastException here.
        return (getActivity() == null ? null : ((ICDiscountBaseActivity) getActivity()).getSpiceManager());
    }

    /**
     * Vérifie si l'actionBar doit être masquée ou non pour ce Fragment.
     * 
     * @return boolean
     */
    public boolean isHideActionBar() {
        return hideActionBar;
    }

    /**
     * Permet de masquer ou d'afficher l'actionBar pour ce Fragment.
     * 
     * @param hideActionBar : boolean
     */
    public void setHideActionBar(boolean hideActionBar) {
        this.hideActionBar = hideActionBar;
    }

    protected List<SpiceRequest> getmCancellableSpiceRequestList() {
        // Null when detached or when the host does not implement ICDiscountBaseActivity.
        return (getActivity() instanceof ICDiscountBaseActivity ? ((ICDiscountBaseActivity) getActivity()).getmCancellableSpiceRequestList() : null);
    }

    /**
     * Permet de définir la liste des SpiceRequest.
     * 
     * @param mCancellableSpiceRequestList : List<SpiceRequest>
     */
    public void setmCancellableSpiceRequestList(List<SpiceRequest> mCancellableSpiceRequestList) {
        // The list is stored on the host activity, and the call is silently ignored when the host
        // does not implement ICDiscountBaseActivity.
        if (getActivity() instanceof ICDiscountBaseActivity) {
            ((ICDiscountBaseActivity) getActivity()).setmCancellableSpiceRequestList(mCancellableSpiceRequestList);
        }
    }

    /**
     * The A4S instance comes from the host activity, and this returns null when the host does not
     * implement ICDiscountBaseActivity.
     */
    protected A4S getA4S() {
        return (getActivity() instanceof ICDiscountBaseActivity ? ((ICDiscountBaseActivity) getActivity()).getA4S() : null);
    }

    /**
     * No-op when the host does not implement ICDiscountBaseActivity; the dialog belongs to the
     * activity.
     */
    protected void showProgressDialog() {
        if (getActivity() instanceof ICDiscountBaseActivity) {
            ((ICDiscountBaseActivity) getActivity()).showProgressDialog();
        }
    }

    protected void hideProgressDialog() {
        if (getActivity() instanceof ICDiscountBaseActivity) {
            ((ICDiscountBaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * Here you need to declare the type of objects that should call this method.
     * 
     * Basically you write this:
     * public void onEvent(MonEvenement evenement) {
     *      // faire un traitement
     * }
     * 
     * Where 'MonEvenement' is just a generic term of an object.
     * 
     * @param eventObject : Object
     */
    public void onEvent(Object eventObject) {

    }
}
