/*
 * Name and value pair for an HTTP header with value-based equality, so equal headers match in
 * hash-based collections.
 */
package unnamed;

public class HttpHeader {

    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpHeader header = (HttpHeader) o;
        // Two null names count as equal, and the comparison is case-sensitive, so "Accept" and
        // "accept" differ.
        if (name != null ? !name.equals(header.name) : header.name != null) return false;
        return value != null ? value.equals(header.value) : header.value == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination; null fields count as 0, consistent with
        // equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
