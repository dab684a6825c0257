/*
 * Stand-in for the Facebook SDK's com.facebook.share.Sharer: names the result type (Sharer.Result) of
 * a Facebook share, which a share FacebookCallback receives. The stand-in ShareDialog shows nothing,
 * so no Result is ever made.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
