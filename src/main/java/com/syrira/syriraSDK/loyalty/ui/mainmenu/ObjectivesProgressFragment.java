/*
 * The home screen's featured area for objectives: the current stage's status and the time left.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.LocalStrings;

import java.util.Locale;

public class ObjectivesProgressFragment extends Fragment {
    private static final String ARG_LANGUAGE = "language";
    private static final String ARG_STATUS = "status";
    private static final String ARG_TIME_LEFT = "time_left";

    public static ObjectivesProgressFragment newInstance(String language, String status, long timeLeft) {
        Bundle args = new Bundle();
        args.putString(ARG_LANGUAGE, language);
        args.putString(ARG_STATUS, status);
        args.putLong(ARG_TIME_LEFT, timeLeft);
        ObjectivesProgressFragment fragment = new ObjectivesProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocalStrings strings = new LocalStrings(FontProvider.getInstance().localStrings);
        long left = requireArguments().getLong(ARG_TIME_LEFT);
        TextView progress = new TextView(requireContext());
        progress.setGravity(Gravity.CENTER);
        progress.setText(String.format(Locale.US, "%s  %d:%02d:%02d",
                strings.getString(requireArguments().getString(ARG_STATUS)), left / 3600, left / 60 % 60, left % 60));
        return progress;
    }
}
