package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * The app's Garlador API key, as the backend and the default link base take it.
 */
final class ApiKeyHolder {
    private final String apiKey;

    private ApiKeyHolder(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The key without surrounding blanks; an empty key is refused. */
    static ApiKeyHolder create(@NonNull String apiKey) {
        String trimmed = apiKey.trim();
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("Garlador API key is empty");
        }
        return new ApiKeyHolder(trimmed);
    }

    @NonNull
    String getApiKey() {
        return apiKey;
    }
}
