/* Stands in for the Didomi SDK's HideNoticeEvent (io.didomi.sdk.events): the consent notice was closed. */
package io.didomi.sdk.events;

public class HideNoticeEvent {
}
