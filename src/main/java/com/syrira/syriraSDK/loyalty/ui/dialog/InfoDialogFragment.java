/*
 * The loyalty screens' dialog: the no-connection error, an offer's information, a failed request
 * with a retry, a reward's redeem confirmation, and a finished request's result. Its buttons and
 * its dismissal are reported to the screen as a DialogListener.
 */
package com.syrira.syriraSDK.loyalty.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.LocalStrings;
import com.syrira.syriraSDK.loyalty.base.BaseLoyaltyActivity;
import com.syrira.syriraSDK.loyalty.base.wrappers.progress.WPBlinkLoader;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDialogFragment extends DialogFragment {
    public static final int TYPE_NO_CONNECTION = 0;
    public static final int TYPE_OFFER_INFO = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_REDEEM = 3;
    public static final int TYPE_RESULT = 5;
    private static final String ARG_TYPE = "type";
    private static final String ARG_OFFER_ID = "offer_id";
    private static final String ARG_CODE = "code";
    private static final String ARG_BODY = "body";

    /**
     * The dialog's content and buttons; hidden while the redeem request runs.
     */
    public View loadingView;
    /**
     * Shown instead of the content while the redeem request runs.
     */
    public WPBlinkLoader resultView;
    /**
     * Set once the redeem request has been started from this dialog.
     */
    public boolean stated;
    private TextView titleView;
    private TextView messageView;

    public static InfoDialogFragment newInstance(String offerId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_OFFER_INFO);
        args.putString(ARG_OFFER_ID, offerId);
        return withArguments(args);
    }

    public static InfoDialogFragment newErrorInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_NO_CONNECTION);
        return withArguments(args);
    }

    public static InfoDialogFragment newInstance(ApiResponse response, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_CODE, response.getCode());
        args.putString(ARG_BODY, response.getBody());
        return withArguments(args);
    }

    private static InfoDialogFragment withArguments(Bundle args) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int type() {
        return requireArguments().getInt(ARG_TYPE);
    }

    private DialogListener listener() {
        return getActivity() instanceof DialogListener ? (DialogListener) getActivity() : new DialogListener() {
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocalStrings strings = new LocalStrings(FontProvider.getInstance().localStrings);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        messageView = new TextView(requireContext());
        content.addView(titleView);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setGravity(Gravity.END);
        content.addView(buttons);
        root.addView(content);
        loadingView = content;
        resultView = new WPBlinkLoader(requireContext());
        resultView.setVisibility(View.GONE);
        root.addView(resultView);

        final int type = type();
        final DialogListener listener = listener();
        switch (type) {
            case TYPE_NO_CONNECTION:
                titleView.setText(strings.getString("no_connection_title"));
                messageView.setText(strings.getString("no_connection"));
                addButton(buttons, strings.getString("ok"), () -> {
                    dismiss();
                    listener.onPrimaryDialogDismissed(1);
                });
                break;
            case TYPE_OFFER_INFO:
                addButton(buttons, strings.getString("ok"), () -> {
                    dismiss();
                    listener.onPrimaryDialogDismissed(0);
                });
                loadOffer(requireArguments().getString(ARG_OFFER_ID));
                break;
            case TYPE_ERROR:
                titleView.setText(strings.getString("error_title"));
                messageView.setText(new ApiResponse(requireArguments().getInt(ARG_CODE),
                        requireArguments().getString(ARG_BODY)).getMessage());
                addButton(buttons, strings.getString("close"), () -> {
                    dismiss();
                    listener.onCloseRequested(type);
                });
                addButton(buttons, strings.getString("retry"), () -> {
                    dismiss();
                    if (getActivity() instanceof BaseLoyaltyActivity) {
                        ((BaseLoyaltyActivity) getActivity()).onPageRetry(0);
                    }
                });
                break;
            case TYPE_REDEEM:
                showTexts(requireArguments().getString(ARG_BODY));
                addButton(buttons, strings.getString("cancel"), () -> {
                    dismiss();
                    listener.onRedeemCancelled(type);
                });
                addButton(buttons, strings.getString("redeem"), () -> listener.onRedeemConfirmed(type));
                break;
            default:
                showTexts(requireArguments().getString(ARG_BODY));
                addButton(buttons, strings.getString("ok"), () -> {
                    dismiss();
                    listener.onRedeemConfirmed(type);
                    if (getActivity() instanceof BaseLoyaltyActivity) {
                        ((BaseLoyaltyActivity) getActivity()).onPageRefresh(0);
                    }
                });
                break;
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(root);
        return dialog;
    }

    private void addButton(LinearLayout buttons, String text, Runnable action) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }

    /**
     * The title and description of the JSON the dialog was made with.
     */
    private void showTexts(String body) {
        try {
            JSONObject json = new JSONObject(body);
            titleView.setText(text(json.optJSONObject("title")));
            messageView.setText(text(json.optJSONObject("description")));
        } catch (JSONException e) {
            messageView.setText(body);
        }
    }

    private static String text(JSONObject asset) {
        if (asset == null) {
            return "";
        }
        WPText text = JsonUtils.gson().fromJson(asset.toString(), WPText.class);
        String value = text.getText() == null ? null : text.getText().get(FontProvider.getInstance().getLanguage());
        return value == null ? "" : value;
    }

    private void loadOffer(String offerId) {
        Syrira.getInstance().networkManager.content("OFFER", offerId, new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                titleView.post(() -> showTexts(response.getBody()));
            }

            @Override
            public void onError(ApiResponse response) {
                titleView.post(() -> messageView.setText(response.getMessage()));
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener().onSecondaryDialogDismissed(type());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            listener().onDismissed(type());
        }
    }

    /**
     * What a screen hears from the dialog; each call has a default that does nothing.
     */
    public interface DialogListener {
        default void onPrimaryDialogDismissed(int tag) {
        }

        default void onSecondaryDialogDismissed(int tag) {
        }

        default void onRedeemConfirmed(int action) {
        }

        default void onRedeemCancelled(int action) {
        }

        default void onDismissed(int requestCode) {
        }

        default void onCloseRequested(int requestCode) {
        }
    }
}
