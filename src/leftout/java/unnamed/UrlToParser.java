/*
 * Parses text with an urlto: or URLTO: prefix into the part after the next colon plus the optional
 * part between the prefix and that colon.
 */
package unnamed;

public final class UrlToParser extends PrefixedParser {
    @Override
    public ResolvedUrl parse(ParseInput input) {
        String text = extractText(input);
        if (!text.startsWith("urlto:") && !text.startsWith("URLTO:")) {
            return null;
        } else {
            int portEnd;
            // A second colon is required: "urlto:ab:rest" yields rest and ab, "urlto::rest" yields
            // rest and null, and "urlto:rest" yields null.
            if ((portEnd = text.indexOf(':', 6)) < 0) {
                return null;
            } else {
                return new ResolvedUrl(text.substring(portEnd + 1), portEnd > 6 ? text.substring(6, portEnd) : null);
            }
        }
    }
}
