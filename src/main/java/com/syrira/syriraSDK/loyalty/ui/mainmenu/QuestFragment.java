/*
 * The home screen's featured area for a quest under way: the quest's title and subtitle from its
 * detail view, aligned to the reading direction.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.syrira.syriraSDK.loyalty.base.wrappers.WPTextView;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.detailviewmodel.DetailView;
import com.syrira.syriraSDK.loyalty.model.loyalty.Offer;

import java.util.List;

public class QuestFragment extends Fragment {
    private static final String ARG_LANGUAGE = "language";
    private static final String ARG_RTL = "rtl";

    public static QuestFragment newInstance(String language, boolean rtl) {
        Bundle args = new Bundle();
        args.putString(ARG_LANGUAGE, language);
        args.putBoolean(ARG_RTL, rtl);
        QuestFragment fragment = new QuestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity((requireArguments().getBoolean(ARG_RTL) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        List<Offer> featured = new ViewModelProvider(requireActivity()).get(MainMenuViewModel.class)
                .featuredOffers.getValue();
        if (featured != null && !featured.isEmpty() && featured.get(0).getAssets() != null) {
            DetailView detail = featured.get(0).getAssets().getDetailView();
            if (detail != null) {
                root.addView(text(detail.getTitle()));
                root.addView(text(detail.getSubTitle()));
            }
        }
        return root;
    }

    private WPTextView text(WPText text) {
        WPTextView view = new WPTextView(requireContext());
        if (text != null && text.getText() != null) {
            String value = text.getText().get(requireArguments().getString(ARG_LANGUAGE));
            view.applyText(value == null ? "" : value).applyStyle(text.getStyle());
        }
        return view;
    }
}
