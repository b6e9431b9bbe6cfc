/* Stands in for the Zendesk SDK's Configuration (zendesk.configurations): what a support screen is opened with. */
package zendesk.configurations;

public interface Configuration {
}
