/* Stands in for the Didomi SDK's EventListener (io.didomi.sdk.events): the SDK's events, of which the code hears the notice closing. */
package io.didomi.sdk.events;

public class EventListener {
    public void hideNotice(HideNoticeEvent event) {
    }
}
