/* Stands in for the Tapjoy SDK's TJActionRequest (com.tapjoy). */
package com.tapjoy;

public interface TJActionRequest {
}
