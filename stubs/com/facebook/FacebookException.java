/*
 * Stand-in for the Facebook SDK (FacebookException), a sign-in and sharing service: an error of
 * the service.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
