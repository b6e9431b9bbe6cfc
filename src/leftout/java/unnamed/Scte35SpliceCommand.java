/*
 * Base for splice command entries, whose toString reports only the simple name of the runtime
 * subclass.
 */
package unnamed;

@ApiMarker
public abstract class Scte35SpliceCommand implements MetadataContainer.Entry {
    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
