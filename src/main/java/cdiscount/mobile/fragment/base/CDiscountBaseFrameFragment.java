/*
 * Shows a popup-style frame anchored under a button: a small indicator is centred below the
 * button's horizontal span, and a fixed-width container sits just beneath it, pushed left when it
 * would overflow the right screen edge. The button's coordinates go into the fragment arguments
 * through newInstance, and onCreateView reads them back to position both views. The content is
 * swapped into the container through the child fragment manager. A click on the transparent
 * backdrop optionally posts a stored event on the application event bus, then triggers the
 * activity's back navigation.
 */
package cdiscount.mobile.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;

/**
 * Cette classe est utilisé pour déterminer le style du Frame (fond, triangle, position).
 */
public class CDiscountBaseFrameFragment extends CDiscountBaseFragment implements View.OnClickListener {

    
    /**
     * Nom de la classe pour les logs
     */
    public static final String TAG = CDiscountBaseFrameFragment.class.getSimpleName();
    
    /**
     * Clef du bundle permettant de stocker la position en X du début de du btn.
     */
    private static final String KEY_X_START = "key_x_start";
    
    /**
     * Clef du bundle permettant de stocker la position en X de fin du btn.
     */
    private static final String KEY_X_END = "key_x_end";
    
    /**
     * Clef du bundle permettant de stocker la position en Y de fin du btn.
     */
    private static final String KEY_Y_END = "key_y_end";

    /**
     * Event à lancer en cas de dismiss.
     */
    private Object event = null;


    /**
     * Coordinates travel in the arguments Bundle rather than fields, so the framework restores
     * them when it recreates the fragment.
     */
    public static CDiscountBaseFrameFragment newInstance(int xStart, int xEnd, int yEnd) {
        CDiscountBaseFrameFragment f = new CDiscountBaseFrameFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_X_START, xStart);
        args.putInt(KEY_X_END, xEnd);
        args.putInt(KEY_Y_END, yEnd);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_frame, container, false);

        View vTransparency = v.findViewById(R.id.fragment_base_frame_transparency);
        View vIndicator = v.findViewById(R.id.fragment_base_frame_indicator);
        View vContainer = v.findViewById(R.id.fragment_base_frame_container);
        vTransparency.setOnClickListener(this);

        // Without arguments, the indicator and container keep the positions defined in the layout.
        if (getArguments() != null) {
            int xStart = getArguments().getInt(KEY_X_START);
            int xEnd = getArguments().getInt(KEY_X_END);
            int yEnd = getArguments().getInt(KEY_Y_END);

            placeIndicatorView(vIndicator, xStart, xEnd, yEnd);
            placeContainerView(vContainer, xStart, xEnd, yEnd);
        }

        return v;
    }


    public void setFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Replace swaps out any child already in the container, so only one content fragment is
        // shown at a time.
        FragmentTransaction ft = fragmentManager.beginTransaction().replace(R.id.fragment_base_frame_container, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }


    public void setEvent(Object event) {
        this.event = event;
    }


    /**
     * Centres the indicator under the button, e.g. xStart 700, xEnd 780 and a 40 px indicator give
     * xMiddle 740 and a left margin of 720, with the top margin at yEnd.
     */
    private void placeIndicatorView(View vIndicator, int xStart, int xEnd, int yEnd) {
        int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_triangle_width);
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_triangle_height);

        int xMiddle = xStart + ((xEnd - xStart) / 2);
        int xLeftMargin = xMiddle - (indicatorWidth / 2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
        layoutParams.setMargins(xLeftMargin, yEnd, 0, 0);
        vIndicator.setLayoutParams(layoutParams);
    }


    private void placeContainerView(View vContainer, int xStart, int xEnd, int yEnd) {

        int containerWidth = getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_container_width);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_right_margin);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_container_margin_bottom);

        // Taille de l'écran.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();

        // Example: xStart 700, xEnd 780, width 300, right margin 20 and screen 800 give xMiddle
        // 740, frameXStart 590 and frameYEnd 910.
        int xMiddle = xStart + ((xEnd - xStart) / 2);
        int frameXStart = xMiddle - (containerWidth / 2);
        // frameYEnd holds the right edge of the centred container plus the right margin, an x
        // coordinate.
        int frameYEnd = xMiddle + (containerWidth / 2) + rightMargin;
        int yContainerStart = yEnd;

        // Si à droite le Frame ne rentre pas on se bas sur le margin droit.
        if (frameYEnd > screenWidth) {
            // With the example numbers, 910 exceeds 800, so the container is pinned at 800 - 300 -
            // 20 = 480.
            frameXStart = screenWidth - containerWidth - rightMargin;
        }

        // The container starts below the indicator, so its top margin is yEnd plus the indicator
        // height.
        yContainerStart = yContainerStart + getResources().getDimensionPixelSize(R.dimen.fragment_base_frame_triangle_height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(frameXStart, yContainerStart, 0, bottomMargin);
        vContainer.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_base_frame_transparency:
                if (getActivity() != null) {
                    // The event, if set, is posted before going back so subscribers receive it
                    // while the activity is still attached.
                    if (event != null) {
                        CDiscountApplication.getEventBus().post(event);
                    }
                    getActivity().onBackPressed();
                }
                break;
        }
    }

}
