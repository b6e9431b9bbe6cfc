package co.garlador.garlador;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ShareState {
    /**
     * SerializedName values are the serialized strings, so renaming one changes the stored format.
     */
    @SerializedName("sent")
    SENT,
    @SerializedName("clicked")
    CLICKED,
    @SerializedName("opened")
    OPENED,
    @SerializedName("installed")
    INSTALLED
}
