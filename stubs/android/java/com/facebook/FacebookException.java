/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookException: the error a FacebookCallback's
 * onError receives. The stand-ins never fail, so none is ever thrown or reported.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
