/*
 * The home screen's featured area for a completed quest: the quest's completed picture.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syrira.syriraSDK.Syrira;

import java.util.Collections;

public class CompletedOfferFragment extends Fragment {
    private static final String ARG_URL = "url";

    public static CompletedOfferFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        CompletedOfferFragment fragment = new CompletedOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView picture = new ImageView(requireContext());
        Syrira.getInstance().getImageLoader().loadInto(
                Collections.singletonList(requireArguments().getString(ARG_URL)), picture);
        return picture;
    }
}
