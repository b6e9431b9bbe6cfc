/*
 * Converts a domain EvidenceItem into the matching EvidenceItemUI variant for the health-check
 * screen, with one branch per subtype. Each branch carries over the count plus the fields only
 * that subtype has, such as adapter name, ad type and placement id, or event name and properties.
 * Adding a new EvidenceItem subtype therefore needs a new branch here, or it lands in the
 * Unreachable.fail() branch.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model;

import org.jetbrains.annotations.NotNull;
import kotlin.NoWhenBranchMatchedException;


public final class EvidenceItemUIKt {
   @NotNull
   public static final EvidenceItemUI toEvidenceItemUI(@NotNull EvidenceItem $this$toEvidenceItemUI) {
      // Throws NullPointerException on a null receiver before any type test runs.
      $this$toEvidenceItemUI.getClass();
      EvidenceItemUI result;
      // Each branch casts the receiver again to reach that subtype's getters; every UI variant
      // takes the count as its first argument.
      if ($this$toEvidenceItemUI instanceof EvidenceItem.AdapterEvidenceItem) {
         result = new EvidenceItemUI.AdapterEvidenceItemUI(((EvidenceItem.AdapterEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core(), ((EvidenceItem.AdapterEvidenceItem)$this$toEvidenceItemUI).getAdapterName());
      } else if ($this$toEvidenceItemUI instanceof EvidenceItem.AdTypeEvidenceItem) {
         result = new EvidenceItemUI.AdTypeEvidenceItemUI(((EvidenceItem.AdTypeEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core(), ((EvidenceItem.AdTypeEvidenceItem)$this$toEvidenceItemUI).getAdType(), ((EvidenceItem.AdTypeEvidenceItem)$this$toEvidenceItemUI).getPlacementId());
      } else if ($this$toEvidenceItemUI instanceof EvidenceItem.UserPropertiesEvidenceItem) {
         result = new EvidenceItemUI.UserPropertiesEvidenceItemUI(((EvidenceItem.UserPropertiesEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core(), ((EvidenceItem.UserPropertiesEvidenceItem)$this$toEvidenceItemUI).getUserId(), ((EvidenceItem.UserPropertiesEvidenceItem)$this$toEvidenceItemUI).getCustomProperties());
      } else if ($this$toEvidenceItemUI instanceof EvidenceItem.EventEvidenceItem) {
         result = new EvidenceItemUI.EventEvidenceItemUI(((EvidenceItem.EventEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core(), ((EvidenceItem.EventEvidenceItem)$this$toEvidenceItemUI).getEventName(), ((EvidenceItem.EventEvidenceItem)$this$toEvidenceItemUI).getEventProperties());
      } else if ($this$toEvidenceItemUI instanceof EvidenceItem.PurchaseEvidenceItem) {
         result = new EvidenceItemUI.PurchaseEvidenceItemUI(((EvidenceItem.PurchaseEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core(), ((EvidenceItem.PurchaseEvidenceItem)$this$toEvidenceItemUI).getPurchase(), ((EvidenceItem.PurchaseEvidenceItem)$this$toEvidenceItemUI).getPrice());
      } else if ($this$toEvidenceItemUI instanceof EvidenceItem.GenericEvidenceItem) {
         // The generic variant carries only the count, with no extra fields.
         result = new EvidenceItemUI.GenericEvidenceItemUI(((EvidenceItem.GenericEvidenceItem)$this$toEvidenceItemUI).getCount$com_weldedor_android_xmediator_core());
      } else {
         throw new NoWhenBranchMatchedException();
      }

      return result;
   }
}
