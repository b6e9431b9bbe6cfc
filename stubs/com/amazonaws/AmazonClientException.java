/* Stands in for the AWS SDK's AmazonClientException (com.amazonaws): a client-side failure of an AWS call. */
package com.amazonaws;

public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }
}
