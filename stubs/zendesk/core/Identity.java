/* Stands in for the Zendesk SDK's Identity (zendesk.core). */
package zendesk.core;

public interface Identity {
}
