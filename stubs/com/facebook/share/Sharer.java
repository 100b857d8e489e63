/*
 * Stand-in for the Facebook SDK (Sharer), a sign-in and sharing service: the result of a share.
 */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
