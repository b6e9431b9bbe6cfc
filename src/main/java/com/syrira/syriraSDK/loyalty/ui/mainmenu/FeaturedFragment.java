/*
 * The home screen's featured area for a featured offer: its picture and the time it has left.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.loyalty.model.loyalty.InfoView;
import com.syrira.syriraSDK.loyalty.model.loyalty.Offer;

import java.util.List;
import java.util.Locale;

public class FeaturedFragment extends Fragment {
    private static final String ARG_LANGUAGE = "language";

    public static FeaturedFragment newInstance(String language) {
        Bundle args = new Bundle();
        args.putString(ARG_LANGUAGE, language);
        FeaturedFragment fragment = new FeaturedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView picture = new ImageView(requireContext());
        TextView timeLeft = new TextView(requireContext());
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(timeLeft);
        List<Offer> featured = new ViewModelProvider(requireActivity()).get(MainMenuViewModel.class)
                .featuredOffers.getValue();
        if (featured != null && !featured.isEmpty()) {
            Offer offer = featured.get(0);
            InfoView info = offer.getAssets() == null ? null : offer.getAssets().getInfoView();
            if (info != null && info.getIcon() != null) {
                Syrira.getInstance().getImageLoader().loadInto(
                        info.getIcon().getUrl(requireArguments().getString(ARG_LANGUAGE)), picture);
            }
            if (offer.getTimeLeft() > 0) {
                long left = offer.getTimeLeft();
                timeLeft.setText(String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            }
        }
        return root;
    }
}
