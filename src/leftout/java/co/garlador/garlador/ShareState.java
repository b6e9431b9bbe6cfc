package co.garlador.garlador;

import androidx.annotation.Keep;

import serialization.JsonName;

@Keep
public enum ShareState {
    /**
     * JsonName values are the serialized strings, so renaming one changes the stored format.
     */
    @JsonName("sent")
    SENT,
    @JsonName("clicked")
    CLICKED,
    @JsonName("opened")
    OPENED,
    @JsonName("installed")
    INSTALLED
}
